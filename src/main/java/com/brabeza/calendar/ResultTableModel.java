/*
 * Fills the successor table by looking up each successor id in the frame's current document.
 */
package com.brabeza.calendar;

import java.util.List;

import com.brabeza.Record;

/**
 * The successors of an activity: id and name.
 */
class ResultTableModel extends RelationTableModel {

    ResultTableModel(RelationshipsPanel panel) {
        super(panel, "ID", "Successor");
    }

    @Override
    void fill(Record activity, List<Object[]> rows) {
        for (Integer id : activity.getSuccessorIds()) {
            // Looks up each id in the document that is open now, so the activity must belong to
            // that document.
            Record successor = SPVFrame.getDocument().getRecord(id);
            rows.add(activityRow(successor, null));
        }
    }
}
