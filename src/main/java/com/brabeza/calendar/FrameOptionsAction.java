/*
 * Menu action that hands its selection to the frame's showOptions, which shows the options dialog;
 * the name and icon label its menu item.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameOptionsAction extends AbstractAction {

    FrameOptionsAction(MainMenuBar menuBar, String name, Icon icon, SPVFrame frame) {
        super(name, icon);
        this.menuBar = menuBar;
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event) {
        frame.showOptions();
    }

    final MainMenuBar menuBar;
    final SPVFrame frame;
}
