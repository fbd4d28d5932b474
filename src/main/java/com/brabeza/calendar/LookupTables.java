package com.brabeza.calendar;

/**
 * Case numbers of the platforms in AppUtils.matchesFilter: Windows 1, Mac 2, Linux 3,
 * Solaris 4, other Unix 5; 0 for the rest.
 */
class LookupTables {
    static final int[] osTypeMap = new int[OsDetector.OsType.values().length];

    static {
        osTypeMap[OsDetector.OsType.WINDOWS.ordinal()] = 1;
        osTypeMap[OsDetector.OsType.MAC.ordinal()] = 2;
        osTypeMap[OsDetector.OsType.LINUX.ordinal()] = 3;
        osTypeMap[OsDetector.OsType.SOLARIS.ordinal()] = 4;
        osTypeMap[OsDetector.OsType.UNIX.ordinal()] = 5;
    }
}
