/*
 * Keeps a sorted table from integer key to a field's display name and column type, filled once by
 * the static block when the class loads. get returns the stored definition, or a new "Field <key>"
 * text definition for a key with none, and keys lists only the stored keys in ascending order.
 * Record.get reads fields by the same numbers, so the two must change together.
 */
package com.brabeza;

import java.util.TreeMap;

/**
 * The fields of an activity, numbered by key as the table's columns are.
 */
public class FieldDef {
    public static final int RESOURCE_NAMES = 6;
    public static final int RESOURCE_GROUPS = 187;

    /**
     * A TreeMap keeps the keys sorted, so keys() runs from 0 up to 191.
     */
    private static final TreeMap<Integer, FieldDef> defined = new TreeMap<>();

    static {
        define(0, "ID");
        define(1, "Name");
        define(2, "Start");
        define(3, "Finish");
        // Duration is put in directly because define always gives TEXT, and this field needs the
        // DURATION type.
        defined.put(4, new FieldDef("Duration", ColumnType.DURATION));
        define(5, "% Complete");
        define(RESOURCE_NAMES, "Resource Names");
        define(7, "Critical");
        define(8, "Outline Level");
        define(9, "Predecessors");
        define(10, "Hyperlink Address");
        define(11, "Milestone");
        define(25, "Status");
        define(60, "Summary");
        define(61, "Active");
        // Flag1 to Flag20 take keys 74 to 93 (i = 1 gives 74, i = 20 gives 93); Record.get
        // subtracts 73 to recover the flag number.
        for (int i = 1; i <= 20; i++) {
            define(73 + i, "Flag" + i);
        }
        define(94, "Marked");
        define(95, "Estimated");
        define(96, "Rollup");
        define(139, "External Task");
        // Text1 to Text30 take keys 150 to 179; Record.get subtracts 149 to recover the text
        // number.
        for (int i = 1; i <= 30; i++) {
            define(149 + i, "Text" + i);
        }
        define(180, "Kind");
        define(181, "Unique ID");
        define(182, "Hyperlink");
        define(185, "Outline Number");
        define(186, "WBS");
        define(RESOURCE_GROUPS, "Resource Groups");
        define(188, "Successors");
        define(189, "Hide Bar");
        define(191, "Recurring");
    }

    private final String name;
    private final ColumnType type;

    private FieldDef(String name, ColumnType type) {
        this.name = name;
        this.type = type;
    }

    private static void define(int key, String name) {
        defined.put(key, new FieldDef(name, ColumnType.TEXT));
    }

    /**
     * @return the definition of a key; a key without a field gets a plain text definition
     */
    public static FieldDef get(Integer key) {
        FieldDef def = defined.get(key);
        // The fallback is not stored, so each call for an unknown key builds a new object; key 12
        // gives "Field 12" as TEXT.
        return def != null ? def : new FieldDef("Field " + key, ColumnType.TEXT);
    }

    /**
     * @return the keys that have a field, in order
     */
    public static Iterable<Integer> keys() {
        // Returns the map's own key set view.
        return defined.keySet();
    }

    public String getName() {
        return name;
    }

    public ColumnType getType() {
        return type;
    }
}
