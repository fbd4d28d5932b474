package com.brabeza.calendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named filter: a list of values, one a filter field. A value "[1,2,3]" (as Document.formatFilter
 * and applyFilter write them) keeps the activities with those unique ids; any other value keeps all.
 */
public class FilterState {
    private String label;
    private ArrayList<String> values;
    private final Map<String, Set<String>> parsed = new HashMap<>();

    public FilterState(String label, ArrayList<String> values) {
        this.label = label;
        this.values = values;
    }

    /**
     * A column filter of a document.
     */
    public FilterState(String documentId, String expression) {
        this(documentId, new ArrayList<>());
        values.add(expression);
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(ArrayList<String> values) {
        this.values = values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    /**
     * @return true when no value is set
     */
    public boolean isEmpty() {
        return values.stream().allMatch(String::isEmpty);
    }

    /**
     * @return true when every value keeps the activity with this unique id
     */
    public boolean accepts(Integer id) {
        for (String value : values) {
            if (value.startsWith("[") && value.endsWith("]") && !ids(value).contains(String.valueOf(id))) {
                return false;
            }
        }
        return true;
    }

    // each value's ids, parsed once: the table asks for every activity
    private Set<String> ids(String value) {
        return parsed.computeIfAbsent(value,
                v -> new HashSet<>(Arrays.asList(v.substring(1, v.length() - 1).split(","))));
    }
}
