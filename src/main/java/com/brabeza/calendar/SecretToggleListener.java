package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds or removes the secret row when the show-secret box changes.
 */
class SecretToggleListener implements ActionListener {
    final OptionsDialog dialog;

    SecretToggleListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshSecretVisibility();
    }
}
