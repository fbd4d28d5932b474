package com.brabeza.calendar;

/**
 * What a {@link ResourceSelection} dialog asks for.
 */
public enum SelectionType {
    DATE
}
