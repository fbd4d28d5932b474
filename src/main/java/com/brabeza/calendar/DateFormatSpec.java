package com.brabeza.calendar;

import com.brabeza.DateOrder;

/**
 * A date format with its pattern for day-first and for month-first order.
 */
class DateFormatSpec {
    private final String dmyPattern;
    private final String mdyPattern;
    private final int id;

    DateFormatSpec(String dmyPattern, String mdyPattern, int id) {
        this.dmyPattern = dmyPattern;
        this.mdyPattern = mdyPattern;
        this.id = id;
    }

    /**
     * @param prefix the date order command
     * @return the month-first pattern for a month-first order, else the day-first one
     */
    String getPattern(String prefix) {
        return DateFormats.dateOrderOf(prefix) == DateOrder.MDY ? mdyPattern : dmyPattern;
    }

    int getId() {
        return id;
    }
}
