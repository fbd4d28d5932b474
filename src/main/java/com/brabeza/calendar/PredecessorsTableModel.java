/*
 * Fills the details panel's predecessor table from an activity. It adds one row per predecessor
 * record, carrying the link type from the matching mpxj relation.
 */
package com.brabeza.calendar;

import java.util.List;

import net.sf.mpxj.Relation;

import com.brabeza.Record;

/**
 * The predecessors of an activity: id, name and link type.
 */
class PredecessorsTableModel extends RelationTableModel {

    PredecessorsTableModel(RelationshipsPanel panel) {
        super(panel, "ID", "Predecessor", "Type");
    }

    @Override
    void fill(Record activity, List<Object[]> rows) {
        List<Record> predecessors = activity.getPredecessors();
        List<Relation> relations = activity.getItem().getPredecessors();
        // Pairs the two lists by index, so it relies on both having the same length and order.
        for (int i = 0; i < predecessors.size(); i++) {
            rows.add(activityRow(predecessors.get(i), relations.get(i).getType()));
        }
    }
}
