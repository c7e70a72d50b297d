// Stand-in for Google Fit's HistoryClient: reads, inserts and updates stored data points; the tasks'
// listeners run on the main looper.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

public final class HistoryClient {
    private final FitnessStore store;

    HistoryClient(FitnessStore store) {
        this.store = store;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        DataReadResponse response = new DataReadResponse();
        response.setResult(store.read(request));
        // The task is already complete here; Google Fit's task completes later, once its service
        // answers.
        return Tasks.forResult(response);
    }

    public Task<Void> insertData(DataSet dataSet) {
        store.insert(dataSet);
        return Tasks.forResult(null);
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        store.update(request.getDataSet(), request.getStartTime(TimeUnit.MILLISECONDS),
                request.getEndTime(TimeUnit.MILLISECONDS));
        return Tasks.forResult(null);
    }
}
