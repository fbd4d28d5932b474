/*
 * Action that closes the shared SPVFrame instance rather than its stored frame, then has SPVFrame
 * show view 2 with a null argument.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameCloseAction extends AbstractAction {

    final SPVFrame frame;

    FrameCloseAction(SPVFrame frame, String string, Icon icon) {
        super(string, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event) {
        SPVFrame.getInstance().close();
        SPVFrame.showView(2, null);
    }

}
