package com.brabeza.calendar;

/**
 * The pair of tables the details panel shows.
 */
public enum NavigationType {
    RESOURCE_PREDECESSOR, RESOURCE_CRITICAL, RESULT_SUCCESSOR, SUCCESSOR_PREDECESSOR
}
