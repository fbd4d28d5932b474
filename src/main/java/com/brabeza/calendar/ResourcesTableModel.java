/*
 * Fills the details panel's resource table from an activity's mpxj resource assignments. It adds
 * one row per assignment that has a resource, with the resource's unique id as the hidden last
 * value.
 */
package com.brabeza.calendar;

import java.util.List;

import net.sf.mpxj.ResourceAssignment;

import com.brabeza.Record;

/**
 * The resources assigned to an activity: id, name and units.
 */
class ResourcesTableModel extends RelationTableModel {

    ResourcesTableModel(RelationshipsPanel panel) {
        super(panel, "ID", "Resource", "Units");
    }

    /**
     * Empties the table.
     */
    void clear() {
        // Loading null leaves no rows but still tells listeners that the data changed.
        load(null);
    }

    @Override
    void fill(Record activity, List<Object[]> rows) {
        for (ResourceAssignment assignment : activity.getItem().getResourceAssignments()) {
            // Assignments without a resource are skipped.
            if (assignment.getResource() != null) {
                rows.add(new Object[]{assignment.getResource().getID(), assignment.getResource().getName(),
                        assignment.getUnits(), assignment.getResource().getUniqueID()});
            }
        }
    }
}
