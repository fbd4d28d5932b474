package com.brabeza.calendar;

/**
 * Keeps the toolbar that created it.
 */
class ActionHelper {
    final FilterToolBar toolBar;

    ActionHelper(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
