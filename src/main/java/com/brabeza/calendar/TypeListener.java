package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterRange;
import com.brabeza.Kind;
import com.brabeza.MatchMode;

/**
 * Filters by the kind chosen in the toolbar's type list: entry i stands for the i-th kind.
 */
class TypeListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;

    TypeListener(FilterToolBar toolBar, String anyLabel) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e) {
        int index = toolBar.getTypeBox().getSelectedIndex();
        LinkedList<FilterRange> ranges = null;
        if (index > 0 && !anyLabel.equals(toolBar.getTypeBox().getSelectedItem())) {
            ranges = new LinkedList<>();
            ranges.add(new FilterRange(180, MatchMode.EQUALS, Kind.values()[index - 1].name(), null, true));
        }
        FilterToolBar.applyCriteria(toolBar, FilterField.TYPE, ranges);
    }
}
