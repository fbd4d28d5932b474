package com.brabeza.calendar;

import com.brabeza.Record;

/**
 * The activity list that the details panel steps through.
 */
public interface ActivityList {
    Record getSelectedRecord();

    void setSelectedRecord(Object record);

    int getSelectedRow();

    void setSelectedRow(int row);

    Record nextRecord();

    Record previousRecord();

    boolean isReady();
}
