/*
 * Builds a table of SimpleDateFormat patterns keyed by DateFormatType id and formats dates with
 * them. The static initializer assembles each pattern, many from localeKeys pieces joined by the
 * separator setting, and stores a DateFormatSpec holding a DMY and an MDY variant for each id.
 * refresh rereads the separator and rebuilds only the separator-based entries, and formatAll calls
 * it first so a changed separator shows up there. Lookups choose a variant through
 * DateFormatSpec.getPattern with a prefix string, and findMatchingId maps the stored date format
 * setting back to an id.
 */
package com.brabeza.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

public class DateFormats {
    /**
     * Id-to-spec table; HashMap iteration order is unspecified, so formatAll and findMatchingId
     * visit the specs in no fixed order.
     */
    private static HashMap<Integer, DateFormatSpec> formatsById = new HashMap<Integer, DateFormatSpec>();
    /**
     * Read once at class load and replaced only by refresh; patterns built before a refresh keep
     * the old separator.
     */
    private static String separator = AppEnvironment.separatorSetting().getValue();

    /**
     * Each id copies its DateFormatType value, and it is the key in formatsById, so two types with
     * the same value would leave only the later put in the map.
     */
    public static final int ddMmYyHhMmId = DateFormatType.DD_MM_YY_HH_MM.getValue();
    /**
     * These pattern fields are public and non-final; refresh reassigns the separator-based ones,
     * so readers see whatever was last built.
     */
    public static String ddMmYyHhMmDmyPattern;
    public static String ddMmYyHhMmMdyPattern;

    public static final int ddMmYyId = DateFormatType.DD_MM_YY.getValue();
    public static String ddMmYyDmyPattern;
    public static String ddMmYyMdyPattern;

    public static final int ddMmmmmYyyyHhMmId = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmDmyPattern;
    public static String ddMmmmmYyyyHhMmMdyPattern;

    public static final int ddMmmmmYyyyId = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String ddMmmmmYyyyDmyPattern;
    public static String ddMmmmmYyyyMdyPattern;

    public static final int ddMmmHhMmId = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmDmyPattern;
    public static String ddMmmHhMmMdyPattern;

    public static final int ddMmmYyId = DateFormatType.DD_MMM_YY.getValue();
    public static String ddMmmYyDmyPattern;
    public static String ddMmmYyMdyPattern;

    public static final int ddMmmmmId = DateFormatType.DD_MMMMM.getValue();
    public static String ddMmmmmDmyPattern;
    public static String ddMmmmmMdyPattern;

    public static final int ddMmmId = DateFormatType.DD_MMM.getValue();
    public static String ddMmmDmyPattern;
    public static String ddMmmMdyPattern;

    public static final int eeeDdMmYyHhMmId = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmDmyPattern;
    public static String eeeDdMmYyHhMmMdyPattern;

    public static final int eeeDdMmYyId = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyDmyPattern;
    public static String eeeDdMmYyMdyPattern;

    public static final int eeeDdMmmYyId = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyDmyPattern;
    public static String eeeDdMmmYyMdyPattern;

    /**
     * This type has one pattern, and the static block puts it in both the DMY and MDY slots.
     */
    public static final int eeeHhMmId = DateFormatType.EEE_HH_MM.getValue();
    public static String eeeHhMmPattern;

    public static final int ddMmId = DateFormatType.DD_MM.getValue();
    public static String ddMmDmyPattern;
    public static String ddMmMdyPattern;

    public static final int ddId = DateFormatType.DD.getValue();
    public static String ddPattern;

    public static final int hhMmId = DateFormatType.HH_MM.getValue();
    public static String hhMmPattern;

    public static final int eeeDdMmmId = DateFormatType.EEE_DD_MMM.getValue();
    public static String eeeDdMmmDmyPattern;
    public static String eeeDdMmmMdyPattern;

    public static final int eeeDdMmId = DateFormatType.EEE_DD_MM.getValue();
    public static String eeeDdMmDmyPattern;
    public static String eeeDdMmMdyPattern;

    public static final int eeeDdId = DateFormatType.EEE_DD.getValue();
    public static String eeeDdPattern;

    public static final int ddMmYyyyId = DateFormatType.DD_MM_YYYY.getValue();
    public static String ddMmYyyyDmyPattern;
    public static String ddMmYyyyMdyPattern;

    public static final int yyyyMmDdId = DateFormatType.YYYY_MM_DD.getValue();
    public static String yyyyMmDdPattern;

    /**
     * Ten pieces indexed 0 to 9: indexes 0, 1 and 2 are compared with prefixes in findMatchingId
     * and dateOrderOf, and 3 to 9 are joined into patterns. The declaration comes before the
     * static block, so the array is filled when the block reads it.
     */
    private static final String[] localeKeys = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    static {
        // The DMY variant puts piece 3 before piece 6 and the MDY variant swaps them; the trailing
        // piece stays in place. With a separator "/", the DMY form is localeKeys[3] + "/" +
        // localeKeys[6] + "/" + localeKeys[4].
        ddMmYyHhMmDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[4];
        ddMmYyHhMmMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[4];

        ddMmYyDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[9];
        ddMmYyMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[9];

        // These patterns come from constants with no separator, so refresh does not rebuild them.
        ddMmmmmYyyyHhMmDmyPattern = decodeString(decodeChars(""));
        ddMmmmmYyyyHhMmMdyPattern = decodeString(decodeChars(""));
        ddMmmmmYyyyDmyPattern = decodeString(decodeChars(""));
        ddMmmmmYyyyMdyPattern = decodeString(decodeChars(""));

        ddMmmHhMmDmyPattern = decodeString(decodeChars(""));
        ddMmmHhMmMdyPattern = decodeString(decodeChars(""));
        ddMmmYyDmyPattern = decodeString(decodeChars(""));
        ddMmmYyMdyPattern = decodeString(decodeChars(""));

        ddMmmmmDmyPattern = decodeString(decodeChars(""));
        ddMmmmmMdyPattern = decodeString(decodeChars(""));
        ddMmmDmyPattern = decodeString(decodeChars(""));
        ddMmmMdyPattern = decodeString(decodeChars(""));

        // The eee variants differ in their pieces as well as their order: DMY starts with piece 8
        // followed by 6, and MDY starts with piece 5 followed by 3.
        eeeDdMmYyHhMmDmyPattern = localeKeys[8] + separator + localeKeys[6] + separator + localeKeys[4];
        eeeDdMmYyHhMmMdyPattern = localeKeys[5] + separator + localeKeys[3] + separator + localeKeys[4];

        eeeDdMmYyDmyPattern = localeKeys[8] + separator + localeKeys[6] + separator + localeKeys[9];
        eeeDdMmYyMdyPattern = localeKeys[5] + separator + localeKeys[3] + separator + localeKeys[9];

        eeeDdMmmYyDmyPattern = decodeString(decodeChars(""));
        eeeDdMmmYyMdyPattern = decodeString(decodeChars(""));

        eeeHhMmPattern = decodeString(decodeChars(""));
        eeeDdMmDmyPattern = localeKeys[8] + separator + localeKeys[6];
        eeeDdMmMdyPattern = localeKeys[5] + separator + localeKeys[3];

        ddMmDmyPattern = localeKeys[3] + separator + localeKeys[6];
        ddMmMdyPattern = localeKeys[6] + separator + localeKeys[3];

        // Piece 3 on its own has no separator, so refresh leaves ddPattern and eeeDdPattern as
        // they are.
        ddPattern = localeKeys[3];

        hhMmPattern = decodeString(decodeChars(""));

        eeeDdPattern = localeKeys[8];
        eeeDdMmmDmyPattern = decodeString(decodeChars(""));
        eeeDdMmmMdyPattern = decodeString(decodeChars(""));

        ddMmYyyyDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[7];
        ddMmYyyyMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[7];

        // One ordering, pieces 7, 6 and 3, used for both variants.
        yyyyMmDdPattern = localeKeys[7] + separator + localeKeys[6] + separator + localeKeys[3];

        // Registers twenty ids. Single-layout types (eeeHhMm, dd, hhMm, eeeDd and yyyyMmDd) store
        // the same pattern in both slots, so the prefix never changes their output.
        formatsById.put(ddMmYyHhMmId, new DateFormatSpec(ddMmYyHhMmDmyPattern, ddMmYyHhMmMdyPattern, ddMmYyHhMmId));
        formatsById.put(ddMmYyId, new DateFormatSpec(ddMmYyDmyPattern, ddMmYyMdyPattern, ddMmYyId));
        formatsById.put(ddMmmmmYyyyHhMmId, new DateFormatSpec(ddMmmmmYyyyHhMmDmyPattern, ddMmmmmYyyyHhMmMdyPattern, ddMmmmmYyyyHhMmId));
        formatsById.put(ddMmmmmYyyyId, new DateFormatSpec(ddMmmmmYyyyDmyPattern, ddMmmmmYyyyMdyPattern, ddMmmmmYyyyId));
        formatsById.put(ddMmmHhMmId, new DateFormatSpec(ddMmmHhMmDmyPattern, ddMmmHhMmMdyPattern, ddMmmHhMmId));
        formatsById.put(ddMmmYyId, new DateFormatSpec(ddMmmYyDmyPattern, ddMmmYyMdyPattern, ddMmmYyId));
        formatsById.put(ddMmmmmId, new DateFormatSpec(ddMmmmmDmyPattern, ddMmmmmMdyPattern, ddMmmmmId));
        formatsById.put(ddMmmId, new DateFormatSpec(ddMmmDmyPattern, ddMmmMdyPattern, ddMmmId));
        formatsById.put(eeeDdMmYyHhMmId, new DateFormatSpec(eeeDdMmYyHhMmDmyPattern, eeeDdMmYyHhMmMdyPattern, eeeDdMmYyHhMmId));
        formatsById.put(eeeDdMmYyId, new DateFormatSpec(eeeDdMmYyDmyPattern, eeeDdMmYyMdyPattern, eeeDdMmYyId));
        formatsById.put(eeeDdMmmYyId, new DateFormatSpec(eeeDdMmmYyDmyPattern, eeeDdMmmYyMdyPattern, eeeDdMmmYyId));
        formatsById.put(eeeHhMmId, new DateFormatSpec(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmId));
        formatsById.put(ddMmId, new DateFormatSpec(ddMmDmyPattern, ddMmMdyPattern, ddMmId));
        formatsById.put(ddId, new DateFormatSpec(ddPattern, ddPattern, ddId));
        formatsById.put(hhMmId, new DateFormatSpec(hhMmPattern, hhMmPattern, hhMmId));
        formatsById.put(eeeDdMmmId, new DateFormatSpec(eeeDdMmmDmyPattern, eeeDdMmmMdyPattern, eeeDdMmmId));
        formatsById.put(eeeDdMmId, new DateFormatSpec(eeeDdMmDmyPattern, eeeDdMmMdyPattern, eeeDdMmId));
        formatsById.put(eeeDdId, new DateFormatSpec(eeeDdPattern, eeeDdPattern, eeeDdId));
        formatsById.put(ddMmYyyyId, new DateFormatSpec(ddMmYyyyDmyPattern, ddMmYyyyMdyPattern, ddMmYyyyId));
        formatsById.put(yyyyMmDdId, new DateFormatSpec(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));
    }

    /**
     * formatPattern does not use this id; its fallback is ddMmYyDmyPattern. Only defaultPattern
     * reads it.
     */
    private static final int defaultFormatId = ddMmYyId;

    /**
     * Rebuilds the eight separator-based patterns and replaces their specs in formatsById, so
     * later lookups use the current separator. Entries built only from constants are not touched.
     */
    static void refresh() {
        // stopFlag is captured before any work is done; the final step may set the flag to the
        // negation of this value.
        boolean stop = ControlFlags.stopFlag;
        separator = AppEnvironment.separatorSetting().getValue();

        ddMmYyHhMmDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[4];
        ddMmYyHhMmMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[4];
        formatsById.put(ddMmYyHhMmId, new DateFormatSpec(ddMmYyHhMmDmyPattern, ddMmYyHhMmMdyPattern, ddMmYyHhMmId));

        ddMmYyDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[9];
        ddMmYyMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[9];
        formatsById.put(ddMmYyId, new DateFormatSpec(ddMmYyDmyPattern, ddMmYyMdyPattern, ddMmYyId));

        eeeDdMmYyHhMmDmyPattern = localeKeys[8] + separator + localeKeys[6] + separator + localeKeys[4];
        eeeDdMmYyHhMmMdyPattern = localeKeys[5] + separator + localeKeys[3] + separator + localeKeys[4];
        formatsById.put(eeeDdMmYyHhMmId, new DateFormatSpec(eeeDdMmYyHhMmDmyPattern, eeeDdMmYyHhMmMdyPattern, eeeDdMmYyHhMmId));

        eeeDdMmYyDmyPattern = localeKeys[8] + separator + localeKeys[6] + separator + localeKeys[9];
        eeeDdMmYyMdyPattern = localeKeys[5] + separator + localeKeys[3] + separator + localeKeys[9];
        formatsById.put(eeeDdMmYyId, new DateFormatSpec(eeeDdMmYyDmyPattern, eeeDdMmYyMdyPattern, eeeDdMmYyId));

        ddMmDmyPattern = localeKeys[3] + separator + localeKeys[6];
        ddMmMdyPattern = localeKeys[6] + separator + localeKeys[3];
        formatsById.put(ddMmId, new DateFormatSpec(ddMmDmyPattern, ddMmMdyPattern, ddMmId));

        eeeDdMmDmyPattern = localeKeys[8] + separator + localeKeys[6];
        eeeDdMmMdyPattern = localeKeys[5] + separator + localeKeys[3];
        formatsById.put(eeeDdMmId, new DateFormatSpec(eeeDdMmDmyPattern, eeeDdMmMdyPattern, eeeDdMmId));

        ddMmYyyyDmyPattern = localeKeys[3] + separator + localeKeys[6] + separator + localeKeys[7];
        ddMmYyyyMdyPattern = localeKeys[6] + separator + localeKeys[3] + separator + localeKeys[7];
        formatsById.put(ddMmYyyyId, new DateFormatSpec(ddMmYyyyDmyPattern, ddMmYyyyMdyPattern, ddMmYyyyId));
        yyyyMmDdPattern = localeKeys[7] + separator + localeKeys[6] + separator + localeKeys[3];
        formatsById.put(yyyyMmDdId, new DateFormatSpec(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));

        // The stop flag is changed only when SPVFrame.toggleState is nonzero; otherwise refresh
        // leaves it as it was.
        if (SPVFrame.toggleState != 0) {
            ControlFlags.stopFlag = !stop;
        }
    }

    /**
     * An unknown id falls back to ddMmYyDmyPattern instead of returning null, whatever lc is. For
     * a known id, lc picks the variant through getPattern.
     */
    static String formatPattern(int formatId, String lc) {
        DateFormatSpec f = formatsById.get(formatId);
        return null != f ? f.getPattern(lc) : ddMmYyDmyPattern;
    }

    /**
     * Returns one formatted string per registered spec. stop is read before refresh, so a flag
     * change made inside refresh does not affect this call. If stop was set on entry, the loop
     * returns at its first pass with an empty vector.
     */
    static Vector<String> formatAll(Date t, String lc) {
        boolean stop = ControlFlags.stopFlag;
        refresh();
		Vector<String> s = new Vector<String>();

		for (DateFormatSpec f : formatsById.values()) {
            if (stop) {
                return s;
            }
            String df = formatWith(t, f, lc);
            s.add(df);
		}

        return s;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls. An invalid pattern makes the constructor throw IllegalArgumentException.
     */
    private static String formatWith(Date t, DateFormatSpec f, String lc) {
        SimpleDateFormat sdf = new SimpleDateFormat(f.getPattern(lc));
        return sdf.format(t);
    }

    /**
     * Compares the stored date format setting with each spec's patterns for prefixes
     * localeKeys[1], [0] and [2], returning the first matching id, or -1 if none match. When stop
     * was set on entry, it returns after the first spec visited: 1 if that spec matched under
     * localeKeys[1], otherwise 0.
     */
    static int findMatchingId() {
        boolean stop = ControlFlags.stopFlag;
        String keyName = AppEnvironment.dateFormatSetting().getValue();
        for (DateFormatSpec f : formatsById.values()) {
            // This match is computed before the stop check so the early return can report it.
            boolean matches = keyName.equals(f.getPattern(localeKeys[1]));
            if (stop) {
                return matches ? 1 : 0;
            }
            if (matches
                    || keyName.equals(f.getPattern(localeKeys[0]))
                    || keyName.equals(f.getPattern(localeKeys[2]))) {
                return f.getId();
            }
        }
        return -1;
    }

    /**
     * The ddMmYy entry is put by the static block and again by refresh, so this get finds a spec.
     */
    static String defaultPattern(String prefix) {
        return formatsById.get(defaultFormatId).getPattern(prefix);
    }

    /**
     * Uses the raw date format setting as the pattern, without formatsById; an invalid setting
     * makes SimpleDateFormat throw IllegalArgumentException.
     */
    public static String formatDate(Date date) {
        String keyName = AppEnvironment.dateFormatSetting().getValue();
        return new SimpleDateFormat(keyName).format(date);
    }

    public static String formatDdMmYy(Date date) {
        // The format command setting is the prefix that selects the DMY or MDY variant.
        String prefix = AppEnvironment.formatCommandSetting().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern(ddMmYyId, prefix));
        return sdf.format(date);
    }

    public static String formatDdMm(Date date) {
        String prefix = AppEnvironment.formatCommandSetting().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern(ddMmId, prefix));
        return sdf.format(date);
    }

    /**
     * Returns a new formatter on each call, so the caller has its own instance.
     */
    public static SimpleDateFormat dateFormatter() {
        String prefix = AppEnvironment.formatCommandSetting().getValue();
        return new SimpleDateFormat(formatPattern(ddMmYyId, prefix));
    }

    public static String formatDefault(Date date) {
        return dateFormatter().format(date);
    }

    /**
     * localeKeys[0] gives DMY, localeKeys[2] gives MDY, and any other prefix keeps YMD. A null
     * prefix throws NullPointerException at equals.
     */
    public static DateOrder dateOrderOf(String prefix) {
        DateOrder mode = DateOrder.YMD;

        if (prefix.equals(localeKeys[0])) {
            mode = DateOrder.DMY;
        } else if (prefix.equals(localeKeys[2])) {
            mode = DateOrder.MDY;
        }

        return mode;
    }

    // Second stage of the string constant decoding: XOR with a five-value key cycle.
    private static String decodeString(char[] chars) {
        for (int i = 0, j = chars.length; i < j; i++) {
            // Each position uses the key for i mod 5. For example, index 7 gives 7 mod 5 = 2 and
            // is XORed with 76. The array is changed in place.
            chars[i] ^= (i % 5 == 4 ? 0x19 : i % 5 == 3 ? 57 : i % 5 == 2 ? 76 : i % 5 == 1 ? 114 : 103);
        }

        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    // First stage of the string constant decoding: only single-character strings are changed.
    private static char[] decodeChars(String s) {
        // toCharArray returns a new array, so the in-place XOR in decodeString never touches s. A
        // one-character string is XORed with 0x19 here and then with 103 at position 0 in
        // decodeString.
        char[] ca = s.toCharArray();

        if (ca.length == 1) {
            ca[0] ^= 0x19;
        }

        return ca;
    }
}
