package com.brabeza;

/**
 * Horizontal alignment of a table column's cells.
 */
public enum Alignment {
    LEFT, RIGHT
}
