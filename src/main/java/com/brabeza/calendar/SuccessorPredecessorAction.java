package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SuccessorPredecessorAction extends AbstractAction {
    final NodeContainer model;

    SuccessorPredecessorAction(NodeContainer nodecontainer, String string) {
        super(string);
        model = nodecontainer;
    }

    public void actionPerformed(ActionEvent actionevent) {
        RelationshipsPanel.setViewMode(NavigationType.SUCCESSOR_PREDECESSOR);
    }
}
