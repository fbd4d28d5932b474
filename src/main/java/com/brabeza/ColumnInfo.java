package com.brabeza;

/**
 * A column of the activity table: the field it shows, its alignment and width.
 */
public class ColumnInfo {
    private final int key;
    private final Alignment alignment;
    private final int width;

    public ColumnInfo(int key, Alignment alignment, int width) {
        this.key = key;
        this.alignment = alignment;
        this.width = width;
    }

    public String getName() {
        return FieldDef.get(key).getName();
    }

    public int getKey() {
        return key;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }
}
