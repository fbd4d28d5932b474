/*
 * Hands out the program's settings, each a static Setting built from a name and a value of its
 * type, through static accessors. The one instance from settings() carries the path helpers, which
 * share lastPath: setLastPath stores a chosen file's whole path and lastDirectory gives back its
 * folder, so a file dialog can open where the user last was. The Boolean settings start false,
 * except enabled. The Integer settings are count, firstUnits, secondUnits and length.
 */
package com.brabeza.calendar;

import java.io.File;

/**
 * The program's settings.
 */
public class AppEnvironment {
    /**
     * Created once when the class loads and returned by settings(). The class has no instance
     * fields, so this object's methods only read and write the shared static settings.
     */
    private static final AppEnvironment instance = new AppEnvironment();

    private static final Setting<String> separator = new Setting<>("separator", "/");
    private static final Setting<String> mode = new Setting<>("mode", "");
    private static final Setting<Integer> count = new Setting<>("count", 10);
    private static final Setting<Integer> firstUnits = new Setting<>("firstUnits", 1);
    private static final Setting<Integer> secondUnits = new Setting<>("secondUnits", 1);
    private static final Setting<String> style = new Setting<>("style", "");
    private static final Setting<Boolean> flag = new Setting<>("flag", false);
    private static final Setting<Boolean> enabled = new Setting<>("enabled", true);
    private static final Setting<String> level = new Setting<>("level", "");
    private static final Setting<Boolean> lock = new Setting<>("lock", false);
    private static final Setting<Boolean> shared = new Setting<>("shared", false);
    private static final Setting<Boolean> auto = new Setting<>("auto", false);
    /**
     * A SimpleDateFormat pattern with the day before the month. DateSelection.pattern reads it
     * through getValue, both to title its dialogs and to parse typed dates non-leniently.
     */
    private static final Setting<String> dateFormat = new Setting<>("dateFormat", "dd/MM/yyyy");
    private static final Setting<String> formatCommand = new Setting<>("formatCommand", "");
    private static final Setting<String> user = new Setting<>("user", "");
    private static final Setting<String> key = new Setting<>("key", "");
    private static final Setting<Integer> length = new Setting<>("length", 8);
    private static final Setting<String> secret = new Setting<>("secret", "");
    private static final Setting<String> lastPath = new Setting<>("lastPath", "");
    private static final Setting<String> recentPaths = new Setting<>("recentPaths", "");

    public static Setting<String> separatorSetting() {
        return separator;
    }

    public static Setting<String> modeSetting() {
        return mode;
    }

    public static Setting<Integer> countSetting() {
        return count;
    }

    public static Setting<Integer> firstUnitsSetting() {
        return firstUnits;
    }

    public static Setting<Integer> secondUnitsSetting() {
        return secondUnits;
    }

    public static Setting<String> styleSetting() {
        return style;
    }

    public static Setting<Boolean> flagSetting() {
        return flag;
    }

    public static Setting<Boolean> enabledSetting() {
        return enabled;
    }

    public static Setting<String> levelSetting() {
        return level;
    }

    public static Setting<Boolean> lockSetting() {
        return lock;
    }

    public static Setting<Boolean> sharedSetting() {
        return shared;
    }

    public static Setting<Boolean> autoSetting() {
        return auto;
    }

    /**
     * @return the date pattern the program shows dates with
     */
    public static Setting<String> dateFormatSetting() {
        return dateFormat;
    }

    /**
     * @return the date order command, the prefix that picks a format's pattern
     */
    public static Setting<String> formatCommandSetting() {
        return formatCommand;
    }

    public static Setting<String> userSetting() {
        return user;
    }

    public static Setting<String> keySetting() {
        return key;
    }

    public static Setting<Integer> lengthSetting() {
        return length;
    }

    public static Setting<String> secretSetting() {
        return secret;
    }

    /**
     * @return the recently opened paths, one a line
     */
    static Setting<String> recentPathsSetting() {
        return recentPaths;
    }

    public static AppEnvironment settings() {
        return instance;
    }

    static String baseName() {
        return "brabeza";
    }

    static String subName() {
        return "calendar";
    }

    /**
     * @return the folder of the last path chosen in a file dialog, or ""
     */
    public String lastDirectory() {
        // An empty stored path means no file was chosen yet, so it gives "" without building a
        // File.
        String path = lastPath.read();
        // File.getParent drops the last name part, so a stored ".../plans/a.xml" gives
        // ".../plans". A bare name with no folder has no parent, and the result is then null, not
        // "".
        return path.length() == 0 ? "" : new File(path).getParent();
    }

    public void setLastPath(String path) {
        // The whole path is stored; the folder is only worked out when lastDirectory reads it.
        lastPath.write(path);
    }
}
