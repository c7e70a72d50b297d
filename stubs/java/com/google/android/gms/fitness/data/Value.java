// Stand-in for Google Fit's Value: one field's value in a data point; toString prints it plainly.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private Object value;

    Value(int format) {
        this.format = format;
    }

    public void setString(String value) {
        set(Field.FORMAT_STRING, value);
    }

    public void setInt(int value) {
        set(Field.FORMAT_INT32, value);
    }

    public void setFloat(float value) {
        set(Field.FORMAT_FLOAT, value);
    }

    private void set(int wanted, Object newValue) {
        if (format != wanted) throw new IllegalStateException("Value has format " + format + ", not " + wanted);
        value = newValue;
    }

    @Override
    public String toString() {
        return value == null ? "unset" : value.toString();
    }
}
