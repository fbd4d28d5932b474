package com.brabeza.calendar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the stored count of the unit chosen in the options dialog's unit list.
 */
class UnitsChangeListener implements ItemListener {
    final OptionsDialog dialog;

    UnitsChangeListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            int index = ((JComboBox) e.getSource()).getSelectedIndex();
            int units = index == 0 ? OptionsDialog.getFirstUnits() : OptionsDialog.getSecondUnits();
            OptionsDialog.getUnitsField().setText(Integer.toString(units));
        }
    }
}
