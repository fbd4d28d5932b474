package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResourcePredecessorAction extends AbstractAction {
    final NodeContainer model;

    ResourcePredecessorAction(NodeContainer nodecontainer, String string) {
        super(string);
        model = nodecontainer;
    }

    public void actionPerformed(ActionEvent actionevent) {
        RelationshipsPanel.setViewMode(NavigationType.RESOURCE_PREDECESSOR);
    }
}
