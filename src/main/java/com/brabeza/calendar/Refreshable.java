package com.brabeza.calendar;

/**
 * Rebuilt when the table's data changes.
 */
public interface Refreshable {
    void setLevelCount(int levels);
}
