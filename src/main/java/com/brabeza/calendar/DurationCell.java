/*
 * Wraps a Duration so that a table shows it through toString; a null duration shows as an empty
 * cell.
 */
package com.brabeza.calendar;

import com.brabeza.Duration;

/**
 * Table cell of a duration field.
 */
class DurationCell {
    private final Duration duration;

    DurationCell(Duration duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return duration == null ? "" : duration.toString();
    }
}
