package com.brabeza.calendar;

import com.brabeza.DateOrder;

/**
 * Case numbers of the date orders in the options dialog: DMY 1, MDY 2, the rest 0.
 */
class FormatIndexMap {
    static final int[] formatIndexes = new int[DateOrder.values().length];

    static {
        formatIndexes[DateOrder.DMY.ordinal()] = 1;
        formatIndexes[DateOrder.MDY.ordinal()] = 2;
    }
}
