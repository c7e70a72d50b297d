// Stand-in for Google Fit's Field: a named, typed field of a data type.
package com.google.android.gms.fitness.data;

/**
 * No equals: only the same object matches, unlike Google Fit's Field.
 */
public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;
    public static final int FORMAT_STRING = 3;

    private final String name;
    private final int format;

    public Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }
}
