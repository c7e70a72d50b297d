// Stand-in for Google Fit's DataReadResult: one data set per data type a read asked for.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.List;

public final class DataReadResult implements Result {
    private final List<DataSet> dataSets;

    public DataReadResult(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    @Override
    public Status getStatus() {
        // Always success here; Google Fit reports each read's actual status.
        return Status.RESULT_SUCCESS;
    }

    public DataSet getDataSet(DataType dataType) {
        for (DataSet set : dataSets) {
            if (set.getDataType().getName().equals(dataType.getName())) return set;
        }
        throw new IllegalArgumentException(dataType.getName() + " was not read");
    }
}
