/*
 * Gathers an entry's values through setters, in any order, and works out its start and end only
 * when asked. The start is startDate, else date. The end is endDate, else secondDate, else the
 * start moved on by each duration in turn. validate lists the entry's problems and describe gives
 * a one-line summary; both use the same derived dates.
 */
package com.brabeza.calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.Duration;
import com.brabeza.Record;

/**
 * Collects the values of an entry of the entry panel and checks them against the chosen activity.
 * The entry starts on its start date (or date) and ends on its end date, its second date, or after
 * its durations and amount in the project's working time.
 */
class EntryBuilder {
    private Record record = null;
    private String source = "";
    private Date date = null;
    private Date startDate = null;
    private Date endDate = null;
    private Date secondDate = null;
    private Duration duration = null;
    private Duration amount = null;
    private final List<Duration> durations = new ArrayList<>();
    /**
     * An Integer, so null means no count was set; validate and describe then skip it.
     */
    private Integer count = null;

    void setRecord(Record record) {
        this.record = record;
    }

    void setSource(String source) {
        this.source = source;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    void setDuration(Duration duration) {
        this.duration = duration;
    }

    void addDuration(Duration duration) {
        durations.add(duration);
    }

    void setAmount(Duration amount) {
        this.amount = amount;
    }

    void setCount(int count) {
        this.count = count;
    }

    private Date start() {
        return startDate != null ? startDate : date;
    }

    /**
     * The order is the single duration first, then the added ones in the order they were added,
     * then the amount. For example, duration 2, added [3] and amount 1 give [2, 3, 1]. The copy
     * leaves the durations field untouched.
     */
    private List<Duration> allDurations() {
        List<Duration> all = new ArrayList<>(durations);
        if (duration != null) {
            all.add(0, duration);
        }
        if (amount != null) {
            all.add(amount);
        }
        return all;
    }

    /**
     * An explicit end wins over any durations. With only secondDate set, it is used even when
     * durations were added.
     */
    private Date end() {
        if (endDate != null) {
            return endDate;
        }
        if (secondDate != null) {
            return secondDate;
        }
        Date end = start();
        for (Duration d : allDurations()) {
            end = d.addTo(end);
        }
        return end;
    }

    /**
     * @return the problems of the entry, none when it can be saved
     */
    ArrayList<String> validate(Record activity) {
        // Only the activity passed in is checked for null, not the record given to setRecord. A
        // missing activity still lets the other checks run, so the list can hold several messages.
        ArrayList<String> messages = new ArrayList<>();
        if (activity == null) {
            messages.add("No activity is chosen");
        }
        if (start() == null) {
            messages.add("The entry has no start date");
            // Stops here, because the duration checks and end() both need a start to work from.
            return messages;
        }
        for (Duration d : allDurations()) {
            // Adds one message for each duration that is not positive, so two zero durations give
            // the message twice.
            if (d.getAmount() <= 0) {
                messages.add("A duration must be more than zero");
            }
        }
        if (count != null && count < 1) {
            messages.add("The count must be at least 1");
        }
        // An endDate or secondDate set earlier than the start is caught here.
        if (end().before(start())) {
            messages.add("The entry ends before it starts");
        }
        return messages;
    }

    String describe() {
        // For example, record name "Build" with count 3 and source "import" gives "Build: <start>
        // - <end>, 3 times (import)".
        String text = (record == null ? "" : record.get(1) + ": ")
                + DateFormats.formatDate(start()) + " - " + DateFormats.formatDate(end());
        if (count != null) {
            text += ", " + count + " times";
        }
        return source.length() > 0 ? text + " (" + source + ")" : text;
    }
}
