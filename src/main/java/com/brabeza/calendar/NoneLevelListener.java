package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of a level on the options dialog's icon label; this one's, the none level's, is empty.
 */
class NoneLevelListener implements ActionListener {
    final OptionsDialog dialog;
    private final String text;

    NoneLevelListener(OptionsDialog dialog) {
        this(dialog, "");
    }

    NoneLevelListener(OptionsDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText(text);
    }
}
