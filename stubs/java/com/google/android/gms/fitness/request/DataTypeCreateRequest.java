// Stand-in for Google Fit's DataTypeCreateRequest: the name and ordered fields of a custom data type.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataTypeCreateRequest {
    private final String name;
    private final List<Field> fields;

    private DataTypeCreateRequest(String name, List<Field> fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public static final class Builder {
        private String name;
        private final List<Field> fields = new ArrayList<>();

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder addField(String name, int format) {
            fields.add(new Field(name, format));
            return this;
        }

        public DataTypeCreateRequest build() {
            if (name == null || fields.isEmpty()) throw new IllegalStateException("Must set a name and a field");
            return new DataTypeCreateRequest(name, new ArrayList<>(fields));
        }
    }
}
