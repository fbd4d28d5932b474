package com.brabeza.calendar;

import javax.swing.JTextField;

/**
 * A date field of the entry panel.
 */
class ValueField extends JTextField {
    final EntryPanel panel;

    ValueField(EntryPanel panel, String text) {
        super(text, 10);
        this.panel = panel;
    }
}
