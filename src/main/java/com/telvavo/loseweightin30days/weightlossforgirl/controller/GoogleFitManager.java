/*
 * Backs up a fixed set of AppPrefs values to Google Fit as one data point of a custom data type,
 * and restores the newest such point back into AppPrefs. Backup starts at checkAndBackup. With no
 * signed-in account it first checks step read access and reads a year of daily step totals; the
 * totals are ignored, and a successful read only leads on to the data-type lookup. The lookup then
 * either creates the type and inserts a point, or updates the last hour's point. Restore mirrors
 * this through restoreOrAuthorize, shows a spinner, waits three seconds and runs RestoreTask,
 * which reads the last week off the main thread and asks the restart listener to restart. The
 * singleton holds the client, the looked-up dataType, the dialog and the listener, and buildClient
 * must run before any call that uses client.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GoogleFitManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Each data-type lookup or creation sets this, possibly to null. insertBackupData,
     * updateBackupData and readBackupData read it and are reached only after a lookup leaves it
     * non-null.
     */
    private DataType dataType;

    /**
     * Created lazily by getInstance, so every caller shares its client, dataType, dialog and
     * listener.
     */
    private static GoogleFitManager instance;
    /**
     * Null until buildClient runs. connect, disconnect, signOut and every ConfigApi or HistoryApi
     * call dereference it.
     */
    private GoogleApiClient client;
    private ProgressDialog progressDialog;
    /**
     * Called by RestoreTask after a restore that found a backup. setRestartListener is its only
     * setter.
     */
    private RestartListener restartListener;

    public interface RestartListener {
        void restartApp();
    }

    public static GoogleFitManager getInstance() {
        if (instance == null) {
            instance = new GoogleFitManager();
        }
        return instance;
    }

    /**
     * Builds the client once, from the first context passed; later calls keep the existing client
     * even when given another context. Config and History serve the data-type and read calls, and
     * the sign-in API serves signOut.
     */
    public void buildClient(Context context) {
        if (client == null) {
            client = new GoogleApiClient.Builder(context)
                    .addApi(Fitness.CONFIG_API)
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Auth.GOOGLE_SIGN_IN_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    public void setRestartListener(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    public void connect() {
        client.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
    }

    /**
     * Signed in: looks up the custom type at once. Not signed in: goes through
     * checkPermissionsForBackup, which reaches the same lookup through readYearlyStepCounts,
     * onDataReadForUpdate and onDataTypeChecked.
     */
    public void checkAndBackup(Context context) {
        if (!isSignedIn(context)) checkPermissionsForBackup(context);
        else {
            PendingResult<DataTypeResult> result = Fitness.ConfigApi
                    .readDataType(client, getDataTypeName(context));
            result.setResultCallback(
                    dataTypeResult -> onDataTypeCheckedForBackup(context, dataTypeResult)
            );
        }
    }

    public void disconnect() {
        // Disconnects only a connected client, so a second call, or a call before connect, does
        // nothing.
        if (client.isConnected()) client.disconnect();
    }

    /**
     * A null type means no backup type exists under this name yet, so it is created and a first
     * point is inserted; otherwise updateBackupData overwrites the last hour.
     */
    private void onDataTypeCheckedForBackup(Context context, DataTypeResult dataTypeResult) {
        dataType = dataTypeResult.getDataType();
        if (dataType == null) createDataType(context);
        else updateBackupData(context);
    }

    /**
     * Reads from one year before now up to now in one-day buckets, so about 365 step totals.
     * requireNonNull throws when no account has signed in.
     */
    public void readYearlyStepCounts(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .bucketByTime(1, TimeUnit.DAYS)
                .build();

        Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn
                .getLastSignedInAccount(context)))
                .readData(readRequest)
                .addOnSuccessListener(dataReadResponse -> onDataReadForUpdate(context, dataReadResponse))
                .addOnFailureListener(e -> onSignInFailedForBackup(context, e));
    }

    private void onDataReadForUpdate(Context context, DataReadResponse response) {
        PendingResult<DataTypeResult> result = Fitness.ConfigApi
                .readDataType(client, getDataTypeName(context));
        result.setResultCallback(
                dataTypeResult -> onDataTypeChecked(context, dataTypeResult));
        // Posted as soon as the lookup is started, before its result arrives.
        EventBus.getDefault().post(new EventBusEntity("GOOGLE_FIT_SIGN_IN_OK"));
        Log.d(tag, "addOnSuccessListener");
    }

    private void onSignInFailedForBackup(Context context, Exception e) {
        Log.e(tag, "onFailure()", e);
        Toast.makeText(context, context.getResources().getString(R.string.txt_login_failed), Toast.LENGTH_SHORT).show();
        // Signs out only when an account is present.
        if (isSignedIn(context)) signOut();
    }

    /**
     * Makes the same choice as onDataTypeCheckedForBackup, but is reached after the step read on
     * the backup path.
     */
    private void onDataTypeChecked(Context context, DataTypeResult dataTypeResult) {
        dataType = dataTypeResult.getDataType();
        if (dataType == null) createDataType(context);
        else updateBackupData(context);
    }

    public void signOut() {
        Auth.GoogleSignInApi.signOut(client);
    }

    /**
     * Makes the same one-year daily step read as readYearlyStepCounts, but success leads on to the
     * restore lookup instead of the backup one.
     */
    public void readStepCountsForRestore(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .bucketByTime(1, TimeUnit.DAYS)
                .build();

        Task<DataReadResponse> response = Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context)))
                .readData(readRequest)
                .addOnSuccessListener(dataReadResponse -> onDataReadForRestore(context, dataReadResponse))
                .addOnFailureListener(e -> onSignInFailedForRestore(context, e));
        // Fires after either success or failure and only logs.
        response.addOnCompleteListener(task -> onReadComplete(task));
    }

    private void onReadComplete(Task<DataReadResponse> task) {
        Log.d(tag, "onComplete()");
    }

    private void onSignInFailedForRestore(Context context, Exception e) {
        Log.e(tag, "onFailure()", e);
        Toast.makeText(context, context.getResources().getString(R.string.txt_login_failed), Toast.LENGTH_SHORT).show();
        if (isSignedIn(context)) signOut();
    }

    private void onDataReadForRestore(Context context, DataReadResponse response) {
        PendingResult<DataTypeResult> result = Fitness.ConfigApi
                .readDataType(client, getDataTypeName(context));
        result.setResultCallback(
                dataTypeResult -> onDataTypeForRestoreAfterSignIn(context, dataTypeResult));
        EventBus.getDefault().post(new EventBusEntity("GOOGLE_FIT_SIGN_IN_OK"));
        Log.d(tag, "addOnSuccessListener");
    }

    /**
     * Reached on the restore path after sign-in. A found type starts the restore three seconds
     * later, with the spinner already shown. new Handler() binds to the looper of the calling
     * thread, where the restore task is then started.
     */
    private void onDataTypeForRestoreAfterSignIn(Context context, DataTypeResult dataTypeResult) {
        dataType = dataTypeResult.getDataType();
        if (dataType != null) {
            showRestoreProgress(context);
            new Handler().postDelayed(() -> startRestoreTaskAfterSignIn(context), 3000);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.txt_not_data_restore), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception from the account lookup counts as not signed in instead of propagating.
     */
    public boolean isSignedIn(Context context) {
        boolean result;
        try {
            result = GoogleSignIn.getLastSignedInAccount(context) != null;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * The restore path goes through checkPermissionsForRestore, which asks for step read access
     * with request code 456. The backup path uses request code 123.
     */
    public void restoreOrAuthorize(Context context) {
        // The signed-in branch skips the step read and goes straight to the lookup. Both branches
        // end in a RestoreTask when the type exists.
        if (isSignedIn(context)) {
            PendingResult<DataTypeResult> result = Fitness.ConfigApi
                    .readDataType(client, getDataTypeName(context));
            result.setResultCallback(
                    dataTypeResult -> onDataTypeForRestore(context, dataTypeResult));
        } else {
            checkPermissionsForRestore(context);
        }
    }

    /**
     * Same as onDataTypeForRestoreAfterSignIn, for the already-signed-in branch. A missing type
     * means nothing was ever backed up under this name.
     */
    private void onDataTypeForRestore(Context context, DataTypeResult dataTypeResult) {
        dataType = dataTypeResult.getDataType();
        if (dataType == null) {
            Toast.makeText(context, context.getResources().getString(R.string.txt_not_data_restore), Toast.LENGTH_SHORT).show();
        } else {
            showRestoreProgress(context);

            new Handler().postDelayed(() -> startRestoreTask(context), 3000);
        }
    }

    private static void onBackupInserted(Context context, Void aVoid) {
        Toast.makeText(context, context.getResources().getString(R.string.txt_status_insert_backup), Toast.LENGTH_SHORT).show();
    }

    private static void onInsertFailed(Context context, Exception e) {
        Toast.makeText(context, context.getResources().getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the creation result. On success the new type becomes dataType and the first backup
     * point is inserted.
     */
    private void onDataTypeCreated(Context context, DataTypeResult dataTypeResult) {
        dataType = dataTypeResult.getDataType();
        // A failed creation holds no data type, and there is nothing to insert into.
        if (dataType == null) {
            onInsertFailed(context, null);
            return;
        }
        insertBackupData(context);
    }

    /**
     * Defines fourteen fields, at positions 0 to 13 in the order they are added: strings at 0 to
     * 4, ints at 5 to 9, floats at 10 to 12 and an int at 13. The write and read paths address
     * fields by these positions, so adding, removing or reordering a field here shifts the meaning
     * of every index they use.
     */
    private void createDataType(Context context) {
        DataTypeCreateRequest request = new DataTypeCreateRequest.Builder()
                .setName(getDataTypeName(context))
                .addField("DATA_PROCESS_WORKOUT", Field.FORMAT_STRING)
                .addField("DATA_REPORT", Field.FORMAT_STRING)
                .addField("DATA_WEIGHT", Field.FORMAT_STRING)
                .addField("DATA_STATUS_MEAL_DAY", Field.FORMAT_STRING)
                .addField("KEY_CALO_REPORT", Field.FORMAT_STRING)
                .addField("KEY_TOTAL_TIME", Field.FORMAT_INT32
                )
                .addField("KEY_TOTAL_TIME_EXERCISES"
                        , Field.FORMAT_INT32)
                .addField("KEY_DAY_EXERCISES"
                        , Field.FORMAT_INT32)
                .addField("KEY_DAYS_LEFT"
                        , Field.FORMAT_INT32)
                .addField("KEY_PROCESS"
                        , Field.FORMAT_INT32)
                .addField("KEY_WEIGHT"
                        , Field.FORMAT_FLOAT)
                .addField("KEY_HEIGHT"
                        , Field.FORMAT_FLOAT)
                .addField("KEY_WEIGHT_BEGIN"
                        , Field.FORMAT_FLOAT)
                .addField("KEY_TOTAL_EXERCISES"
                        , Field.FORMAT_INT32)
                .build();

        PendingResult<DataTypeResult> pendingResult = Fitness.ConfigApi
                .createCustomDataType(client, request);
        pendingResult.setResultCallback(dataTypeResult -> onDataTypeCreated(context, dataTypeResult));
    }

    /**
     * Both creation and every lookup use this name, so a backup is found only under the same
     * package and suffix. Changing either makes lookups return no type for backups already stored.
     */
    private String getDataTypeName(Context context) {
        return context.getApplicationContext().getPackageName()
                + ".buiket2";
    }

    private void showRestoreProgress(Context context) {
        // Returns early while a dialog is showing, so repeated restores do not stack spinners; the
        // field then still refers to the visible one.
        if (progressDialog != null && progressDialog.isShowing())
            return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.txt_restoreing));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Dismisses the last dialog created, and skips the call when none was ever created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Builds a new task on each call, since an AsyncTask instance can be executed only once.
     */
    private void startRestoreTask(Context context) {
        RestoreTask task = new RestoreTask(context);
        task.execute();
    }

    private void startRestoreTaskAfterSignIn(Context context) {
        RestoreTask task = new RestoreTask(context);
        task.execute();
    }

    /**
     * As an inner class it reaches dismissProgress and restartListener of the shared manager. The
     * lint annotation silences the warning about holding a Context in it.
     */
    @SuppressLint("StaticFieldLeak")
    public class RestoreTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        RestoreTask(Context context) {
            this.context = context;
        }

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background step finishes.
         */
        private boolean restored;

        protected Void doRestore(Void... args) {
            restored = readBackupData(context);
            return null;
        }

        /**
         * On the main thread, after the read. restartListener must be set before a restore that
         * finds a backup, or this throws a NullPointerException; without one the app stays.
         */
        protected void onRestoreDone(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();
            if (restored) {
                restartListener.restartApp();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.txt_not_data_restore), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            return doRestore(args);
        }

        @Override
        protected void onPostExecute(Void aVoid){
            onRestoreDone(aVoid);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Writes one point covering the hour before now, for example 13:30 to 14:30 when called at
     * 14:30, using the dataType that was just created. The stream name is the same as in
     * updateBackupData, so both write to the same raw source.
     */
    private void insertBackupData(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();

        DataSource source = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(dataType)
                .setStreamName(context.getPackageName() + " - restore")
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet set = DataSet.create(source);

        DataPoint dataPoint = set.createDataPoint()
                .setTimeInterval(startTime, endTime,
                        TimeUnit.MILLISECONDS);

        // Index 8 is skipped on purpose in both write paths. See the comment in createDataType.
        dataPoint.getValue(dataType.getFields().get(0))
                .setString(AppPrefs.getProgress30Day(context));
        dataPoint.getValue(dataType.getFields().get(1))
                .setString(AppPrefs.getDataReport(context));
        dataPoint.getValue(dataType.getFields().get(2))
                .setString(AppPrefs.getWeightReport(context));
        dataPoint.getValue(dataType.getFields().get(3))
                .setString(AppPrefs.getDataStatusMealDay(context));
        dataPoint.getValue(dataType.getFields().get(4))
                .setString(AppPrefs.getCalorReport(context));
        dataPoint.getValue(dataType.getFields().get(5))
                .setInt(AppPrefs.getTotalTime(context));
        dataPoint.getValue(dataType.getFields().get(6))
                .setInt(AppPrefs.getTotalTimeExercises(context));
        dataPoint.getValue(dataType.getFields().get(7))
                .setInt(AppPrefs.getDayExercises(context));
        dataPoint.getValue(dataType.getFields().get(9))
                .setInt(AppPrefs.getProcess(context));
        dataPoint.getValue(dataType.getFields().get(10))
                .setFloat(AppPrefs.getWeight(context));
        dataPoint.getValue(dataType.getFields().get(11))
                .setFloat(AppPrefs.getHeight(context));
        dataPoint.getValue(dataType.getFields().get(12))
                .setFloat(AppPrefs.getWeightBegin(context));
        dataPoint.getValue(dataType.getFields().get(13))
                .setInt(AppPrefs.getTotalExercises(context));

        set.add(dataPoint);
        // requireNonNull throws when no account has signed in. The outcome is reported only by a
        // toast.
        Task<Void> task = Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context))).insertData(set);
        task.addOnSuccessListener(aVoid -> onBackupInserted(context, aVoid));
        task.addOnFailureListener(e -> onInsertFailed(context, e));
    }

    /**
     * Builds the same point as insertBackupData but sends it as an update whose interval equals
     * the point's own one-hour interval, so the point lies inside it.
     */
    private void updateBackupData(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();

        DataSource source = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(dataType)
                .setStreamName(context.getPackageName() + " - restore")
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet set = DataSet.create(source);

        DataPoint dataPoint = set.createDataPoint()
                .setTimeInterval(startTime, endTime,
                        TimeUnit.MILLISECONDS);

        dataPoint.getValue(dataType.getFields().get(0))
                .setString(AppPrefs.getProgress30Day(context));
        dataPoint.getValue(dataType.getFields().get(1))
                .setString(AppPrefs.getDataReport(context));
        dataPoint.getValue(dataType.getFields().get(2))
                .setString(AppPrefs.getWeightReport(context));
        dataPoint.getValue(dataType.getFields().get(3))
                .setString(AppPrefs.getDataStatusMealDay(context));
        dataPoint.getValue(dataType.getFields().get(4))
                .setString(AppPrefs.getCalorReport(context));
        dataPoint.getValue(dataType.getFields().get(5))
                .setInt(AppPrefs.getTotalTime(context));
        dataPoint.getValue(dataType.getFields().get(6))
                .setInt(AppPrefs.getTotalTimeExercises(context));
        dataPoint.getValue(dataType.getFields().get(7))
                .setInt(AppPrefs.getDayExercises(context));
        dataPoint.getValue(dataType.getFields().get(9))
                .setInt(AppPrefs.getProcess(context));
        dataPoint.getValue(dataType.getFields().get(10))
                .setFloat(AppPrefs.getWeight(context));
        dataPoint.getValue(dataType.getFields().get(11))
                .setFloat(AppPrefs.getHeight(context));
        dataPoint.getValue(dataType.getFields().get(12))
                .setFloat(AppPrefs.getWeightBegin(context));
        dataPoint.getValue(dataType.getFields().get(13))
                .setInt(AppPrefs.getTotalExercises(context));

        set.add(dataPoint);
        DataUpdateRequest request = new DataUpdateRequest.Builder().setDataSet(set)
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS).build();

        Task<Void> task = Fitness.getHistoryClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(context))).updateData(request);
        task.addOnSuccessListener(aVoid -> onBackupUpdated(context, aVoid));
        task.addOnFailureListener(e -> onUpdateFailed(context, e));
    }

    private static void onBackupUpdated(Context context, Void aVoid) {
        Toast.makeText(context, context.getResources().getString(R.string.txt_status_insert_backup), Toast.LENGTH_SHORT).show();
    }

    private static void onUpdateFailed(Context context, Exception e) {
        Toast.makeText(context, context.getResources().getString(R.string.error_please_try_again_later), Toast.LENGTH_SHORT).show();
    }

    // Runs on a background thread: blocks until the history read returns. False when no backup
    // was read, and nothing is restored.
    private boolean readBackupData(Context context) {
        // The window is the seven days before now, so a backup older than a week is not found.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        DataReadRequest request = new DataReadRequest.Builder()
                .read(dataType)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        // Blocks for up to one minute. This is why it runs only inside RestoreTask's background
        // step.
        DataReadResult result = Fitness.HistoryApi.readData(client, request)
                .await(1, TimeUnit.MINUTES);
        DataSet dataSet = result.getDataSet(dataType);
        // The points come oldest first, and the newest backup in the week is used. A failed read
        // or a week without a backup restores nothing.
        if (!result.getStatus().isSuccess() || dataSet.getDataPoints().isEmpty()) {
            return false;
        }
        // The last point is the newest; with three points this takes index 2.
        DataPoint dataPoint = dataSet.getDataPoints().get(dataSet.getDataPoints().size() - 1);

        // Each value is read back at the index it was written to and turned into text. The int and
        // float fields are then parsed from that text.
        AppPrefs.setProgress30Day(context, dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(0)).toString());
        AppPrefs.setDataReport(context, dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(1)).toString());
        AppPrefs.setWeightReport(context, dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(2)).toString());
        AppPrefs.setDataStatusMealDay(context, dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(3)).toString());
        AppPrefs.setCalorReport(context, dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(4)).toString());
        AppPrefs.setTotalTime(context, Integer.parseInt(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(5)).toString()));
        AppPrefs.setTotalTimeExercises(context, Integer.parseInt(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(6)).toString()));
        AppPrefs.setDayExercises(context, Integer.parseInt(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(7)).toString()));
        AppPrefs.setProcess(context, Integer.parseInt(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(9)).toString()));
        AppPrefs.setWeight(context, Float.parseFloat(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(10)).toString()));
        AppPrefs.setHeight(context, Float.parseFloat(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(11)).toString()));
        AppPrefs.setWeightBegin(context, Float.parseFloat(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(12)).toString()));
        AppPrefs.setTotalExercises(context, Integer.parseInt(dataPoint.getValue(dataPoint.getDataType()
                .getFields().get(13)).toString()));
        return true;
    }

    /**
     * Asks for step read access only when the last account lacks it. In that case the context is
     * cast to Activity, so it must be one. The prompt's outcome goes back to that Activity, and
     * this class does not continue the backup from it. When access is already granted, the backup
     * continues with the step read.
     */
    private void checkPermissionsForBackup(Context context) {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    (Activity) context,
                    123,
                    GoogleSignIn.getLastSignedInAccount(context),
                    fitnessOptions);
        } else {
            readYearlyStepCounts(context);
        }
    }

    /**
     * Restore counterpart of checkPermissionsForBackup. When access is already granted it
     * continues with readStepCountsForRestore.
     */
    private void checkPermissionsForRestore(Context context) {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    (Activity) context,
                    456,
                    GoogleSignIn.getLastSignedInAccount(context),
                    fitnessOptions);
        } else {
            readStepCountsForRestore(context);
        }
    }

    /**
     * The connection callbacks only log, and no flow in this class waits on them.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(tag, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(tag, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(tag, "onConnectionFailed" + connectionResult.toString());
    }
}
