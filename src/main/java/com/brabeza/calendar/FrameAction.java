package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that delegates to the frame
 */

class FrameAction extends AbstractAction {
  final NodeContainer controller;
  final SPVFrame frame;

  FrameAction(NodeContainer container, String name, Icon icon, SPVFrame frame) {
    super(name, icon);
    this.controller = container;
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    frame.execute();
  }
}
