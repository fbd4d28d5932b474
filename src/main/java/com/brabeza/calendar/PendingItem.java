package com.brabeza.calendar;

/**
 * Element type of the settings store's pending lists, which stay empty.
 */
final class PendingItem {
    private PendingItem() {
    }
}
