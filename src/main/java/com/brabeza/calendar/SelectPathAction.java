/*
 * An action bound to one path. When triggered, it opens the path through SPVFrame.openPath, then
 * selects the same path in SPVFrame.menuBar and updates that bar. It uses the shared
 * SPVFrame.menuBar rather than the menuBar field set in the constructor.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SelectPathAction extends AbstractAction {
    SelectPathAction(MainMenuBar menuBar, String name, Icon icon, String path) {
        super(name, icon);
        this.menuBar = menuBar;
        this.path = path;
    }

    final MainMenuBar menuBar;
    final String path;

    @Override
    public void actionPerformed(ActionEvent e) {
        SPVFrame.openPath(path);
        SPVFrame.menuBar.select(path);
        SPVFrame.menuBar.update();
    }
}
