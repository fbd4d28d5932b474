package com.brabeza;

/**
 * Order of day, month and year in a date pattern.
 */
public enum DateOrder {
    YMD, DMY, MDY
}
