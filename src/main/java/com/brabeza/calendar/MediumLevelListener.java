package com.brabeza.calendar;

/**
 * Shows the text of the medium level on the options dialog's icon label.
 */
class MediumLevelListener extends NoneLevelListener {
    MediumLevelListener(OptionsDialog dialog) {
        super(dialog, OptionsDialog.getRadioLabelTwo());
    }
}
