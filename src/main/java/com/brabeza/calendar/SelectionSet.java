/*
 * Tracks a shown flag and a greyed-out flag for each record id, keyed in a LinkedHashMap so flag
 * arrays and counts follow the order the records were first added. Callers add records first;
 * every setter and query on an unknown id is ignored or reports false, and toString summarises the
 * selected and summary counts.
 */
package com.brabeza.calendar;

import java.util.LinkedHashMap;

import com.brabeza.Record;

/**
 * Which records of the table are shown (selected) and which are greyed out (disabled),
 * by record id, in the order the records were added.
 */
public class SelectionSet {

    /**
     * Per-record state; parent is fixed when the entry is created, while the two flags change
     * through the setters.
     */
    private static class Entry {
        final boolean parent;
        boolean selected = true;
        boolean disabled = false;

        Entry(boolean parent) {
            this.parent = parent;
        }
    }

    private final LinkedHashMap<Integer, Entry> entries = new LinkedHashMap<>();

    /**
     * Adds a record, shown.
     */
    public void add(Record record, boolean parent) {
        // Replaces any existing entry, so re-adding an id resets it to shown and enabled and takes
        // the new parent flag, while LinkedHashMap keeps its original position.
        entries.put(record.getId(), new Entry(parent));
    }

    /**
     * Shows a record, adding it when it is new.
     */
    public void add(Record record) {
        // An existing entry keeps its parent and disabled flags and is only marked shown; a new
        // one takes its parent flag from the record.
        entries.computeIfAbsent(record.getId(), id -> new Entry(record.isParent())).selected = true;
    }

    /**
     * Flags come out in insertion order, one per entry, so index i matches the i-th record added.
     */
    public boolean[] getSelectedFlags() {
        boolean[] flags = new boolean[entries.size()];
        int i = 0;
        for (Entry entry : entries.values()) {
            flags[i++] = entry.selected;
        }
        return flags;
    }

    public void setSelected(Integer id, Boolean selected) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.selected = selected;
        }
    }

    /**
     * Enables or greys out a record.
     */
    public void setState(Integer id, boolean enabled) {
        Entry entry = entries.get(id);
        if (entry != null) {
            entry.disabled = !enabled;
        }
    }

    public void unselect(Integer id) {
        setSelected(id, false);
    }

    public boolean isDisabled(Integer id) {
        Entry entry = entries.get(id);
        return entry != null && entry.disabled;
    }

    public boolean isSelected(Integer id) {
        Entry entry = entries.get(id);
        return entry != null && entry.selected;
    }

    public void selectAll() {
        entries.values().forEach(entry -> entry.selected = true);
    }

    public void deselectAll() {
        entries.values().forEach(entry -> entry.selected = false);
    }

    @Override
    public String toString() {
        int shown = 0;
        int parents = 0;
        for (Entry entry : entries.values()) {
            shown += entry.selected ? 1 : 0;
            parents += entry.parent ? 1 : 0;
        }
        // With three entries, two shown and one a parent, this gives "2 of 3 activities shown, 1
        // summaries".
        return shown + " of " + entries.size() + " activities shown, " + parents + " summaries";
    }
}
