package com.brabeza.calendar;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for a first and a last date, written in the program's date format.
 * The status is 1 after OK with two dates that parse.
 */
class DateSelection {
    private static int status = 2;
    private static Date start = null;
    private static Date end = null;

    static void load(Component parent) {
        JTextField first = new JTextField(12);
        JTextField last = new JTextField(12);
        Object[] form = {"From", first, "To", last};
        status = 2;
        if (JOptionPane.showConfirmDialog(parent, form, pattern(), JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION) {
            start = parse(first.getText());
            end = parse(last.getText());
            status = start != null && end != null ? 1 : 2;
        }
    }

    static String pattern() {
        return AppEnvironment.dateFormatSetting().getValue();
    }

    /**
     * @return the date, or null with a message when the text doesn't parse
     */
    static Date parse(String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern());
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            ErrorLog.report(20, text + ": " + pattern());
            return null;
        }
    }

    static int getStatus() {
        return status;
    }

    static Date getStart() {
        return start;
    }

    static Date getEnd() {
        return end;
    }
}
