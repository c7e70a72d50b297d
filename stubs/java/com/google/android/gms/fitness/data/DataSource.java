// Stand-in for Google Fit's DataSource: the stream (app, data type, stream name) data points come from.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    private final DataType dataType;
    private final String streamIdentifier;

    private DataSource(DataType dataType, String streamIdentifier) {
        this.dataType = dataType;
        this.streamIdentifier = streamIdentifier;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamIdentifier() {
        return streamIdentifier;
    }

    public static final class Builder {
        private DataType dataType;
        private String packageName = "";
        private String streamName = "";
        private int type;

        public Builder setAppPackageName(Context context) {
            packageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            if (dataType == null) throw new IllegalStateException("Must set data type");
            // Starts the stream identifier with the type number, e.g. 0, where Google Fit writes
            // raw or derived.
            return new DataSource(dataType, type + ":" + dataType.getName() + ":" + packageName + ":" + streamName);
        }
    }
}
