/*
 * A password field for the options dialog, sized to the dialog's common field size and holding a
 * reference to that dialog.
 */
package com.brabeza.calendar;

import javax.swing.JPasswordField;

/**
 * The secret field of the options dialog.
 */
class SecretField extends JPasswordField {
    final OptionsDialog dialog;

    SecretField(OptionsDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
