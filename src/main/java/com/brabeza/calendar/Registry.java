package com.brabeza.calendar;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Record;
import com.brabeza.ResourceEntry;

/**
 * Hands loading progress on to the registered listeners, in the order they registered.
 */
class Registry {
    private static final Registry instance = new Registry();
    private final List<ProgressListener> listeners = new ArrayList<>();

    static Registry getInstance() {
        return instance;
    }

    void register(ProgressListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells the listeners that the children of a record are loaded.
     */
    void fireItemChanged(Record record, List<Record> children) {
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            listener.onItemChanged(record, children);
        }
    }

    /**
     * Tells the listeners that the resources are loaded.
     */
    void fireResults(List<ResourceEntry> resources) {
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            listener.onResults(resources);
        }
    }
}
