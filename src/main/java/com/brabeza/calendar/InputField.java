/*
 * Text field that takes the options dialog's shared field size as its preferred and maximum size,
 * so a layout can't stretch it.
 */
package com.brabeza.calendar;

import javax.swing.JTextField;

/**
 * A text field of the options dialog.
 */
class InputField extends JTextField {
    final OptionsDialog dialog;

    InputField(OptionsDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
