package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Steps the details panel to the next activity.
 */
class PrimaryAction extends AbstractAction {

    PrimaryAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        RelationshipsPanel.reloadProjectFromStatic();
    }
}
