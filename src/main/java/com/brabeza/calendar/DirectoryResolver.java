/*
 * Works out the program's configuration folder path from the environment and the two names it was
 * given; it only builds the text and creates nothing on disk.
 */
package com.brabeza.calendar;

import java.io.File;

/**
 * The program's folder below the user's configuration folder ($XDG_CONFIG_HOME, else ~/.config).
 */
class DirectoryResolver {
    private final String baseName;
    private final String subName;

    DirectoryResolver(String baseName, String subName) {
        this.baseName = baseName;
        this.subName = subName;
    }

    String getDirectory() {
        String config = System.getenv("XDG_CONFIG_HOME");
        // An empty variable counts as unset. With user.home "/home/x" and the names "brabeza" and
        // "calendar", the result is "/home/x/.config/brabeza/calendar".
        if (config == null || config.length() == 0) {
            config = System.getProperty("user.home") + File.separator + ".config";
        }
        return config + File.separator + baseName + File.separator + subName;
    }
}
