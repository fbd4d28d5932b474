package com.brabeza.calendar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the date format list with the separator chosen in the list; the separator is
 * stored only when the dialog's values are saved.
 */
class SeparatorChangeListener implements ItemListener {
    final OptionsDialog dialog;
    final String storedSeparator;

    SeparatorChangeListener(OptionsDialog dialog, String storedSeparator) {
        this.dialog = dialog;
        this.storedSeparator = storedSeparator;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            AppEnvironment.separatorSetting().setValue((String) e.getItem());
            OptionsDialog.reloadDateList();
        }
    }
}
