package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the high level on the options dialog's icon label.
 */
class HighLevelListener implements ActionListener {
    final OptionsDialog dialog;

    HighLevelListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getRadioLabelThree());
    }
}
