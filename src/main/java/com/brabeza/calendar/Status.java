package com.brabeza.calendar;

/**
 * The entry panel's status message, which the panel clears when it resets and hands to a new
 * entry as its source.
 */
public class Status {
    private static String text = "";

    public static void setMessage(String message) {
        text = message;
    }

    public static String message() {
        return text;
    }
}
