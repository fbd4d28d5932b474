/*
 * A JComboBox fixed at 200 pixels wide for both preferred and maximum size, so layouts that honor
 * these sizes do not stretch it. The height follows the superclass's preferred height.
 */
package com.brabeza.calendar;

import java.awt.Dimension;

import javax.swing.JComboBox;

class FixedWidthComboBox extends JComboBox {
    final ItemComboPanel outer;

    private FixedWidthComboBox(ItemComboPanel itemComboPanel, Object[] data) {
        super(data);
        outer = itemComboPanel;
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

    /**
     * The package-visible constructor; the ConstructorAccess argument only selects this overload
     * before delegating.
     */
    FixedWidthComboBox(ItemComboPanel itemComboPanel, Object[] data, ConstructorAccess access) {
        this(itemComboPanel, data);
    }
}
