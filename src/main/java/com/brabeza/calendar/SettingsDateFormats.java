/*
 * Builds a fixed table of date formats while the class loads, each pairing a pattern string with a
 * display string under the int value of its DateFormatType, and formats date strings with the
 * default one. The texts come from string literals passed through xorChars and then xorToString,
 * and the multi-part ones are joined with the separator read from SettingsStore once at load. All
 * of this runs during static initialization in textual order, so the separator is fixed for the
 * life of the class, and reassigning the public fields later leaves the entries already in
 * formatCache unchanged.
 */
package com.brabeza.calendar;

import com.brabeza.DateFormatType;

import java.util.HashMap;

public class SettingsDateFormats {

    // кеш форматов даты
    private static HashMap<Integer, DateFormatPattern> formatCache = new HashMap<Integer, DateFormatPattern>();

    // разделитель в паттерне и дисплее формата
    private static String separator = SettingsStore.getSetting(xorToString(xorChars("")));

    /**
     * Each id is the int value of its DateFormatType and is the key of its formatCache entry; the
     * pattern and display fields below it are what that entry is built from.
     */
    public static final int ddMmYyHhMmId = DateFormatType.DD_MM_YY_HH_MM.getValue();
    //дата
    public static String ddMmYyHhMmPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmYyHhMmDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    /**
     * This format is also the default one, the only entry that format reads.
     */
    public static final int ddMmYyId = DateFormatType.DD_MM_YY.getValue();
    //дата
    public static String ddMmYyPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmYyDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    /**
     * Formats without a separator come from a single literal, so the separator setting has no
     * effect on them.
     */
    public static final int ddMmmmmYyyyHhMmId = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    //дата
    public static String ddMmmmmYyyyHhMmPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmmmYyyyHhMmDisplay = xorToString(xorChars(""));

    public static final int ddMmmmmYyyyId = DateFormatType.DD_MMMMM_YYYY.getValue();
    //дата
    public static String ddMmmmmYyyyPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmmmYyyyDisplay = xorToString(xorChars(""));

    public static final int ddMmmHhMmId = DateFormatType.DD_MMM_HH_MM.getValue();
    //дата
    public static String ddMmmHhMmPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmHhMmDisplay = xorToString(xorChars(""));

    public static final int ddMmmYyId = DateFormatType.DD_MMM_YY.getValue();
    //дата
    public static String ddMmmYyPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmYyDisplay = xorToString(xorChars(""));

    public static final int ddMmmmmId = DateFormatType.DD_MMMMM.getValue();
    //дата
    public static String ddMmmmmPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmmmDisplay = xorToString(xorChars(""));

    public static final int ddMmmId = DateFormatType.DD_MMM.getValue();
    //дата
    public static String ddMmmPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmmDisplay = xorToString(xorChars(""));

    public static final int eeeDdMmYyHhMmId = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    //дата
    public static String eeeDdMmYyHhMmPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String eeeDdMmYyHhMmDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int eeeDdMmYyId = DateFormatType.EEE_DD_MM_YY.getValue();
    //дата
    public static String eeeDdMmYyPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String eeeDdMmYyDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int eeeDdMmmYyId = DateFormatType.EEE_DD_MMM_YY.getValue();
    //дата
    public static String eeeDdMmmYyPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String eeeDdMmmYyDisplay = xorToString(xorChars(""));

    /**
     * No display string is kept for this format; the static block passes its pattern as the
     * display text as well.
     */
    public static final int eeeHhMmId = DateFormatType.EEE_HH_MM.getValue();
    //дата
    public static String eeeHhMmPattern = xorToString(xorChars(""));

    /**
     * Two-part formats join two pieces with one separator, and three-part ones join three pieces
     * with two.
     */
    public static final int ddMmId = DateFormatType.DD_MM.getValue();
    //дата
    public static String ddMmPattern = xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    public static final int ddId = DateFormatType.DD.getValue();
    //дата
    public static String ddPattern = xorToString(xorChars(""));

    public static final int hhMmId = DateFormatType.HH_MM.getValue();
    //дата
    public static String hhMmPattern = xorToString(xorChars(""));

    public static final int eeeDdMmmId = DateFormatType.EEE_DD_MMM.getValue();
    //дата
    public static String eeeDdMmmPattern = xorToString(xorChars(""));
    //дата для отображения
    public static String eeeDdMmmDisplay = xorToString(xorChars(""));

    public static final int eeeDdMmId = DateFormatType.EEE_DD_MM.getValue();
    //дата
    public static String eeeDdMmPattern = xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String eeeDdMmDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars(""));


    public static final int eeeDdId = DateFormatType.EEE_DD.getValue();
    //дата
    public static String eeeDdPattern = xorToString(xorChars(""));

    public static final int ddMmYyyyId = DateFormatType.DD_MM_YYYY.getValue();
    //дата
    public static String ddMmYyyyPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));
    //дата для отображения
    public static String ddMmYyyyDisplay = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    /**
     * Like the day and time-only formats, this one has a single string that also serves as its
     * display text.
     */
    public static final int yyyyMmDdId = DateFormatType.YYYY_MM_DD.getValue();
    //дата
    public static String yyyyMmDdPattern = xorToString(xorChars("")) + separator + xorToString(xorChars("")) + separator + xorToString(xorChars(""));

    // формат даты по умолчанию
    private static final int defaultFormatId = ddMmYyId;


    static {
        // This block sits below every field it reads, so all of them are already assigned when it
        // runs.
        formatCache.put(ddMmYyHhMmId, new DateFormatPattern(ddMmYyHhMmPattern, ddMmYyHhMmDisplay, ddMmYyHhMmId));
        formatCache.put(ddMmYyId, new DateFormatPattern(ddMmYyPattern, ddMmYyDisplay, ddMmYyId));
        formatCache.put(ddMmmmmYyyyHhMmId, new DateFormatPattern(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmDisplay, ddMmmmmYyyyHhMmId));
        formatCache.put(ddMmmmmYyyyId, new DateFormatPattern(ddMmmmmYyyyPattern, ddMmmmmYyyyDisplay, ddMmmmmYyyyId));
        formatCache.put(ddMmmHhMmId, new DateFormatPattern(ddMmmHhMmPattern, ddMmmHhMmDisplay, ddMmmHhMmId));
        formatCache.put(ddMmmYyId, new DateFormatPattern(ddMmmYyPattern, ddMmmYyDisplay, ddMmmYyId));
        formatCache.put(ddMmmmmId, new DateFormatPattern(ddMmmmmPattern, ddMmmmmDisplay, ddMmmmmId));
        formatCache.put(ddMmmId, new DateFormatPattern(ddMmmPattern, ddMmmDisplay, ddMmmId));
        formatCache.put(eeeDdMmYyHhMmId, new DateFormatPattern(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmDisplay, eeeDdMmYyHhMmId));
        formatCache.put(eeeDdMmYyId, new DateFormatPattern(eeeDdMmYyPattern, eeeDdMmYyDisplay, eeeDdMmYyId));
        formatCache.put(eeeDdMmmYyId, new DateFormatPattern(eeeDdMmmYyPattern, eeeDdMmmYyDisplay, eeeDdMmmYyId));
        // Five formats, eeeHhMm, dd, hhMm, eeeDd and yyyyMmDd, pass their pattern twice, as
        // pattern and as display.
        formatCache.put(eeeHhMmId, new DateFormatPattern(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmId));
        formatCache.put(ddMmId, new DateFormatPattern(ddMmPattern, ddMmDisplay, ddMmId));
        formatCache.put(ddId, new DateFormatPattern(ddPattern, ddPattern, ddId));
        formatCache.put(hhMmId, new DateFormatPattern(hhMmPattern, hhMmPattern, hhMmId));
        formatCache.put(eeeDdMmmId, new DateFormatPattern(eeeDdMmmPattern, eeeDdMmmDisplay, eeeDdMmmId));
        formatCache.put(eeeDdMmId, new DateFormatPattern(eeeDdMmPattern, eeeDdMmDisplay, eeeDdMmId));
        formatCache.put(eeeDdId, new DateFormatPattern(eeeDdPattern, eeeDdPattern, eeeDdId));
        formatCache.put(ddMmYyyyId, new DateFormatPattern(ddMmYyyyPattern, ddMmYyyyDisplay, ddMmYyyyId));
        // Twenty puts in all; if two of these type values were equal, the later put would replace
        // the earlier entry.
        formatCache.put(yyyyMmDdId, new DateFormatPattern(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));
    }

    /**
     * Only the entry under defaultFormatId is consulted; the date string goes to that
     * DateFormatPattern as it is.
     */
    static String format(String date) {
        DateFormatPattern pattern = formatCache.get(defaultFormatId);
        // The lookup cannot miss, because ddMmYyId is always put by the static block before any
        // call.
        return pattern.format(date);
    }

    // первый шаг расшифровки: однобуквенная строка маскируется отдельным ключом
    private static char[] xorChars(String s) {
        // toCharArray returns a fresh array, so the XOR steps here and in xorToString change only
        // that copy and never the literal.
        char[] cs = s.toCharArray();
        int l;
        // Only a one-character array is changed at this step, its char XORed with 43; empty and
        // longer arrays pass through untouched.
        if ((l = cs.length) < 2)
            if (l == 0) return cs;
            else cs[0] ^= 43;
        return cs;
    }

    // второй шаг расшифровки: XOR с циклическим ключом
    private static String xorToString(char[] cs) {
        int l;
        // Longer arrays are XORed with a key that repeats every five positions, so position 7 uses
        // 105 (7 % 5 is 2) and position 4 uses 43; a single char gets 21 here after the 43 of
        // xorChars, 62 in total.
        if ((l = cs.length) > 1)
            for (int i = 0; i < l; ++i)
                cs[i] ^= i % 5 == 0 ? 21 : i % 5 == 1 ? 99 : i % 5 == 2 ? 105 : i % 5 == 3 ? 1 : 43;
        else if (l == 1)
            cs[0] ^= 21;
        // intern returns the canonical instance, so equal results share one String object.
        return new String(cs).intern();
    }

}
