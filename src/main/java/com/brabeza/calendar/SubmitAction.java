package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry panel's submit button; it acts as the panel's own buttons do.
 */
class SubmitAction extends AbstractAction {
    final EntryPanel panel;

    SubmitAction(EntryPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.actionPerformed(e);
    }
}
