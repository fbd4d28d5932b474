package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameAction2 extends AbstractAction {

    FrameAction2(NodeContainer nc, String s, Icon icon, SPVFrame sf) {
        super(s, icon);
        owner = nc;
        frame = sf;
    }

    public void actionPerformed(ActionEvent actionevent) {
        frame.performFrameAction();
    }

    final NodeContainer owner;
    final SPVFrame frame;
}
