package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExitAction extends AbstractAction {

    ExitAction(NodeContainer nc, String s, Icon icon) {
        super(s, icon);
        owner = nc;
    }

    public void actionPerformed(ActionEvent actionevent) {
        SPVFrame.prepareExit();
        System.exit(0);
    }

    final NodeContainer owner;
}
