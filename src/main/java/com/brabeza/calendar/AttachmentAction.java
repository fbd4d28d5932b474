/*
 * Wraps one file path in a Swing action that has a name and a tooltip description. Running it asks
 * the platform desktop to open the file. Success goes to the status line at level 10, and any
 * failure goes there at level 30 with the path.
 */
package com.brabeza.calendar;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Opens an attached file with the program the desktop has for it.
 */
class AttachmentAction extends AbstractAction {
    final String path;

    AttachmentAction(String name, String path, String description) {
        super(name);
        this.path = path;
        putValue(SHORT_DESCRIPTION, description);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Turns a platform without desktop support, or one that can't open files, into an
            // IOException, so it gets the same level-30 report as a failed open.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                throw new IOException("the desktop opens no files here");
            }
            Desktop.getDesktop().open(new File(path));
            ErrorLog.notice(path);
        } catch (IOException | RuntimeException ex) {
            ErrorLog.report(30, path + ": " + ex.getMessage());
        }
    }
}
