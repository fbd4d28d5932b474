package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.FilterRange;
import com.brabeza.MatchMode;
import com.brabeza.Status;

/**
 * Filters by the status chosen in the toolbar's status list: entry i stands for the i-th status.
 */
class StatusListener implements ActionListener {
    final FilterToolBar toolBar;
    final String anyLabel;
    private final FilterField field;
    private final int key;
    private final Enum<?>[] values;

    StatusListener(FilterToolBar toolBar, String anyLabel) {
        this(toolBar, anyLabel, FilterField.STATUS, 25, Status.values());
    }

    /**
     * A list whose entry i keeps the activities whose field key holds the i-th value.
     */
    StatusListener(FilterToolBar toolBar, String anyLabel, FilterField field, int key, Enum<?>[] values) {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
        this.field = field;
        this.key = key;
        this.values = values;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox box = field == FilterField.STATUS ? toolBar.getStatusBox() : toolBar.getTypeBox();
        int index = box.getSelectedIndex();
        LinkedList<FilterRange> ranges = null;
        if (index > 0 && !anyLabel.equals(box.getSelectedItem())) {
            ranges = new LinkedList<>();
            ranges.add(new FilterRange(key, MatchMode.EQUALS, values[index - 1].name(), null, true));
        }
        FilterToolBar.applyCriteria(toolBar, field, ranges);
    }
}
