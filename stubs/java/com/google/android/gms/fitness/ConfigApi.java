// Stand-in for Google Fit's ConfigApi: makes and finds custom data types; results come on the main looper.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;
import com.google.android.gms.fitness.result.DataTypeResult;

public final class ConfigApi {
    ConfigApi() {
    }

    public PendingResult<DataTypeResult> createCustomDataType(GoogleApiClient client, DataTypeCreateRequest request) {
        // Any name succeeds here; Google Fit wants the name prefixed with the app's package name.
        DataType type = FitnessStore.of(client.getContext()).createDataType(request);
        return PendingResults.immediatePendingResult(new DataTypeResult(Status.RESULT_SUCCESS, type));
    }

    /** A name that was never made gives a failed result with no data type. */
    public PendingResult<DataTypeResult> readDataType(GoogleApiClient client, String name) {
        DataType type = FitnessStore.of(client.getContext()).readDataType(name);
        Status status = type != null ? Status.RESULT_SUCCESS
                : new Status(CommonStatusCodes.ERROR, "Unknown data type " + name);
        return PendingResults.immediatePendingResult(new DataTypeResult(status, type));
    }
}
