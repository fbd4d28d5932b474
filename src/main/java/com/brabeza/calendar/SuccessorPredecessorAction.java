/*
 * Named action that switches the relationships panel, through a static setter, to
 * successor-predecessor navigation mode whenever it is fired, regardless of the event.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SuccessorPredecessorAction extends AbstractAction {
    final MainMenuBar menuBar;

    SuccessorPredecessorAction(MainMenuBar menuBar, String name) {
        super(name);
        this.menuBar = menuBar;
    }

    public void actionPerformed(ActionEvent event) {
        RelationshipsPanel.setViewMode(NavigationType.SUCCESSOR_PREDECESSOR);
    }
}
