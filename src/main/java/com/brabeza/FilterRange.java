package com.brabeza;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * One condition on a field of an activity. A list of ranges keeps the activities that meet all of them.
 * Date keys are 2 (start) and 3 (finish).
 */
public class FilterRange {
    private static final int START = 2;
    private static final int FINISH = 3;

    private final int key;
    private final MatchMode mode;
    private final String value;
    private final Date[] bounds;
    private final boolean include;

    /**
     * @param key     field key
     * @param mode    how the field is compared
     * @param value   text compared with the field
     * @param bounds  first and last date for BETWEEN, either may be null for an open end
     * @param include true keeps the activities that match, false the others
     */
    public FilterRange(int key, MatchMode mode, String value, Date[] bounds, boolean include) {
        this.key = key;
        this.mode = mode;
        this.value = value;
        this.bounds = bounds;
        this.include = include;
    }

    private static LinkedList<FilterRange> of(FilterRange... ranges) {
        return new LinkedList<>(Arrays.asList(ranges));
    }

    private static FilterRange dates(int key, Date first, Date last) {
        return new FilterRange(key, MatchMode.BETWEEN, null, new Date[]{first, last}, true);
    }

    /** Activities under way at some time between the two dates. */
    public static LinkedList<FilterRange> between(Date first, Date last) {
        return of(dates(START, null, last), dates(FINISH, first, null));
    }

    /** Activities that start (or, when start is false, finish) between the two dates. */
    public static LinkedList<FilterRange> between(Date first, Date last, boolean start) {
        return span(start ? START : FINISH, first, last);
    }

    /** Activities whose date field key lies between the two dates. */
    public static LinkedList<FilterRange> span(int key, Date first, Date last) {
        return of(dates(key, first, last));
    }

    /** Activities that start after the period ends. */
    public static LinkedList<FilterRange> after(Date first, Date last) {
        return of(dates(START, last, null));
    }

    /** Activities that finish before the period starts. */
    public static LinkedList<FilterRange> before(Date first, Date last) {
        return of(dates(FINISH, null, first));
    }

    /** Activities under way on the day of the date. */
    public static LinkedList<FilterRange> on(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date first = day.getTime();
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        return between(first, day.getTime());
    }

    /** Activities that start and finish between the two dates. */
    public static LinkedList<FilterRange> within(Date first, Date last) {
        return of(dates(START, first, null), dates(FINISH, null, last));
    }

    public static LinkedList<FilterRange> lastDay() {
        return finishedWithin(Calendar.DAY_OF_YEAR, 1);
    }

    public static LinkedList<FilterRange> lastWeek() {
        return finishedWithin(Calendar.WEEK_OF_YEAR, 1);
    }

    public static LinkedList<FilterRange> lastMonth() {
        return finishedWithin(Calendar.MONTH, 1);
    }

    public static LinkedList<FilterRange> lastQuarter() {
        return finishedWithin(Calendar.MONTH, 3);
    }

    public static LinkedList<FilterRange> lastYear() {
        return finishedWithin(Calendar.YEAR, 1);
    }

    // activities that finished in the given time up to now
    private static LinkedList<FilterRange> finishedWithin(int field, int amount) {
        Calendar now = Calendar.getInstance();
        Date last = now.getTime();
        now.add(field, -amount);
        return span(FINISH, now.getTime(), last);
    }

    /** No condition on the dates. */
    public static LinkedList<FilterRange> noDate() {
        return of(new FilterRange(START, MatchMode.IS_ANY_VALUE, null, null, true));
    }

    /**
     * Parses an entry of the resource list: a resource name, or with source set a resource group.
     */
    public static LinkedList<FilterRange> parse(String label, boolean source, Document document) {
        return of(new FilterRange(source ? FieldDef.RESOURCE_GROUPS : FieldDef.RESOURCE_NAMES,
                MatchMode.INCLUDES, label, null, true));
    }

    public boolean matches(Record record) {
        Object field = record.get(key);
        String text = text(record, field);
        boolean result;
        switch (mode) {
            case IS_ANY_VALUE:
                result = true;
                break;
            case EQUALS:
                result = text.equals(value);
                break;
            case CONTAINS:
                result = text.toLowerCase().contains(value.toLowerCase());
                break;
            case INCLUDES:
                result = Arrays.asList(text.split(", ")).contains(value);
                break;
            default:
                Date date = field instanceof Date ? (Date) field : null;
                result = date != null && (bounds[0] == null || !date.before(bounds[0]))
                        && (bounds[1] == null || !date.after(bounds[1]));
        }
        return include == result;
    }

    /**
     * @return the text of the field that EQUALS, CONTAINS and INCLUDES compare
     */
    protected String text(Record record, Object field) {
        return field == null ? "" : field.toString();
    }
}
