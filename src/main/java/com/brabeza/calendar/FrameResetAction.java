/*
 * An action that empties the workspace from SPVFrame.getWorkspace and then calls showView with
 * view 0 and a null argument. Because clearing comes first, view 0 is shown after the workspace is
 * emptied.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameResetAction extends AbstractAction {
    FrameResetAction(SPVFrame spvFrame, String name, Icon icon) {
        super(name, icon);
        this.spvFrame = spvFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.getWorkspace().clear();
        SPVFrame.showView(0, null);
    }

    final SPVFrame spvFrame;
}
