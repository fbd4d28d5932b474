package com.brabeza.calendar;

import com.brabeza.Kind;

/**
 * Filters by the kind chosen in the toolbar's type list: entry i stands for the i-th kind.
 */
class TypeListener extends StatusListener {
    TypeListener(FilterToolBar toolBar, String anyLabel) {
        super(toolBar, anyLabel, FilterField.TYPE, 180, Kind.values());
    }
}
