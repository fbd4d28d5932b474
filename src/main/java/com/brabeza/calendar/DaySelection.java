package com.brabeza.calendar;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for one value of a kind; the only kind is a date, written in the program's date format.
 * The status is 1 after OK with a date that parses.
 */
class DaySelection {
    private static int status = 2;
    private static Date date = null;

    static void load(Component parent, SelectionType type) {
        JTextField field = new JTextField(12);
        status = 2;
        if (JOptionPane.showConfirmDialog(parent, new Object[]{type.name(), field}, DateSelection.pattern(),
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            date = DateSelection.parse(field.getText());
            status = date != null ? 1 : 2;
        }
    }

    static int getStatus() {
        return status;
    }

    static Date getDate() {
        return date;
    }
}
