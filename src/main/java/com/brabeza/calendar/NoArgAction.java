package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoArgAction extends AbstractAction {

    NoArgAction(String s) {
        super(s);
    }

    public void actionPerformed(ActionEvent event) {
        RelationshipsPanel.reloadCurrentFromStatic();
    }
}
