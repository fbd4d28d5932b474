/*
 * Static helpers for the application's Swing frame. They build paths for data, settings, index,
 * history, bookmarks and cache files, make spacers scaled by a global font scale, export the
 * current document through a file chooser, validate text with a validator chosen by platform,
 * check a configuration file and report failure codes, and set up the look and feel, default
 * locale and UI fonts. Fixed text comes from a static string table that methods reach only by
 * index. Static fields hold the state shared between calls; isSupportedLocale stays false until
 * initLookAndFeel fills the locale list, and applyFonts reads the default locale that
 * initLookAndFeel may set, so call order matters.
 */
package com.brabeza.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.Document;
import com.brabeza.ExportException;

/**
 * Utility class for application
 */

public class AppUtils implements Configurable {
  /**
   * Built once during class initialization: each literal goes through xorChars and then
   * decodeString. Methods below refer to entries only by position, from 0 up to 92, the last of
   * the 93 entries, so inserting or removing an entry shifts every later index.
   */
  private static final String[] strings = new String[]{
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

  public static final Color backgroundColor = Color.lightGray;
  public static final Color highlightColor = Color.blue;

  /**
   * Stays null until applyFonts runs, so getFont returns null before then.
   */
  private static Font currentFont = null;
  /**
   * Multiplier read by scaleSize and verticalSpacer; it starts at 1, and initLookAndFeel may raise
   * it to 1.2.
   */
  private static float fontScale = 1;
  /**
   * A path segment that already ends with the separator, so getLocalizedHelpPath can append the
   * locale segment directly.
   */
  private static final String dataPath = decodeString(xorChars("")) + Strings.separator;
  /**
   * Filled only by initLookAndFeel, which appends the six locales on each call; a repeated call
   * leaves duplicates, which contains checks ignore.
   */
  private static Vector<Locale> supportedLocales = new Vector<>();
  /**
   * Row numbers taken from the last document given to loadState and read by isNotSelected.
   */
  private static ArrayList<Integer> selectedIndices = new ArrayList<>();
  private static boolean hasFlag = false;
  private static boolean verbose = false;

  public static float getFontScale() {
    return fontScale;
  }

  protected static void setFontScale(float fontScale) {
    AppUtils.fontScale = fontScale;
  }

  /**
   * For example, 10 at scale 1.2 gives 12.0.
   */
  public static float scaleSize(float n) {
    return n * fontScale;
  }

  /**
   * Returns the text before the last separator, with the separator appended on request. With "/"
   * as separator, "a/b/c.txt" gives "a/b" or "a/b/". A path without a separator makes lastIndexOf
   * return -1, substring throws, and the catch returns "". A null path is also caught and returns
   * "".
   */
  public static String parentPath(String path, boolean withSeparator) {
    try {
      int index = path.lastIndexOf(Strings.separator);
      return path.substring(0, index) + (withSeparator ? Strings.separator : "");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Returns the text after the last separator, so "a/b/c.txt" gives "c.txt". A path with no
   * separator gives "" rather than the whole path. A null path throws, because nothing here
   * catches it.
   */
  public static String fileName(String path) {
    boolean branchFlag = Strings.branchFlag;
    int index = path.lastIndexOf(Strings.separator);
    String result = "";
    if (index > -1) {
      result = path.substring(index + 1, path.length());
      // strip trailing characters while the name ends with the suffix; an empty suffix strips none
      while (!"".isEmpty() && result.endsWith("")) {
        result = result.substring(0, result.length() - 1);
        if (branchFlag) {
          break;
        }
        if (branchFlag) {
          return "";
        }
      }
    }
    return result;
  }

  // helper method to create a button
  public static JButton createButton(String text, ActionListener listener) {
    JButton button = new JButton(text);
    // The action command matches the visible text, so a shared listener can tell buttons apart by
    // getActionCommand.
    button.setActionCommand(text);
    button.addActionListener(listener);
    return button;
  }

  // helper method to create a spacer
  public static Component horizontalSpacer() {
    // Five pixels, not scaled by fontScale, unlike verticalSpacer.
    return horizontalStrut(5);
  }

  // helper method to create a spacer
  public static Component horizontalStrut(int length) {
    return Box.createRigidArea(new Dimension(length, 0));
  }

  // helper method to create a spacer
  public static Component verticalSpacer() {
    // The int cast truncates: at a scale of 1.25 the height is 12, not 12.5.
    return verticalStrut((int) scaleSize(10));
  }

  // helper method to create a spacer
  public static Component verticalStrut(int padding) {
    return Box.createRigidArea(new Dimension(0, padding));
  }

  /**
   * Application data directory
   *
   * @return String
   */
  public static String getAppDataDir() {
    // Base for getSettingsDir and getAppIcon; it is resolved against SPVFrame.rootPath on each
    // call, so it follows any change there.
    return SPVFrame.rootPath() + strings[82];
  }

  public static String getSettingsDir() {
    return getAppDataDir() + strings[28];
  }

  /**
   * Returns the base directory path for data files
   *
   * @return String
   */
  public static String getBaseDir() {
    // Shared base for the index, history, bookmarks and cache file paths below.
    return SPVFrame.rootPath() + strings[92];
  }

  /**
   * Returns a path below a system property directory, chosen by the current locale
   *
   * @return String
   */
  public static String getLocalizedHelpPath() {
    // The locale segment defaults to one table entry and is replaced when the default locale
    // equals one of six help locales. While branchFlag is false, each matching group leaves the
    // labelled block, so the first match wins. When it is true, later groups are still tested and
    // a later match overwrites the result.
    boolean branchFlag = Strings.branchFlag;
    // The property defaults to "", so an unset property still produces a path.
    String dir = System.getProperties().getProperty(strings[13], "");
    String result = strings[10];
    Locale locale = Locale.getDefault();
    select:
    {
      if (locale.equals(LocaleIds.firstHelpLocale)
        || locale.equals(LocaleIds.secondHelpLocale)
        || locale.equals(LocaleIds.thirdHelpLocale)) {
        result = strings[7];
        if (!branchFlag) {
          break select;
        }
      }

      if (locale.equals(LocaleIds.fourthHelpLocale)
        || locale.equals(LocaleIds.fifthHelpLocale)) {
        result = strings[9];
        if (!branchFlag) {
          break select;
        }
      }

      if (locale.equals(LocaleIds.sixthHelpLocale)) {
        result = strings[8];
      }
    }

    // Ensures a single separator between the property directory and dataPath; an empty property
    // becomes just the separator.
    if (!dir.endsWith(Strings.separator)) {
      dir += Strings.separator;
    }

    // Order of parts: table prefix, property directory, dataPath, locale segment, separator, table
    // entry, trailing separator.
    return strings[12] + dir + dataPath + result + Strings.separator + strings[11] + Strings.separator;
  }

  public static String getConfigFilePath() {
    // First choice is the settings file inside the directory the resolver derives from the
    // environment's base and sub names.
    DirectoryResolver resolver = new DirectoryResolver(AppEnvironment.baseName(), AppEnvironment.subName());
    String path = resolver.getDirectory() + File.separator + strings[5];
    File settingsFile = new File(path);
    if (settingsFile.exists()) {
      ErrorLog.message(strings[3]);
      return settingsFile.getPath();
    }

    // fall back to a folder below the directory named by a system property
    path = System.getProperties().getProperty(strings[4], "") + File.separator + strings[0] + File.separator + strings[5];
    File oldSettingsFile = new File(path);
    // When the fallback file is missing, an error is logged but the same path is still returned,
    // so callers must check that it exists, as checkLicenseState does with Flags.isReadable.
    if (!oldSettingsFile.exists()) {
      ErrorLog.error(strings[2] + path);
      if (!Strings.branchFlag) {
        return path;
      }
    }
    // Both exits after the fallback return the same path; they differ only in the message logged.
    ErrorLog.message(strings[1]);
    return path;
  }

  /**
   * Returns the full path to the index file
   *
   * @return String
   */
  public static String getIndexFilePath() {
    return getBaseDir() + strings[24];
  }

  public static String getHistoryFilePath() {
    return getBaseDir() + strings[6];
  }

  public static String getBookmarksFilePath() {
    return getBaseDir() + strings[14];
  }

  public static String getCacheFilePath() {
    return getBaseDir() + strings[15];
  }

  /**
   * Probes by opening and immediately closing a reader. Any exception, whether a missing file, a
   * directory or no permission, gives false. The content is not checked.
   */
  public static boolean canReadIndexFile() {
    try {
      FileReader r = new FileReader(getIndexFilePath());
      r.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * The same open-and-close probe, against the cache path.
   */
  public static boolean canReadCacheFile() {
    try {
      FileReader r = new FileReader(getCacheFilePath());
      r.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * The same open-and-close probe, against the history path.
   */
  public static boolean canReadHistoryFile() {
    try {
      FileReader r = new FileReader(getHistoryFilePath());
      r.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * The same open-and-close probe, against the bookmarks path.
   */
  public static boolean canReadBookmarksFile() {
    try {
      FileReader r = new FileReader(getBookmarksFilePath());
      r.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static boolean isNotSelected(int row) {
    // The int is boxed, so contains compares by value: row 3 matches a stored Integer 3.
    return !selectedIndices.contains(row);
  }

  public static boolean isFlagSet() {
    return hasFlag;
  }

  /**
   * Resets both fields first, so a null document leaves no rows selected and the flag false;
   * otherwise the document's list and flag replace them.
   */
  public void loadState(Document doc) {
    selectedIndices.clear();
    hasFlag = false;

    if (doc != null) {
      selectedIndices = doc.getSelectedIndices();
      hasFlag = doc.hasFlag();
    }
  }

  /**
   * Exports the current document to a file chosen by the user
   */
  public static void exportDocument() {
    // Shows a save dialog that opens in the last used directory when one is stored. Cancelling, or
    // having no current document, exports nothing.
    JFileChooser exportFileDialog = new JFileChooser();
    FileFilter filter = new ExportFileFilter();
    String baseDirectory = AppEnvironment.settings().lastDirectory();
    if (baseDirectory != null && baseDirectory.length() > 0) {
      exportFileDialog.setCurrentDirectory(new File(baseDirectory));
    }
    exportFileDialog.setFileFilter(filter);
    if (exportFileDialog.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      String path = exportFileDialog.getSelectedFile().getAbsolutePath();
      // The remembered path is the one the user chose, stored before any extension is appended
      // below.
      AppEnvironment.settings().setLastPath(exportFileDialog.getSelectedFile().getPath());
      if (Strings.branchFlag) {
        return;
      }
      // A name the filter rejects gets the filter's extension, so "report" becomes "report"
      // followed by the extension.
      if (!filter.accepts(path)) {
        path += filter.getExtension();
      }
      if (SPVFrame.getDocument() != null) {
        SPVFrame.prepareView();
        try {
          SPVFrame.prepareView();
          SPVFrame.getDocument().export(path);
          ErrorLog.notice(Strings.lookup(strings[91]) + path);
        } catch (ExportException e) {
          // An export failure shows status code 30 with a looked-up message instead of the success
          // notice.
          ErrorLog.status(30, Strings.lookup(strings[90]));
        }
        // Runs after both success and failure, so the view is refreshed either way.
        SPVFrame.refresh(true);
      }
    }
  }

  /**
   * Replaces spaces with a replacement sequence
   *
   * @param name Text to encode
   * @return text with spaces replaced.
   */
  public static String encodeSpaces(String name) {
    // Copies the input character by character and replaces each space with table entry 25, so "a
    // b" becomes "a", the entry, then "b". Empty input returns "". A null input throws on
    // length().
    boolean branchFlag = Strings.branchFlag;
    StringBuffer buffer = new StringBuffer();
    int length = name.length();
    for (int i = 0; i < length; i++) {
      // When branchFlag is set, the input is returned unchanged on the first character.
      if (branchFlag) {
        return name;
      }
      char c = name.charAt(i);
      if (c == ' ') {
        buffer.append(strings[25]);
        if (branchFlag) {
          buffer.append(c);
        }
      } else {
        buffer.append(c);
      }
      if (branchFlag) {
        break;
      }
    }
    return buffer.toString();
  }

  /**
   * Validates text with the validator that fits the current platform
   *
   * @param text   Text to validate
   * @param filter filter passed to the validator on some platforms
   * @return {@code true} if the text is valid
   */
  public static boolean matchesFilter(String text, String filter) {
    // Maps the operating system type's ordinal through LookupTables.osTypeMap to a code. Codes 1
    // and 2 use FileValidator with the filter; code 3 uses NameValidator; codes 4 and 5 use
    // PathValidator; any other code gives false. The filter is read only for codes 1 and 2.
    boolean branchFlag = Strings.branchFlag;
    boolean result = false;
    OsDetector osDetector = new OsDetector();
    validate:
    {
      switch (LookupTables.osTypeMap[osDetector.getType().ordinal()]) {
        case 1:
        case 2:
          result = new FileValidator().validate(text, filter);
          if (branchFlag) {
            break;
          }
          return result;
        case 3:
          // Leaves only the switch, so code 3 continues to NameValidator below.
          break;
        case 4:
        case 5:
          // Leaves the whole labelled block and skips NameValidator, so codes 4 and 5 reach
          // PathValidator.
          break validate;
        default:
          return result;
      }
      result = new NameValidator().validate(text);
      if (!branchFlag) {
        return result;
      }
    }
    result = new PathValidator().validate(text);
    return result;
  }

  /**
   * Validates text with an empty filter.
   *
   * @param text Text to validate
   * @return true if the text appears to be valid
   */
  public static boolean isValid(String text) {
    return validateWithFallback(text, "");
  }

  /**
   * Validates text and logs an error if it is invalid.
   * Retries the validation with a prefix if the first validation fails.
   *
   * @param text   Text to validate
   * @param filter Filter passed to the validator
   * @return true if text is valid
   */
  public static boolean validateWithFallback(String text, String filter) {
    // Tries the text as given, then once more with table entry 88 prefixed. If both fail, code 20
    // is reported and false is returned.
    boolean valid = matchesFilter(text, filter);
    if (!valid) {
      // retry with a prefix
      valid = matchesFilter(strings[88] + text, filter);
    }
    if (!valid) {
      ErrorLog.report(20, strings[87]);
    }
    return valid;
  }

  /**
   * Checks the state stored in the configuration file and reports a failure code if the check fails
   *
   * @param error     forces the check to fail
   * @param feature   value checked against the configuration
   * @param isEnabled if false, a failed check returns false without reporting
   * @return true if the check passed
   */
  static boolean checkLicenseState(boolean error, int feature, boolean isEnabled) {
    // Runs the checks in order and keeps the first failure code. A forced error gives 4; an
    // unreadable config file gives 1; config that does not match the feature gives 2; blocked
    // config gives 3; restricted config gives 7. Matching config that is neither blocked nor
    // restricted returns true. While branchFlag is false, each failure returns at once.
    boolean branchFlag = Strings.branchFlag;
    int failureCode;

    if (error) {
      failureCode = 4;
      if (!branchFlag) {
        // The short-circuit && skips handleFailure when isEnabled is false, so a disabled check
        // fails silently.
        return isEnabled && LicenseChecker.handleFailure(failureCode);
      }
    }

    if (!Flags.isReadable(getConfigFilePath())) {
      failureCode = 1;
      if (!branchFlag) {
        return isEnabled && LicenseChecker.handleFailure(failureCode);
      }
    }

    String config = null;
    try {
      config = Flags.read(getConfigFilePath());
    } catch (Exception e) {
      // A read failure is not reported here; the content checks that follow decide the failure
      // code.
      config = "";
    }

    if (Flags.matches(config, feature)) {
      if (Flags.isBlocked(config)) {
        failureCode = 3;
        if (!branchFlag) {
          return isEnabled && LicenseChecker.handleFailure(failureCode);
        }
      }

      if (!Flags.isRestricted(config)) {
        return true;
      }
      failureCode = 7;
      // With branchFlag set, restricted config still passes; otherwise code 7 goes to
      // handleFailure.
      if (branchFlag) {
        return true;
      }
    } else {
      failureCode = 2;
    }

    return isEnabled && LicenseChecker.handleFailure(failureCode);
  }

  /**
   * Returns the theme index read from a system property
   *
   * @return 0 if the property is empty, otherwise 1
   */
  public static int getThemeIndex() {
    // Any non-empty property value gives 1, whatever its content.
    return System.getProperties().getProperty(strings[86], "").equals("") ? 0 : 1;
  }

  /**
   * Checks if a system property starts with a given prefix
   *
   * @return true if the lower-cased property starts with the prefix
   */
  public static boolean systemPropertyHasPrefix() {
    // Only the property value is lower-cased, so the table prefix must itself be lower case to
    // match.
    return System.getProperties().getProperty(strings[83], "").toLowerCase().startsWith(strings[84]);
  }

  /**
   * Checks if the system look and feel is the current one
   *
   * @return true if the system look and feel is in use.
   */
  public static boolean isSystemLookAndFeel() {
    // Both must hold: the property prefix, and the installed look and feel's class name equal to
    // the system look and feel class name.
    return systemPropertyHasPrefix() && (UIManager.getSystemLookAndFeelClassName()).equals(UIManager.getLookAndFeel().getClass().getName());
  }

  /**
   * Reads the locale setting from a configuration file
   *
   * @return the trimmed file content, or an empty string if the file cannot be read
   */
  static String readLocaleTag() {
    // Reads at most 80 characters in a single read call, so longer content is cut off. An empty
    // file makes read return -1, which Math.max turns into length 0 and an empty tag.
    char[] buffer = new char[80];
    int result = 0;
    try (FileReader r = new FileReader(strings[85])) {
      result = r.read(buffer);
    } catch (Exception e) {
      return "";
    }
    return new String(buffer, 0, Math.max(result, 0)).trim();
  }

  /**
   * Sets the look and feel and the default locale
   */
  static void initLookAndFeel() {
    boolean branchFlag = Strings.branchFlag;
    // Set before any look and feel is installed, so the property is already in place when
    // UIManager loads it.
    System.getProperties().setProperty(strings[23], strings[16]);
    setup:
    {
      // Only theme index 0 installs the frame's look and feel and reads the locale tag.
      if (getThemeIndex() == 0) {
        try {
          UIManager.setLookAndFeel(SPVFrame.lookAndFeel());
          String localeTag = readLocaleTag();
          // compareTo == 0 needs an exact, case-sensitive match with a table entry; a tag that
          // matches none leaves the default locale as it was.
          if (localeTag.compareTo(strings[20]) == 0) {
            Locale.setDefault(LocaleIds.extraLocale);
            if (!branchFlag) {
              break setup;
            }
          }
          if (localeTag.compareTo(strings[22]) == 0) {
            Locale.setDefault(LocaleIds.firstHelpLocale);
            if (!branchFlag) {
              break setup;
            }
          }
          if (localeTag.compareTo(strings[19]) == 0) {
            Locale.setDefault(LocaleIds.fourthHelpLocale);
            if (!branchFlag) {
              break setup;
            }
          }
          if (localeTag.compareTo(strings[18]) == 0) {
            Locale.setDefault(LocaleIds.sixthHelpLocale);
            if (!branchFlag) {
              break setup;
            }
          }
          Locale.setDefault(Locale.getDefault());
          // Every pass through the try block that throws nothing leaves the labelled block here,
          // so theme index 0 never gets the larger font scale.
          break setup;
        } catch (Exception e) {
          ErrorLog.error(e.getMessage());
          if (!branchFlag) {
            break setup;
          }
        }
      }
      // Reached when the theme index is 1, or after a look-and-feel failure while branchFlag is
      // set.
      setFontScale(1.2f);
    }
    // Added after the setup block, so they are present whichever branch ran.
    AppUtils.supportedLocales.add(LocaleIds.secondHelpLocale);
    AppUtils.supportedLocales.add(LocaleIds.firstHelpLocale);
    AppUtils.supportedLocales.add(LocaleIds.thirdHelpLocale);
    AppUtils.supportedLocales.add(LocaleIds.fourthHelpLocale);
    AppUtils.supportedLocales.add(LocaleIds.fifthHelpLocale);
    AppUtils.supportedLocales.add(LocaleIds.sixthHelpLocale);
    if (systemPropertyHasPrefix()) {
      System.getProperties().setProperty(strings[17], strings[21]);
    }
  }

  public static boolean isSupportedLocale() {
    // Locale.equals compares language, country, variant and script, so a language-only locale does
    // not match one that also names a country.
    return AppUtils.supportedLocales.contains(Locale.getDefault());
  }

  /**
   * Selects the best fonts for the application
   *
   * @param app SPVFrame
   */
  static void applyFonts(SPVFrame app) {
    boolean branchFlag = Strings.branchFlag;
    Locale locale = Locale.getDefault();
    // The default label font sets the size of every font chosen below; the Dialog 12 font is used
    // only when that key has no value.
    Font def = (Font) UIManager.getDefaults().getOrDefault(strings[79], new Font(Font.DIALOG, Font.PLAIN, 12));
    try {
      AppUtils.currentFont = new Font(strings[32], Font.PLAIN, def.getSize());
    } catch (Exception e) {
      AppUtils.currentFont = new Font(strings[80], Font.PLAIN, def.getSize());
    }
    // Family names are requested in US form, so they match the table's names whatever the current
    // locale.
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
    String[] preferredFonts;
    select:
    {
      // Each locale group gets a list that starts with table entry 32 followed by three
      // alternatives; any other locale gets entry 32, then entry 80.
      if (locale.equals(LocaleIds.firstFontLocale)
        || locale.equals(LocaleIds.secondFontLocale)) {
        preferredFonts = new String[]{strings[32], strings[61], strings[43], strings[60]};
        if (!branchFlag) {
          break select;
        }
      }
      if (locale.equals(LocaleIds.thirdFontLocale)
        || locale.equals(LocaleIds.fourthFontLocale)
        || locale.equals(LocaleIds.fifthFontLocale)) {
        preferredFonts = new String[]{strings[32], strings[51], strings[42], strings[53]};
        if (!branchFlag) {
          break select;
        }
      }
      if (locale.equals(LocaleIds.sixthFontLocale)
        || (locale.equals(LocaleIds.seventhFontLocale))) {
        preferredFonts = new String[]{strings[32], strings[74], strings[39], strings[72]};
        if (!branchFlag) {
          break select;
        }
      }
      if (locale.equals(LocaleIds.eighthFontLocale)
        || locale.equals(LocaleIds.ninthFontLocale)) {
        preferredFonts = new String[]{strings[32], strings[35], strings[59], strings[31]};
        if (branchFlag) {
          preferredFonts = new String[]{strings[32], strings[80]};
        }
      } else {
        preferredFonts = new String[]{strings[32], strings[80]};
      }
    }

    apply:
    {
      // the first available preferred font wins
      for (String font : preferredFonts) {
        // With branchFlag set, this skips both the font search and the UIManager updates, but the
        // frame and Document still get currentFont.
        if (branchFlag) {
          break apply;
        }
        // Needs an exact family-name match; if no listed font is installed, currentFont keeps the
        // font made before the search.
        if (Strings.indexOf(fonts, font) > -1) {
          AppUtils.currentFont = new Font(font, Font.PLAIN, def.getSize());
          break;
        }
      }
      // update default UI fonts
      UIManager.put(strings[30], AppUtils.currentFont);
      UIManager.put(strings[55], AppUtils.currentFont);
      UIManager.put(strings[70], AppUtils.currentFont);
      UIManager.put(strings[79], AppUtils.currentFont);
      UIManager.put(strings[33], AppUtils.currentFont);
      UIManager.put(strings[81], AppUtils.currentFont);
      UIManager.put(strings[36], AppUtils.currentFont);
      UIManager.put(strings[66], AppUtils.currentFont);
      UIManager.put(strings[50], AppUtils.currentFont);
      UIManager.put(strings[58], AppUtils.currentFont);
      UIManager.put(strings[49], AppUtils.currentFont);
      UIManager.put(strings[64], AppUtils.currentFont);
      UIManager.put(strings[44], AppUtils.currentFont);
      UIManager.put(strings[71], AppUtils.currentFont);
      UIManager.put(strings[45], AppUtils.currentFont);
      UIManager.put(strings[56], AppUtils.currentFont);
      UIManager.put(strings[40], AppUtils.currentFont);
      UIManager.put(strings[77], AppUtils.currentFont);
      UIManager.put(strings[29], AppUtils.currentFont);
      UIManager.put(strings[54], AppUtils.currentFont);
      UIManager.put(strings[63], AppUtils.currentFont);
      UIManager.put(strings[73], AppUtils.currentFont);
      UIManager.put(strings[38], AppUtils.currentFont);
      UIManager.put(strings[62], AppUtils.currentFont);
      UIManager.put(strings[69], AppUtils.currentFont);
      UIManager.put(strings[46], AppUtils.currentFont);
      UIManager.put(strings[34], AppUtils.currentFont);
      UIManager.put(strings[52], AppUtils.currentFont);
      UIManager.put(strings[67], AppUtils.currentFont);
      UIManager.put(strings[75], AppUtils.currentFont);
      UIManager.put(strings[47], AppUtils.currentFont);
      UIManager.put(strings[76], AppUtils.currentFont);
      UIManager.put(strings[65], AppUtils.currentFont);
      UIManager.put(strings[48], AppUtils.currentFont);
      UIManager.put(strings[57], AppUtils.currentFont);
      UIManager.put(strings[68], AppUtils.currentFont);
      UIManager.put(strings[78], AppUtils.currentFont);
      UIManager.put(strings[41], AppUtils.currentFont);
      UIManager.put(strings[37], AppUtils.currentFont);
    }
    app.setFont(AppUtils.currentFont);
    // Document gets only the family name, not the size.
    Document.setFontName(AppUtils.currentFont.getName());
  }

  public static Font getFont() {
    return currentFont;
  }

  public static boolean isVerbose() {
    return verbose;
  }

  public static void setVerbose(boolean state) {
    verbose = state;
    // Each change also posts status code 10 with one of two table messages.
    ErrorLog.status(10, verbose ? strings[27] : strings[26]);
  }

  /**
   * Little wrapper around JOptionPane for simple confirmation
   *
   * @param message Message to display
   * @param title   Confirmation dialog title
   * @return Returns {@code true} if user pressed "Yes"
   */
  public static boolean confirm(String message, String title) {
    // Null options give the standard Yes and No buttons; closing the dialog returns CLOSED_OPTION,
    // which counts as false.
    return JOptionPane.showOptionDialog(SPVFrame.instance, message, title, JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
  }

  /**
   * Loads the application icon into an Image object.
   *
   * @return Image
   */
  public static Image getAppIcon() {
    return new ImageIcon(getAppDataDir() + strings[89]).getImage();
  }

  // first step of decoding a string constant
  private static char[] xorChars(String str) {
    // Only a one-character array is changed: its character is XORed with 0x26. Arrays of any other
    // length, including empty ones, are returned as they are; the loop body runs once and returns.
    char[] converted = str.toCharArray();
    int length;
    do {
      length = converted.length;
      if (length != 1) {
        return converted;
      }
    } while (length == 0);
    converted[0] = (char) (converted[0] ^ 0x26);
    return converted;
  }

  // second step of decoding a string constant
  private static String decodeString(char[] buff) {
    // XORs each character with a key that depends on its position modulo 5: 30, 85, 38, 82, then
    // 38. The array passed in is overwritten. The result is interned, so equal entries share one
    // String instance.
    int len = buff.length;
    int i = 0;
    while (i < len) {
      int key;
      switch (i % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 85;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 38;
          break;
      }
      buff[i] = (char) (buff[i] ^ key);
      i++;
    }
    return new String(buff).intern();
  }
}
