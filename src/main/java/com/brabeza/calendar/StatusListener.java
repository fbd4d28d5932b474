package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterRange;
import com.brabeza.MatchMode;
import com.brabeza.Status;

/**
 * Filters by the status chosen in the toolbar's status list: entry i stands for the i-th status.
 */
class StatusListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;

    StatusListener(FilterToolBar toolBar, String anyLabel) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e) {
        int index = toolBar.getStatusBox().getSelectedIndex();
        LinkedList<FilterRange> ranges = null;
        if (index > 0 && !anyLabel.equals(toolBar.getStatusBox().getSelectedItem())) {
            ranges = new LinkedList<>();
            ranges.add(new FilterRange(25, MatchMode.EQUALS, Status.values()[index - 1].name(), null, true));
        }
        FilterToolBar.applyCriteria(toolBar, FilterField.STATUS, ranges);
    }
}
