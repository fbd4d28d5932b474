package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the entry chosen in the toolbar's date list, unless the toolbar is being refreshed.
 */
class DateListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;

    DateListener(FilterToolBar toolBar, String anyLabel) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FilterToolBar.isRefreshing(toolBar) && toolBar.getDateBox().getSelectedItem() != null) {
            toolBar.applyDateFilter("", null);
        }
    }
}
