package com.brabeza.calendar;

/**
 * Applies the filter state of a toolbar to the view it belongs to.
 */
public interface FilterOwner {
    void applyFilter(boolean keepHidden, FilterToolBar toolBar);
}
