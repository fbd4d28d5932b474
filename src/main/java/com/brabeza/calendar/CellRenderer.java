package com.brabeza.calendar;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned cells for the numbers of the details panel's tables.
 */
class CellRenderer extends DefaultTableCellRenderer {
    CellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
