/*
 * Serves named settings from a Properties file that is read lazily on the first lookup, with every
 * key, default and path part taken by index from the decoded strings table. getSetting is the
 * entry point: it delegates to lookupSetting, which rejects keys outside the known set, runs
 * loadProperties once, and stores a computed default for any key the file lacks. loadProperties
 * asks getConfigPath for a file under getConfigDir, first renaming the file at strings[3] into
 * that place if needed, and otherwise falls back to a file named from baseName. The shared state
 * is the static properties object, which all callers read from.
 */
package com.brabeza.calendar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SettingsStore {

    /**
     * Decoded once at class load; all indexed uses below depend on this order, so entries cannot
     * be moved or removed without renumbering every use.
     */
    private static final String[] strings = {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
    };

    /**
     * Stays null until the first lookupSetting call creates it; once it is non-null the file is
     * never read again, even if that first read failed.
     */
    private static Properties properties = null;
    private static boolean initialized = false;

    private static String baseName = decode(toChars(""));
    private static String fileSuffix = decode(toChars(""));
    /**
     * Read from a system property, defaulting to an empty string; getConfigDir and getConfigPath
     * join path parts with it.
     */
    public static final String separator =
            System.getProperties().getProperty(decode(toChars("")), "");
    /**
     * These four entries are also in the isKnownKey set; this initializer must stay below strings,
     * because static fields initialize in textual order and an earlier position would index a null
     * array.
     */
    public static final String[] sectionNames = {
            strings[47],
            strings[41],
            strings[24],
            strings[22],
    };
    /**
     * These are computed once at class initialization and never recomputed afterwards.
     */
    public static final String defaultValue1 = Strings.translate(decode(toChars("")));
    public static final String defaultValue2 = Strings.translate(decode(toChars("")));
    public static final String defaultValue3 = Strings.translate(decode(toChars("")));
    /**
     * Default that defaultFor returns for strings[59], the text "0".
     */
    public static final String zeroText = Integer.toString(0);

    static {
        // Reassigns the values the declarations already gave; it runs after every field declared
        // above it.
        properties = null;
        initialized = false;
    }

    /**
     * Never throws: an unknown key, a null key (a NullPointerException from isKnownKey) or any
     * other failure is logged with the key appended and answered with an empty string, so callers
     * cannot tell a failure from an empty setting.
     */
    public static String getSetting(String key) {
        try {
            return lookupSetting(key);
        } catch (Exception ex) {
            ErrorLog.log(Strings.translate(strings[60]) + strings[61] + key);
            return "";
        }
    }

    /**
     * Needs a key accepted by isKnownKey; the first call creates properties and reads the file,
     * and every later call answers from memory.
     */
    private static String lookupSetting(String key) throws Exception {
        if (!isKnownKey(key)) {
            // The message is the translated strings[4] followed by the key; getSetting catches it
            // and logs its own message instead.
            StringBuffer sb = new StringBuffer(Strings.translate(strings[4]));
            sb.append(key);
            throw new Exception(sb.toString());
        }
        if (properties == null) {
            properties = new Properties();
            // An IOException, including the FileNotFoundException raised when getConfigPath(true)
            // returns an empty path, is swallowed, leaving an empty properties object so every key
            // gets its default.
            try {
                loadProperties();
            } catch (IOException ex) {
            }
        }
        // Storing the default makes repeat lookups return the same value without calling
        // defaultFor again; it lives only in memory, since nothing here writes the file.
        if (!properties.containsKey(key)) {
            putDefault(key);
        }
        return properties.getProperty(key);
    }

    /**
     * Accepts exactly the keys equal to one of strings[5] through strings[59], 55 entries listed
     * in no numeric order; a key equal only to an entry outside that range, such as strings[60],
     * is rejected, and a null key throws NullPointerException.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(strings[54]) ||
                key.equals(strings[7]) ||
                key.equals(strings[40]) ||
                key.equals(strings[59]) ||
                key.equals(strings[35]) ||
                key.equals(strings[25]) ||
                key.equals(strings[57]) ||
                key.equals(strings[37]) ||
                key.equals(strings[20]) ||
                key.equals(strings[49]) ||
                key.equals(strings[30]) ||
                key.equals(strings[43]) ||
                key.equals(strings[42]) ||
                key.equals(strings[48]) ||
                key.equals(strings[55]) ||
                key.equals(strings[45]) ||
                key.equals(strings[38]) ||
                key.equals(strings[33]) ||
                key.equals(strings[51]) ||
                key.equals(strings[19]) ||
                key.equals(strings[36]) ||
                key.equals(strings[56]) ||
                key.equals(strings[47]) ||
                key.equals(strings[41]) ||
                key.equals(strings[24]) ||
                key.equals(strings[22]) ||
                key.equals(strings[8]) ||
                key.equals(strings[15]) ||
                key.equals(strings[11]) ||
                key.equals(strings[13]) ||
                key.equals(strings[5]) ||
                key.equals(strings[23]) ||
                key.equals(strings[32]) ||
                key.equals(strings[34]) ||
                key.equals(strings[58]) ||
                key.equals(strings[26]) ||
                key.equals(strings[44]) ||
                key.equals(strings[39]) ||
                key.equals(strings[52]) ||
                key.equals(strings[27]) ||
                key.equals(strings[18]) ||
                key.equals(strings[46]) ||
                key.equals(strings[17]) ||
                key.equals(strings[29]) ||
                key.equals(strings[21]) ||
                key.equals(strings[31]) ||
                key.equals(strings[6]) ||
                key.equals(strings[14]) ||
                key.equals(strings[28]) ||
                key.equals(strings[16]) ||
                key.equals(strings[53]) ||
                key.equals(strings[12]) ||
                key.equals(strings[9]) ||
                key.equals(strings[50]) ||
                key.equals(strings[10]);
    }

    /**
     * Checks run top to bottom and the first match wins; a known key not named here, such as
     * strings[7] or strings[40], falls through to an empty string. isKnownKey is not consulted, so
     * an unknown key also gets an empty string, and a null key throws.
     */
    public static String defaultFor(String key) {
        if (key.equals(strings[35]) || key.equals(strings[42])) {
            return "";
        }
        if (key.equals(strings[6])) {
            return strings[75];
        }
        if (key.equals(strings[12])) {
            return "";
        }
        if (key.equals(strings[59])) {
            return zeroText;
        }
        // strings[57] gets strings[64] as stored, while strings[25] below gets the same text
        // passed through SettingsDateFormats.format.
        if (key.equals(strings[57])) {
            return strings[64];
        }
        if (key.equals(strings[25])) {
            return SettingsDateFormats.format(strings[64]);
        }
        if (key.equals(strings[48]) ||
                key.equals(strings[51]) ||
                key.equals(strings[9]) ||
                key.equals(strings[50])) {
            return "";
        }
        if (key.equals(strings[55])) {
            return strings[79];
        }
        if (key.equals(strings[33])) {
            return defaultValue2;
        }
        if (key.equals(strings[36])) {
            return defaultValue3;
        }
        if (key.equals(strings[45]) ||
                key.equals(strings[38])) {
            return "";
        }
        if (key.equals(strings[56])) {
            return defaultValue1;
        }
        // Two defaults are shared by three keys each: strings[34], [26] and [39] map to
        // strings[80], and strings[58], [44] and [52] map to strings[69].
        if (key.equals(strings[34])) {
            return strings[80];
        }
        if (key.equals(strings[58])) {
            return strings[69];
        }
        if (key.equals(strings[26])) {
            return strings[80];
        }
        if (key.equals(strings[44])) {
            return strings[69];
        }
        if (key.equals(strings[39])) {
            return strings[80];
        }
        if (key.equals(strings[52])) {
            return strings[69];
        }
        if (key.equals(strings[8])) {
            return strings[78];
        }
        if (key.equals(strings[15])) {
            return strings[65];
        }
        // strings[11] and strings[13] share the default strings[66].
        if (key.equals(strings[11])) {
            return strings[66];
        }
        if (key.equals(strings[13])) {
            return strings[66];
        }
        if (key.equals(strings[5])) {
            return strings[70];
        }
        if (key.equals(strings[23])) {
            return strings[68];
        }
        if (key.equals(strings[32])) {
            return "";
        }
        if (key.equals(strings[27])) {
            return strings[72];
        }
        if (key.equals(strings[18])) {
            return strings[76];
        }
        if (key.equals(strings[46])) {
            return strings[71];
        }
        if (key.equals(strings[17])) {
            return strings[77];
        }
        if (key.equals(strings[29])) {
            return strings[81];
        }
        if (key.equals(strings[21])) {
            return strings[67];
        }
        if (key.equals(strings[19])) {
            return "";
        }
        if (key.equals(strings[31])) {
            return "";
        }
        if (key.equals(strings[28])) {
            return strings[73];
        }
        if (key.equals(strings[10])) {
            return strings[74];
        }
        return "";
    }

    /**
     * Precondition: properties is already non-null, which lookupSetting ensures before calling;
     * called earlier, this would throw NullPointerException.
     */
    static void putDefault(String key) {
        properties.setProperty(key, defaultFor(key));
    }

    /**
     * The existence check uses the preferred path from getConfigPath(false), but the read uses
     * getConfigPath(true), which may return the fallback file or an empty path.
     */
    private static void loadProperties() throws IOException {
        String settingsPath = getConfigPath(false);
        File settingsFile = new File(settingsPath);
        if (!settingsFile.exists()) {
            File legacySettings = new File(strings[3]);
            if (legacySettings.exists()) {
                // The boolean result of renameTo is ignored; if no rename happens, the read below
                // looks for the fallback file.
                legacySettings.renameTo(settingsFile);
            }
        }
        // try-with-resources closes the stream even when load throws; the exception still
        // propagates to lookupSetting.
        try (FileInputStream in = new FileInputStream(getConfigPath(true))) {
            properties.load(in);
        }
    }

    /**
     * Drops only the plain space character, so tabs and other whitespace stay; for example "My
     * Calendar" becomes "MyCalendar", and an all-space string becomes empty.
     */
    private static String stripSpaces(String in) {
        StringBuffer out = new StringBuffer();
        int len = in.length();
        for (int i = 0; i < len; ++i) {
            char ch = in.charAt(i);
            if (ch != ' ') {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /**
     * With load false it returns the preferred path without touching the disk; with load true it
     * checks existence and may return the fallback path or an empty string.
     */
    public static String getConfigPath(boolean load) {
        String label;
        label = strings[1];
        try {
            // strings[1] survives only if getProperty throws; when the property is simply unset,
            // getProperty returns null and label becomes null.
            label = System.getProperty(strings[0]);
        } catch (Exception ex) {
        }

        String configPath = getConfigDir();

        // Directory part used both when getConfigDir is empty and for the fallback file below.
        String classNameDir = strings[2] + separator;
        String fileName = stripSpaces(label) + fileSuffix;

        String settingsPath;
        if (configPath.equals("")) {
            settingsPath = classNameDir + fileName;
        } else {
            // fileName is appended straight after the directory, which is why getConfigDir ends
            // with a separator.
            settingsPath = configPath + fileName;
        }

        if (load) {
            File resultFile = new File(settingsPath);
            if (!resultFile.exists()) {
                // The fallback name joins baseName and fileSuffix, whereas fileName joins the
                // stripped label and fileSuffix.
                resultFile = new File(classNameDir + baseName + fileSuffix);
                if (!resultFile.exists()) {
                    // An empty result means neither file exists; loadProperties then fails to open
                    // it and every key uses its default.
                    return "";
                }
                settingsPath = resultFile.getPath();
            }
        }
        return settingsPath;
    }

    /**
     * Joins the property value, separator, strings[62] and separator; an unset property adds
     * nothing, so the result then starts with the separator. With separator "/" and a property
     * value of "/data", the result is "/data/" + strings[62] + "/".
     */
    public static String getConfigDir() {
        StringBuffer result = new StringBuffer();
        String propertyName = strings[63];
        result.append(System.getProperties().getProperty(propertyName, ""));
        result.append(separator);
        result.append(strings[62]);
        result.append(separator);
        return result.toString();
    }

    // First stage of the string decoding: a one-character string gets its only char masked.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Because decode next XORs position 0 with 57, a single char ends up XORed with 0x13 ^
            // 57, which is 19 ^ 57 = 42.
            chars[0] ^= 0x13;
        }
        return chars;
    }

    // Second stage of the string decoding: XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // Position i takes its key from i % 5: positions 0 to 4 use 57, 56, 4, 16 and 19, and
            // position 5 starts again at 57.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 19;
                    break;
            }
            // XOR is its own inverse, so applying it twice restores the input; the array is
            // changed in place, but toChars hands over a fresh array from toCharArray, so the
            // source string is untouched.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns one shared instance per distinct text; comparisons in this file still use
        // equals, so they do not depend on it.
        return new String(chars).intern();
    }

    /**
     * Vector's methods each synchronize on the vector itself.
     */
    private static final Vector<PendingItem> pending = new Vector<>();
    /**
     * Each key maps to its own Vector of PendingItem; the HashMap itself has no synchronization.
     */
    private static final Map<String, Vector<PendingItem>> pendingByKey = new HashMap<String, Vector<PendingItem>>();
    /**
     * Public and mutable, so any class can change it at run time; it starts false.
     */
    public static boolean enabled = false;
}
