/*
 * Action listener that, on every event, refreshes the combo panel passed at construction through
 * the static ComboPanel.refresh.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    final ComboPanel panel;

    DelegatingActionListener(ComboPanel panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ComboPanel.refresh(panel);
    }
}
