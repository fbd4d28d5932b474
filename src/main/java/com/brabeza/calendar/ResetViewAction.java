/*
 * Returns the view to its starting state. It clears the state store, resets the zoom step, grid
 * selection and layout, and scrolls to the top left. It then repaints the grid and shows view 10
 * with no argument.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that resets the view
 */

class ResetViewAction extends AbstractAction {
  final SPVFrame frame;

  ResetViewAction(SPVFrame frame, String name, Icon icon) {
    super(name, icon);
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    SPVFrame.getStateStore().reset();
    SPVFrame.viewPanel.setZoomStep(0);
    SPVFrame.viewPanel.getGrid().resetSelection();
    SPVFrame.viewPanel.getGrid().resetLayout();
    SPVFrame.viewPanel.getScrollPane().getHorizontalScrollBar().setValue(0);
    SPVFrame.viewPanel.getScrollPane().getVerticalScrollBar().setValue(0); // scroll to top left
    SPVFrame.viewPanel.getGrid().repaintAll(true);
    SPVFrame.showView(10, null);
  }
}
