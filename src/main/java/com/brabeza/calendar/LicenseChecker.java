package com.brabeza.calendar;

/**
 * Reports a failed licence check.
 */
class LicenseChecker {
    /**
     * @return false: the check failed
     */
    static boolean handleFailure(int code) {
        ErrorLog.error("licence check failed, code " + code);
        return false;
    }
}
