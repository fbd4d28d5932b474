package com.brabeza.calendar;

/**
 * Counts the changes under way; while one runs, restoring a saved filter state waits.
 */
class ChangeGuard {
    private static int depth = 0;

    static void begin() {
        depth++;
    }

    static void end() {
        if (depth > 0) {
            depth--;
        }
    }

    static boolean isBusy() {
        return depth > 0;
    }
}
