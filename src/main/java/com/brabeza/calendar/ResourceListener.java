package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Keeps the activities of the resource or source chosen in the toolbar's resource list;
 * its first entry keeps all.
 */
class ResourceListener extends AbstractAction {
    final FilterToolBar toolBar;

    ResourceListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = toolBar.getResourceBox().getSelectedItem();
        if (FilterToolBar.isRefreshing(toolBar) || item == null) {
            return;
        }
        LinkedList ranges = null;
        if (toolBar.getResourceBox().getSelectedIndex() > 0) {
            ranges = FilterToolBar.parseRanges(toolBar, (String) item);
        }
        FilterToolBar.applyCriteria(toolBar, FilterField.RESOURCE, ranges);
    }
}
