package com.brabeza.calendar;

/**
 * The program's environment: read-only while a change is under way, so that filters
 * are not applied in the middle of it.
 */
class Environment {
    static boolean isReadOnly() {
        return ChangeGuard.isBusy();
    }
}
