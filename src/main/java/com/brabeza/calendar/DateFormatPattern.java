package com.brabeza.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format with the pattern it formats with and the pattern it is shown as.
 */
class DateFormatPattern {
    private final String pattern;

    /**
     * @param display the pattern as shown, which only the options dialog's list uses
     * @param id      the format's id, the key SettingsDateFormats keeps it under
     */
    DateFormatPattern(String pattern, String display, int id) {
        this.pattern = pattern;
    }

    /**
     * @param time milliseconds since 1970 as text; empty for now
     * @return the time formatted with the pattern, or the text itself when it is no number
     */
    String format(String time) {
        try {
            Date date = time.isEmpty() ? new Date() : new Date(Long.parseLong(time.trim()));
            return new SimpleDateFormat(pattern).format(date);
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
