package com.brabeza.calendar;

/**
 * Asks the details panel to show an activity list at a row.
 */
class ProjectLoadRequest {
    final ActivityList activities;
    final int selectedRow;

    ProjectLoadRequest(ActivityList activities, int selectedRow) {
        this.activities = activities;
        this.selectedRow = selectedRow;
    }
}
