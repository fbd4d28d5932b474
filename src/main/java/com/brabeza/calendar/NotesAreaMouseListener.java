package com.brabeza.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Offers the attachments of the activity on a right click in the notes.
 */
class NotesAreaMouseListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            RelationshipsPanel.showActivityMenuStatic(e);
        }
    }
}
