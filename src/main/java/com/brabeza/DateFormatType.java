/*
 * Pairs a date format index with a date order and separator, where the index points into a fixed
 * table of format names. The twenty constants take indices 0 to 19 in the order of that table, so
 * toString on a constant returns its own name. of(ProjectProperties) builds a new instance by
 * matching the MPXJ format's enum name against the same table, and takes the order and separator
 * from the project as well. Constants made with the one-argument constructor carry DMY order and
 * "/" as separator.
 */
package com.brabeza;

import net.sf.mpxj.ProjectProperties;

/**
 * A date format: one of the format constants, or a project's own format with its
 * date order and separator.
 */
public final class DateFormatType {
    /**
     * Each entry's position is the value of the matching constant below and of what of() returns,
     * so inserting or reordering an entry shifts every index and changes what toString prints.
     */
    private static final String[] names = {
            "DD_MM_YY_HH_MM", "DD_MM_YY", "DD_MMMMM_YYYY_HH_MM", "DD_MMMMM_YYYY", "DD_MMM_HH_MM",
            "DD_MMM_YY", "DD_MMMMM", "DD_MMM", "EEE_DD_MM_YY_HH_MM", "EEE_DD_MM_YY", "EEE_DD_MMM_YY",
            "EEE_HH_MM", "DD_MM", "DD", "HH_MM", "EEE_DD_MMM", "EEE_DD_MM", "EEE_DD", "DD_MM_YYYY",
            "YYYY_MM_DD"};

    /**
     * Each argument must equal the position of the same name in names, because toString looks the
     * name up by value.
     */
    public static final DateFormatType DD_MM_YY_HH_MM = new DateFormatType(0);
    public static final DateFormatType DD_MM_YY = new DateFormatType(1);
    public static final DateFormatType DD_MMMMM_YYYY_HH_MM = new DateFormatType(2);
    public static final DateFormatType DD_MMMMM_YYYY = new DateFormatType(3);
    public static final DateFormatType DD_MMM_HH_MM = new DateFormatType(4);
    public static final DateFormatType DD_MMM_YY = new DateFormatType(5);
    public static final DateFormatType DD_MMMMM = new DateFormatType(6);
    public static final DateFormatType DD_MMM = new DateFormatType(7);
    public static final DateFormatType EEE_DD_MM_YY_HH_MM = new DateFormatType(8);
    public static final DateFormatType EEE_DD_MM_YY = new DateFormatType(9);
    public static final DateFormatType EEE_DD_MMM_YY = new DateFormatType(10);
    public static final DateFormatType EEE_HH_MM = new DateFormatType(11);
    public static final DateFormatType DD_MM = new DateFormatType(12);
    public static final DateFormatType DD = new DateFormatType(13);
    public static final DateFormatType HH_MM = new DateFormatType(14);
    public static final DateFormatType EEE_DD_MMM = new DateFormatType(15);
    public static final DateFormatType EEE_DD_MM = new DateFormatType(16);
    public static final DateFormatType EEE_DD = new DateFormatType(17);
    public static final DateFormatType DD_MM_YYYY = new DateFormatType(18);
    public static final DateFormatType YYYY_MM_DD = new DateFormatType(19);

    private final int value;
    private final DateOrder order;
    private final String separator;

    private DateFormatType(int value) {
        this(value, DateOrder.DMY, "/");
    }

    private DateFormatType(int value, DateOrder order, String separator) {
        this.value = value;
        this.order = order;
        this.separator = separator;
    }

    /**
     * @return the format a project's properties name; a format without a constant here is DD_MM_YY
     */
    static DateFormatType of(ProjectProperties properties) {
        // Starting from DD_MM_YY's index (1) means a null format, or a name not in the table, ends
        // as DD_MM_YY.
        int value = DD_MM_YY.value;
        if (properties.getDateFormat() != null) {
            // The loop has no break, but the names are all distinct, so at most one index matches.
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(properties.getDateFormat().name())) {
                    value = i;
                }
            }
        }
        // The MPXJ order name must be YMD, DMY or MDY, because valueOf throws
        // IllegalArgumentException for any other name; a null order becomes DMY.
        DateOrder order = properties.getDateOrder() == null ? DateOrder.DMY : DateOrder.valueOf(properties.getDateOrder().name());
        // String.valueOf turns the separator character into a one-character string, so a project
        // using '-' gives "-".
        return new DateFormatType(value, order, String.valueOf(properties.getDateSeparator()));
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns DMY for the constants and the project's own order for instances from of().
     */
    public DateOrder getFormatFirst() {
        return order;
    }

    public String getDateSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        // value stays within 0 to 19, because the constants use those indices and of() stores only
        // 1 or a matched position.
        return names[value];
    }
}
