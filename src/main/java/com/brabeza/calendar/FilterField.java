package com.brabeza.calendar;

/**
 * The fields of the filter toolbar, in the order of its value list.
 */
public enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
