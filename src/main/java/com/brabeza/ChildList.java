package com.brabeza;

import java.util.List;

/**
 * The activities linked to an activity, such as its predecessors (field 9).
 */
public class ChildList {
    private final List<ChildEntry> entries;

    public ChildList(List<ChildEntry> entries) {
        this.entries = entries;
    }

    public List<ChildEntry> getEntries() {
        return entries;
    }
}
