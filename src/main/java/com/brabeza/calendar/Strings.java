package com.brabeza.calendar;

import java.io.File;
import java.util.Vector;

/**
 * Text lookups. No resource bundle ships with the program, so every lookup returns its key.
 */
public class Strings {
    public static final String separator = File.separator;
    public static boolean branchFlag = false;
    // the date separators offered in the options dialog
    public static final Vector<String> dateSeparators = new Vector<>(java.util.List.of("/", "-", ".", " "));

    public static String get(String key) {
        return key;
    }

    public static String lookup(String key) {
        return key;
    }

    public static String decode(String key) {
        return key;
    }

    public static String translate(String key) {
        return key;
    }

    public static String getString(String key) {
        return key;
    }

    public static boolean hasContent(String text) {
        return text.trim().length() > 0;
    }

    /**
     * @return the position of value in values, or -1
     */
    public static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
