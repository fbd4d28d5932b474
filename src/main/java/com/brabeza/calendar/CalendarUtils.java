package com.brabeza.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers of the filter toolbar.
 */
class CalendarUtils {

    /**
     * Moves the calendar to the start of its day, or with toMonthStart to the start of its month.
     */
    static void adjustDay(GregorianCalendar calendar, boolean toMonthStart) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonthStart) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month zero based month
     * @return the one based quarter of the month
     */
    static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
