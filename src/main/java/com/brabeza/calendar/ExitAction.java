/*
 * Swing action that, when fired, runs SPVFrame.prepareExit and then terminates the JVM with exit
 * status zero.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExitAction extends AbstractAction {

    ExitAction(MainMenuBar menuBar, String name, Icon icon) {
        super(name, icon);
        this.menuBar = menuBar;
    }

    public void actionPerformed(ActionEvent event) {
        SPVFrame.prepareExit();
        System.exit(0);
    }

    final MainMenuBar menuBar;
}
