package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the medium level on the options dialog's icon label.
 */
class MediumLevelListener implements ActionListener {
    final OptionsDialog dialog;

    MediumLevelListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getRadioLabelTwo());
    }
}
