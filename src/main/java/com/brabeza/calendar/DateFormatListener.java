package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the date format list when a date order is chosen.
 */
class DateFormatListener implements ActionListener {
    final OptionsDialog dialog;

    DateFormatListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.reloadDateList();
    }
}
