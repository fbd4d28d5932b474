package com.brabeza.calendar;

/**
 * Branch flag of the date formats; stays false.
 */
class ControlFlags {
    static boolean stopFlag = false;
}
