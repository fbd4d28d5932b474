package com.brabeza.calendar;

/**
 * Asks the details panel to show an activity list at a row.
 */
class ProjectLoadRequest {
    final Listener listener;
    final int selectedRow;

    ProjectLoadRequest(Listener listener, int selectedRow) {
        this.listener = listener;
        this.selectedRow = selectedRow;
    }
}
