/*
 * Action on the toolbar's level list that turns the chosen entry into a level filter and hands it
 * to the toolbar.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterRange;
import com.brabeza.MatchMode;

/**
 * Keeps the activities of the level chosen in the toolbar's level list; its first entries keep all.
 */
class LevelListener extends AbstractAction {
    final FilterToolBar toolBar;

    LevelListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = toolBar.getLevelBox().getSelectedItem();
        // Skips events that fire while the toolbar refills its lists, and also skips an empty
        // selection.
        if (FilterToolBar.isRefreshing(toolBar) || item == null) {
            return;
        }
        LinkedList<FilterRange> ranges = null;
        // Indexes 0 and 1 keep every activity, because a null range list clears the level
        // criterion. From index 2, the entry's text must equal value 8 of an activity.
        if (toolBar.getLevelBox().getSelectedIndex() > 1) {
            ranges = new LinkedList<>();
            ranges.add(new FilterRange(8, MatchMode.EQUALS, (String) item, null, true));
        }
        FilterToolBar.applyCriteria(toolBar, FilterField.LEVEL, ranges);
    }
}
