package com.brabeza.calendar;

import com.brabeza.Record;

/**
 * Told when the chosen activity changes.
 */
public interface SelectionListener {
    void onActivityChanged(Record activity);
}
