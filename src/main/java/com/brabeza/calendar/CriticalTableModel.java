/*
 * Fills the critical predecessor table of the relationships panel. For the given activity it adds
 * one row for each predecessor whose field 7 is true, with that predecessor's field 4 as the
 * duration column.
 */
package com.brabeza.calendar;

import java.util.List;

import com.brabeza.Record;

/**
 * The critical predecessors of an activity: id, name and duration.
 */
class CriticalTableModel extends RelationTableModel {

    CriticalTableModel(RelationshipsPanel panel) {
        super(panel, "ID", "Critical predecessor", "Duration");
    }

    @Override
    void fill(Record activity, List<Object[]> rows) {
        for (Record predecessor : activity.getPredecessors()) {
            if ((Boolean) predecessor.get(7)) {
                rows.add(activityRow(predecessor, predecessor.get(4)));
            }
        }
    }
}
