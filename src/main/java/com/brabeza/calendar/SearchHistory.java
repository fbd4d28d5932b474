package com.brabeza.calendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The last values filtered on, by column key, newest first; the search dialog offers them.
 */
class SearchHistory {
    private static final int size = 10;
    private static final Map<Integer, LinkedList<String>> values = new HashMap<>();

    void add(int column, String value) {
        LinkedList<String> list = values.computeIfAbsent(column, key -> new LinkedList<>());
        list.remove(value);
        list.addFirst(value);
        if (list.size() > size) {
            list.removeLast();
        }
    }

    static List<String> valuesFor(int column) {
        return new ArrayList<>(values.getOrDefault(column, new LinkedList<>()));
    }
}
