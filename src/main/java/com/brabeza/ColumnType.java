package com.brabeza;

/**
 * Kind of value a field holds; durations get their own cell type in the table.
 */
public enum ColumnType {
    TEXT, DURATION
}
