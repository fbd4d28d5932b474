/*
 * Forwards each combo box action event to ComboPanel.selectItem, passing the panel and the box's
 * currently selected index.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
    final ComboPanel cp;

    ComboSelectionListener(ComboPanel cp) {
        this.cp = cp;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComboPanel.selectItem(cp, cp.comboBox.getSelectedIndex());
    }
}
