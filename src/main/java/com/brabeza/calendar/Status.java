package com.brabeza.calendar;

import javax.swing.JLabel;

/**
 * The main window's status line.
 */
public class Status {
    static final JLabel line = new JLabel(" ");

    public static void setMessage(String message) {
        line.setText(message);
    }

    public static String message() {
        return line.getText();
    }
}
