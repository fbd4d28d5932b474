package com.brabeza.calendar;

/**
 * Shows the text of the high level on the options dialog's icon label.
 */
class HighLevelListener extends NoneLevelListener {
    HighLevelListener(OptionsDialog dialog) {
        super(dialog, OptionsDialog.getRadioLabelThree());
    }
}
