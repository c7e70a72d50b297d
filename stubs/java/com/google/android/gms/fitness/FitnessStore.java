// Stand-in for the Google Fit service behind Fitness: an in-memory store, one per application, of custom
// data types and data points. Also stands in for the Play services connection a GoogleApiClient makes
// for an API (Fitness's and Auth's): it reaches the store at once.
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public final class FitnessStore {
    /**
     * One store per application context, held only in memory: every data type and point is lost
     * when the process ends, unlike Google Fit, which keeps them in its service.
     */
    private static final Map<Context, FitnessStore> STORES = new WeakHashMap<>();

    private final Map<String, DataType> dataTypes = new HashMap<>();
    private final List<DataPoint> points = new ArrayList<>();

    static FitnessStore of(Context context) {
        synchronized (STORES) {
            Context app = context.getApplicationContext();
            FitnessStore store = STORES.get(app);
            if (store == null) {
                store = new FitnessStore();
                STORES.put(app, store);
            }
            return store;
        }
    }

    /** An API whose client connects to the store at once, without Play services. */
    public static <O extends Api.ApiOptions> Api<O> api(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Connection, O>() {
            @Override
            public Connection buildClient(Context context, Looper looper, ClientSettings settings, O options,
                    GoogleApiClient.ConnectionCallbacks callbacks,
                    GoogleApiClient.OnConnectionFailedListener listener) {
                // Every client this API builds is a Connection to the store; it never checks for
                // Google Play services or an account, as requiresGooglePlayServices and
                // requiresAccount both answer false below.
                return new Connection(looper, callbacks);
            }
        }, new Api.ClientKey<Connection>());
    }

    /** Makes the type, or returns the one of that name made before. */
    synchronized DataType createDataType(DataTypeCreateRequest request) {
        DataType type = dataTypes.get(request.getName());
        if (type == null) {
            type = new DataType(request.getName(), request.getFields());
            dataTypes.put(type.getName(), type);
        }
        return type;
    }

    synchronized DataType readDataType(String name) {
        return dataTypes.get(name);
    }

    synchronized void insert(DataSet set) {
        points.addAll(set.getDataPoints());
        Collections.sort(points, (a, b) -> Long.compare(a.getStartTime(TimeUnit.MILLISECONDS),
                b.getStartTime(TimeUnit.MILLISECONDS)));
    }

    /** The set's source loses its points that overlap the interval; the set's points take their place. */
    synchronized void update(DataSet set, long startMillis, long endMillis) {
        String source = set.getDataSource().getStreamIdentifier();
        for (Iterator<DataPoint> it = points.iterator(); it.hasNext(); ) {
            DataPoint point = it.next();
            if (point.getDataSource().getStreamIdentifier().equals(source)
                    && point.getStartTime(TimeUnit.MILLISECONDS) < endMillis
                    && point.getEndTime(TimeUnit.MILLISECONDS) > startMillis) it.remove();
        }
        insert(set);
    }

    /** For each type asked for, the points of that type inside the window, oldest first. */
    synchronized DataReadResult read(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataSet> sets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            DataSet set = DataSet.create(new DataSource.Builder().setDataType(type)
                    .setType(DataSource.TYPE_RAW).build());
            for (DataPoint point : points) {
                if (point.getDataType().getName().equals(type.getName()) && inside(point, start, end)) {
                    set.add(point);
                }
            }
            sets.add(set);
        }
        return new DataReadResult(sets);
    }

    private static boolean inside(DataPoint point, long startMillis, long endMillis) {
        return point.getStartTime(TimeUnit.MILLISECONDS) >= startMillis
                && point.getEndTime(TimeUnit.MILLISECONDS) <= endMillis;
    }

    static final class Connection implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        Connection(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        /** Binding succeeds at once; reported on the client's looper, as the GoogleApiClient wants. */
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Reports success with no Play services connection behind it.
            handler.post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
            // Marking the client connected and calling onConnected with a null bundle on the
            // looper is the whole of connecting; no remote service is reached.
            handler.post(() -> {
                connected = true;
                connectionCallbacks.onConnected(null);
            });
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
