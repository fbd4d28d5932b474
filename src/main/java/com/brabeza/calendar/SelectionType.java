package com.brabeza.calendar;

/**
 * What a {@link DaySelection} dialog asks for.
 */
public enum SelectionType {
    DATE
}
