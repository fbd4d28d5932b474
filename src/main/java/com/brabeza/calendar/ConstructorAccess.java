package com.brabeza.calendar;

/**
 * Marks the package constructor of {@link FixedWidthComboBox}; callers pass null.
 */
final class ConstructorAccess {
    private ConstructorAccess() {
    }
}
