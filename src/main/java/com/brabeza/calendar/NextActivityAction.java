package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Steps the details panel to the next activity.
 */
class NextActivityAction extends AbstractAction {

    NextActivityAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        RelationshipsPanel.stepToNextStatic();
    }
}
