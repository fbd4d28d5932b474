package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the none level on the options dialog's icon label.
 */
class NoneLevelListener implements ActionListener {
    final OptionsDialog dialog;

    NoneLevelListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText("");
    }
}
