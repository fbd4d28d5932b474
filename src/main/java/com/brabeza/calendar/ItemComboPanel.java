package com.brabeza.calendar;

/**
 * The activity list of the table view, of a fixed width.
 */
class ItemComboPanel extends ComboPanel {
    ItemComboPanel() {
        build(new FixedWidthComboBox(this, new Object[0], null));
    }
}
