package com.brabeza;

import net.sf.mpxj.TimeUnit;

/**
 * Units of time offered for durations, in the order of the unit lists.
 */
public enum IntervalUnit {
    MINUTES(TimeUnit.MINUTES, "minutes"),
    HOURS(TimeUnit.HOURS, "hours"),
    DAYS(TimeUnit.DAYS, "days"),
    WEEKS(TimeUnit.WEEKS, "weeks"),
    MONTHS(TimeUnit.MONTHS, "months");

    private final TimeUnit timeUnit;
    private final String label;

    IntervalUnit(TimeUnit timeUnit, String label) {
        this.timeUnit = timeUnit;
        this.label = label;
    }

    /**
     * @param index position in the unit list; out of range falls back to days
     */
    public static IntervalUnit getInstance(int index) {
        return index >= 0 && index < values().length ? values()[index] : DAYS;
    }

    /**
     * @return the unit that stands for an MPXJ unit, elapsed or not; null for the others
     */
    static IntervalUnit of(TimeUnit unit) {
        for (IntervalUnit u : values()) {
            if (u.timeUnit == unit || ("e" + u.timeUnit.getName()).equals(unit.getName())) {
                return u;
            }
        }
        return null;
    }

    TimeUnit getTimeUnit() {
        return timeUnit;
    }

    @Override
    public String toString() {
        return label;
    }
}
