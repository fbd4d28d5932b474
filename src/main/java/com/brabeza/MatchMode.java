package com.brabeza;

/**
 * How a {@link FilterRange} compares a field with its value.
 * INCLUDES matches one item of a comma separated list, BETWEEN a date within bounds.
 */
public enum MatchMode {
    CONTAINS, EQUALS, IS_ANY_VALUE, INCLUDES, BETWEEN
}
