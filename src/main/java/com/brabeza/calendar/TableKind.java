package com.brabeza.calendar;

/**
 * The tables of the details panel.
 */
public enum TableKind {
    TABLE_RESOURCES, TABLE_CRITICAL_PREDECESSORS, TABLE_SUCCESSORS, TABLE_PREDECESSORS
}
