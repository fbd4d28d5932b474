package com.brabeza;

/**
 * One activity of a {@link ChildList}.
 */
public class ChildEntry {
    private final Record record;

    public ChildEntry(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
