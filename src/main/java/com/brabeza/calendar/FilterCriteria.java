package com.brabeza.calendar;

/**
 * Type of the toolbar's last applied filter, which the program only ever clears.
 */
final class FilterCriteria {
    private FilterCriteria() {
    }
}
