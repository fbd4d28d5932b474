package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResourceCriticalAction extends AbstractAction {
    final NodeContainer model;

    ResourceCriticalAction(NodeContainer nodecontainer, String string) {
        super(string);
        model = nodecontainer;
    }

    public void actionPerformed(ActionEvent actionevent) {
        RelationshipsPanel.setViewMode(NavigationType.RESOURCE_CRITICAL);
    }
}
