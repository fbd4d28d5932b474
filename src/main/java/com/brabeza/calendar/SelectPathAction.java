package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SelectPathAction extends AbstractAction {
    SelectPathAction(NodeContainer nodeContainer, String name, Icon icon, String path) {
        super(name, icon);
        this.nodeContainer = nodeContainer;
        this.path = path;
    }

    final NodeContainer nodeContainer;
    final String path;

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.openPath(path);
        SPVFrame.pathNavigator.select(path);
        SPVFrame.pathNavigator.update();
    }
}
