package com.brabeza.calendar;

/**
 * Branch flag of the options dialog; stays false.
 */
class BuildFlags {
    static boolean debug = false;
}
