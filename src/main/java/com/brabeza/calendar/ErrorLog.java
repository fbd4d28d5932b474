package com.brabeza.calendar;

import javax.swing.JLabel;

/**
 * Reports messages on standard error; those meant for the user also go to the main window's
 * status line. The int levels are 10 for information, 20 for a warning and 30 for an error.
 */
public class ErrorLog {
    static final JLabel line = new JLabel(" ");

    private static void print(String kind, String message) {
        System.err.println(kind + ": " + message);
    }

    private static void show(int level, String message) {
        print(level >= 30 ? "error" : level >= 20 ? "warning" : "info", message);
        line.setText(message);
    }

    public static void error(String message) {
        print("error", message);
    }

    public static void warn(String message) {
        show(20, message);
    }

    public static void logError(String message) {
        print("error", message);
    }

    public static void log(String message) {
        print("log", message);
    }

    public static void message(String message) {
        print("info", message);
    }

    public static void notice(String message) {
        show(10, message);
    }

    public static void report(String message) {
        show(20, message);
    }

    public static void report(int level, String message) {
        show(level, message);
    }

    public static void display(int level, String message) {
        show(level, message);
    }

    public static void showMessage(int level, String message) {
        show(level, message);
    }

    public static void status(int level, String message) {
        show(level, message);
    }

    public static void notify(int level, String message) {
        show(level, message);
    }
}
