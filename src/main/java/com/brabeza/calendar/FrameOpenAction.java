package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that asks the frame to open a project file
 */

class FrameOpenAction extends AbstractAction {
  final MainMenuBar menuBar;
  final SPVFrame frame;

  FrameOpenAction(MainMenuBar menuBar, String name, Icon icon, SPVFrame frame) {
    super(name, icon);
    this.menuBar = menuBar;
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    frame.openFromDialog();
  }
}
