/*
 * Stand-in for the licence part of Flags. The licence file's format is the maker's and is not
 * known here, so this stand-in recognises no licence: matches() is always false and the licence
 * check refuses. It also holds the table model's branch flag STOP, which stays false.
 */
package com.brabeza.calendar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class Flags {
    static boolean STOP = false;

    /**
     * @return true when the path names a readable file
     */
    static boolean isReadable(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    static String read(String path) throws IOException {
        return Files.readString(new File(path).toPath());
    }

    /**
     * @return false: no licence is recognised
     */
    static boolean matches(String config, int feature) {
        return false;
    }

    static boolean isBlocked(String config) {
        return true;
    }

    static boolean isRestricted(String config) {
        return true;
    }
}
