/*
 * Works out the platform from the os.name property by matching lower-cased prefixes, then
 * substrings. A missing property reads as empty and gives OTHER.
 */
package com.brabeza.calendar;

/**
 * Tells the platform the program runs on, from the os.name property.
 */
class OsDetector {
    enum OsType {
        WINDOWS, MAC, LINUX, SOLARIS, UNIX, OTHER
    }

    OsType getType() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.startsWith("windows")) {
            return OsType.WINDOWS;
        }
        if (name.startsWith("mac")) {
            return OsType.MAC;
        }
        if (name.startsWith("linux")) {
            return OsType.LINUX;
        }
        if (name.startsWith("sunos") || name.startsWith("solaris")) {
            return OsType.SOLARIS;
        }
        // Names containing bsd, aix or hp-ux count as UNIX; any other unmatched name, such as
        // 'z/os', gives OTHER.
        return name.contains("bsd") || name.contains("aix") || name.contains("hp-ux") ? OsType.UNIX : OsType.OTHER;
    }
}
