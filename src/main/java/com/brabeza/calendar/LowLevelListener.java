package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the low level on the options dialog's icon label.
 */
class LowLevelListener implements ActionListener {
    final OptionsDialog dialog;

    LowLevelListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getRadioLabelOne());
    }
}
