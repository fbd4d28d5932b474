package com.brabeza.calendar;

/**
 * Shows the text of the low level on the options dialog's icon label.
 */
class LowLevelListener extends NoneLevelListener {
    LowLevelListener(OptionsDialog dialog) {
        super(dialog, OptionsDialog.getRadioLabelOne());
    }
}
