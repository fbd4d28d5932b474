package com.brabeza;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.TimeUnit;

/**
 * An amount of time in one unit, counted in the working time of a document's calendar.
 */
public class Duration {
    private final double amount;
    private final IntervalUnit unit;
    private final Document document;

    public Duration(double amount, IntervalUnit unit, Document document) {
        this.amount = amount;
        this.unit = unit;
        this.document = document;
    }

    /**
     * @return the duration of a task; one in a unit that the lists don't offer is counted in days
     */
    static Duration of(net.sf.mpxj.Duration duration, Document document) {
        if (duration == null) {
            return new Duration(0, IntervalUnit.DAYS, document);
        }
        IntervalUnit unit = IntervalUnit.of(duration.getUnits());
        if (unit == null) {
            duration = duration.convertUnits(TimeUnit.DAYS, document.getProject().getProjectProperties());
            unit = IntervalUnit.DAYS;
        }
        return new Duration(duration.getDuration(), unit, document);
    }

    public double getAmount() {
        return amount;
    }

    /**
     * @return the date this duration of working time after the given date
     */
    public Date addTo(Date start) {
        LocalDateTime from = LocalDateTime.ofInstant(start.toInstant(), ZoneId.systemDefault());
        ProjectCalendar calendar = document == null ? null : document.getProject().getDefaultCalendar();
        LocalDateTime to = calendar == null
                ? from.plusMinutes(Math.round(amount * minutesPer(unit)))
                : calendar.getDate(from, net.sf.mpxj.Duration.getInstance(amount, unit.getTimeUnit()));
        return Date.from(to.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static double minutesPer(IntervalUnit unit) {
        switch (unit) {
            case MINUTES:
                return 1;
            case HOURS:
                return 60;
            case WEEKS:
                return 7 * 24 * 60;
            case MONTHS:
                return 30 * 24 * 60;
            default:
                return 24 * 60;
        }
    }

    @Override
    public String toString() {
        String number = amount == Math.rint(amount) ? Long.toString((long) amount) : Double.toString(amount);
        return number + " " + unit;
    }
}
