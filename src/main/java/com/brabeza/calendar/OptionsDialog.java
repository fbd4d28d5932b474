/*
 * Shows a modal options dialog with four pages and saves the user's choices as application
 * settings. loadSettings copies each stored setting from AppEnvironment into static fields.
 * refreshFields pushes those values into the widgets. On OK, saveSettings reads the widgets back,
 * validates and clamps them, and writes every setting. The public result field records the
 * dialog's state: showAt sets it to 0 while the dialog is open, and actionPerformed sets it to 1
 * or 2 when the dialog closes. All widgets and values are static, so the one instance built on the
 * first showAt is reused, and its widgets must exist before refreshFields runs.
 */
package com.brabeza.calendar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatType;
import com.brabeza.Document;

/**
 * Receives button and lock-checkbox clicks through actionPerformed, and page-list selection
 * changes through valueChanged; both are routed to the same shared static state.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Created lazily by the first showAt and reused on every later call, so page panels and
     * widgets are built only once.
     */
    private static OptionsDialog instance = null;
    /**
     * Entry order in this list matches the page indexes used by selectPage and resetPage: 0
     * general, 1 display, 2 date, 3 input.
     */
    private static JList navList;
    // 0 while the dialog is open, 1 after OK, 2 after cancel
    public static int result = 2;

    // Buttons
    private static final String cancelAction  = Strings.get(fromXorChars(toXorChars("")));
    /**
     * createButton uses each of these strings as both the button text and its action command, so
     * actionPerformed identifies the clicked button by comparing the command with them.
     */
    private static final String okAction      = Strings.get(fromXorChars(toXorChars("")));
    private static final String resetAction   = Strings.get(fromXorChars(toXorChars("")));

    // Icon label texts for the level options
    private static final String radioLabelOne = Strings.get(fromXorChars(toXorChars("")));
    /**
     * Texts for the icon label, one per non-empty level; they are exposed through static getters
     * so the level radio listeners can read them.
     */
    private static final String radioLabelTwo = Strings.get(fromXorChars(toXorChars("")));
    private static final String radioLabelThree = Strings.get(fromXorChars(toXorChars("")));

    /**
     * Holds whichever page is shown in the content pane; selectPage removes it before inserting
     * the next one.
     */
    private static JPanel currentPanel = null;
    private static FormPanel generalPanel = null;
    private static FormPanel displayPanel = null;
    private static FormPanel datePanel = null;
    private static FormPanel inputPanel = null;
    /**
     * labelColumn and fieldColumn are the input page's two side-by-side columns;
     * updateSecretVisibility adds the secret label and field to them or removes them.
     */
    private static FormPanel labelColumn = null;
    private static FormPanel fieldColumn = null;
    private static FormPanel fieldsPanel = null;
    /**
     * Remembered so that the reset command's No choice resets only the page currently shown.
     */
    private static int selectedPage = 0;

    /**
     * Built with bounds 1 to 100 and three columns; saveSettings clamps to the same range.
     */
    private static NumberField countField = null;
    private static JRadioButton fixedRadio = null;
    private static JRadioButton relativeRadio = null;

    private static NumberField unitsField = null;
    private static JComboBox unitCombo = null;

    private static ButtonGroup modeGroup = null;
    private static JCheckBox enabledCheck = null;
    private static JComboBox styleCombo = null;
    private static JCheckBox flagBox = null;
    private static JLabel iconLabel = null;
    private static JRadioButton noneRadio = null;
    private static JRadioButton lowRadio = null;
    private static JRadioButton mediumRadio = null;
    private static JRadioButton highRadio = null;
    private static ButtonGroup levelGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox dateFormatCombo = null;
    private static JRadioButton dateFirstRadio = null;
    private static JRadioButton dateSecondRadio = null;
    private static JRadioButton dateThirdRadio = null;
    private static ButtonGroup dateGroup = null;
    private static JCheckBox autoCheck = null;
    private static JCheckBox lockCheck = null;
    private static JCheckBox sharedCheck = null;
    private static InputField userField = null;
    private static InputField keyField = null;
    private static InputField lengthField = null;
    private static JPasswordField secretField = null;
    private static JCheckBox showSecretCheck = null;
    private static JLabel secretLabel = null;
    /**
     * Returned unchanged by getFieldSize for code outside this class.
     */
    private static Dimension fieldSize = new Dimension(180, 20);

    // Stored settings
    private static String modeCommand;
    /**
     * Working copies of the stored settings: loadSettings fills them, refreshFields shows them,
     * and saveSettings overwrites them from the widgets before writing them back.
     */
    private static int countValue;
    private static int firstUnits;
    private static int secondUnits;
    private static String styleName;
    private static boolean flagValue;
    private static boolean enabledValue;
    private static String levelCommand;
    private static boolean lockedValue;
    private static boolean sharedValue;
    private static String dateFormatValue;
    private static String formatCommand;
    private static String separatorValue;
    private static boolean autoValue;
    private static String userValue;
    private static String keyValue;
    private static int lengthValue;
    private static String secretValue;

    /**
     * Set only when showAt opens the dialog on page 3, and cleared on every close path; while it
     * is set, saveSettings demands a user text of at least six characters and a key of at least
     * three.
     */
    private static boolean strictMode = false;
    /**
     * These three strings are the texts of the date radio buttons and are also compared against
     * the selected radio's command in saveSettings.
     */
    private static final String formatFirstKey = Strings.get(fromXorChars(toXorChars("")));
    private static final String formatSecondKey = Strings.get(fromXorChars(toXorChars("")));
    private static final String formatThirdKey = Strings.get(fromXorChars(toXorChars("")));

    // Label keys (XOR-encoded)
    private static final String[] labelTable = {
            /*   0 */ fromXorChars(toXorChars("")),
            /*   1 */ fromXorChars(toXorChars("")),
            /*   2 */ fromXorChars(toXorChars("")),
            /*   3 */ fromXorChars(toXorChars("")),
            /*   4 */ fromXorChars(toXorChars("")),
            /*   5 */ fromXorChars(toXorChars("")),
            /*   6 */ fromXorChars(toXorChars("")),
            /*   7 */ fromXorChars(toXorChars("")),
            /*   8 */ fromXorChars(toXorChars("")),
            /*   9 */ fromXorChars(toXorChars("")),
            /*  10 */ fromXorChars(toXorChars("")),
            /*  11 */ fromXorChars(toXorChars("")),
            /*  12 */ fromXorChars(toXorChars("")),
            /*  13 */ fromXorChars(toXorChars("")),
            /*  14 */ fromXorChars(toXorChars("")),
            /*  15 */ fromXorChars(toXorChars("")),
            /*  16 */ fromXorChars(toXorChars("")),
            /*  17 */ fromXorChars(toXorChars("")),
            /*  18 */ fromXorChars(toXorChars("")),
            /*  19 */ fromXorChars(toXorChars("")),
            /*  20 */ fromXorChars(toXorChars("")),
            /*  21 */ fromXorChars(toXorChars("")),
            /*  22 */ fromXorChars(toXorChars("")),
            /*  23 */ fromXorChars(toXorChars("")),
            /*  24 */ fromXorChars(toXorChars("")),
            /*  25 */ fromXorChars(toXorChars("")),
            /*  26 */ fromXorChars(toXorChars("")),
            /*  27 */ fromXorChars(toXorChars("")),
            /*  28 */ fromXorChars(toXorChars("")),
            /*  29 */ fromXorChars(toXorChars("")),
            /*  30 */ fromXorChars(toXorChars("")),
            /*  31 */ fromXorChars(toXorChars("")),
            /*  32 */ fromXorChars(toXorChars("")),
            /*  33 */ fromXorChars(toXorChars("")),
            /*  34 */ fromXorChars(toXorChars("")),
            /*  35 */ fromXorChars(toXorChars("")),
            /*  36 */ fromXorChars(toXorChars("")),
            /*  37 */ fromXorChars(toXorChars("")),
            /*  38 */ fromXorChars(toXorChars("")),
            /*  39 */ fromXorChars(toXorChars("")),
            /*  40 */ fromXorChars(toXorChars("")),
            /*  41 */ fromXorChars(toXorChars("")),
            /*  42 */ fromXorChars(toXorChars("")),
            /*  43 */ fromXorChars(toXorChars("")),
            /*  44 */ fromXorChars(toXorChars("")),
            /*  45 */ fromXorChars(toXorChars("")),
            /*  46 */ fromXorChars(toXorChars("")),
            /*  47 */ fromXorChars(toXorChars("")),
            /*  48 */ fromXorChars(toXorChars("")),
            /*  49 */ fromXorChars(toXorChars(""))
    };

    /**
     * Opens the dialog on the first page.
     */
    public static boolean show(Frame frame) {
        return showAt(frame, 0);
    }

    /**
     * Returns true at once when result is already 0, meaning the dialog is open, so a second call
     * does not reload settings or show another instance.
     */
    public static boolean showAt(Frame frame, int pageIndex) {
        if (result == 0) return true;
        if (!loadSettings()) {
            result = 2;
            return false;
        }
        // Result is set to 0 before the dialog is shown, so the closing code below can tell an OK
        // close (1) from any other close.
        result = 0;
        if (instance == null) {
            instance = new OptionsDialog(frame);
            if (BuildFlags.debug) {
                // buildPages already ends with refreshFields; this extra refresh runs only when
                // BuildFlags.debug is set.
                refreshFields();
            }
        } else {
            refreshFields();
        }
        // Opening directly on page 3 turns on the strict user and key length checks for this
        // session.
        if (pageIndex == 3) {
            strictMode = true;
        }
        instance.selectPage(pageIndex);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until actionPerformed hides it; the lines below
        // run only after the dialog closes.
        instance.setVisible(true);
        // Closing through the window frame leaves result at 0, so this branch covers that case as
        // well as Cancel and resets result to 2. It then reads the separator setting again and
        // refreshes DateFormats.
        if (result != 1) {
            strictMode = false;
            result = 2;
            AppEnvironment.separatorSetting().read();
            DateFormats.refresh();
        }
        return true;
    }

    private OptionsDialog(Frame parent) {
        // The third super argument makes the dialog modal; the title comes from labelTable[9]
        // through Strings.get.
        super(parent, Strings.get(labelTable[9]), true);
        // the pages' layout constraints are empty here: the parts go top to bottom, the page second
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // Runs after the BoxLayout is installed, because buildPages adds the parts in
        // top-to-bottom order.
        buildPages();
    }

    /**
     * Reads every setting into the static fields. The date format, separator and command are taken
     * from the open document when auto mode is on; otherwise they come from the stored settings.
     * It returns true at its end.
     */
    private static boolean loadSettings() {
        boolean defaultAlt = BuildFlags.debug;

        modeCommand = AppEnvironment.modeSetting().read();
        countValue = AppEnvironment.countSetting().read();
        firstUnits = AppEnvironment.firstUnitsSetting().read();
        secondUnits = AppEnvironment.secondUnitsSetting().read();
        styleName = AppEnvironment.styleSetting().read();
        flagValue = AppEnvironment.flagSetting().read();
        enabledValue = AppEnvironment.enabledSetting().read();
        levelCommand = AppEnvironment.levelSetting().read();
        lockedValue = AppEnvironment.lockSetting().read();
        sharedValue = AppEnvironment.sharedSetting().read();
        autoValue = AppEnvironment.autoSetting().read();

        Document doc = SPVFrame.getDocument();
        // Auto mode needs a document; with no document open, the stored date settings are used
        // instead.
        if (autoValue && doc != null) {
            DateFormatType dateFormat = doc.getDateFormat();
            String key;
            String cmd;
            // FormatIndexMap turns the ordinal of the document's first format part into a case
            // number. Without the debug flag, case 1 gives formatFirstKey with labelTable[6], case
            // 2 gives formatSecondKey with labelTable[0], and any other value gives formatThirdKey
            // with labelTable[3]. For example, a mapped value of 2 yields labelTable[0].
            switch (FormatIndexMap.formatIndexes[dateFormat.getFormatFirst().ordinal()]) {
                case 1:
                    key = formatFirstKey;
                    cmd = labelTable[6];
                    if (!defaultAlt) break;
                case 2:
                    key = formatSecondKey;
                    cmd = labelTable[0];
                    if (!defaultAlt) break;
                default:
                    key = formatThirdKey;
                    cmd = labelTable[3];
            }
            formatCommand = cmd;
            // The pattern is built from the document's format value using the chosen radio key,
            // and the document's own separator is used as well.
            dateFormatValue = DateFormats.formatPattern(dateFormat.getValue(), key);
            separatorValue = dateFormat.getDateSeparator();
            // Under BuildFlags.debug, the document-derived values are replaced by the stored
            // settings.
            if (defaultAlt) {
                dateFormatValue = AppEnvironment.dateFormatSetting().read();
                separatorValue = AppEnvironment.separatorSetting().read();
                formatCommand = AppEnvironment.formatCommandSetting().read();
            }
        } else {
            dateFormatValue = AppEnvironment.dateFormatSetting().read();
            separatorValue = AppEnvironment.separatorSetting().read();
            formatCommand = AppEnvironment.formatCommandSetting().read();
        }

        userValue = AppEnvironment.userSetting().read();
        keyValue = AppEnvironment.keySetting().read();
        lengthValue = AppEnvironment.lengthSetting().read();
        secretValue = AppEnvironment.secretSetting().read();

        // On the first showAt the date combo does not exist yet; refreshDateList checks for null
        // and does nothing in that case.
        refreshDateList();
        return true;
    }

    /**
     * Reads the widgets, validates them, clamps them and stores them. Every false return happens
     * before any setting is written, so a rejected OK leaves the stored settings untouched and the
     * dialog open.
     */
    private static boolean saveSettings() {
        boolean useClearSecret = BuildFlags.debug;
        userValue = userField.getText();
        keyValue = keyField.getText();
        try {
            // A non-numeric or empty length text makes parseInt throw; the message is reported
            // with code 20 and saving stops.
            lengthValue = Integer.parseInt(lengthField.getText());
        } catch (NumberFormatException ex) {
            ErrorLog.report(20, ex.getMessage());
            return false;
        }

        // For example, in strict mode a user text of "alice" (5 characters) is rejected, and so is
        // a key of 2 characters.
        if (strictMode && (userValue.isEmpty() || userValue.length() < 6 || keyValue.length() < 3)) {
            ErrorLog.report(20, labelTable[20]);
            return false;
        }

        // The typed secret is kept only while the show-secret box is ticked. An unticked box
        // stores the secret setting's default instead of what is in the field.
        if (showSecretCheck.isSelected()) {
            secretValue = new String(secretField.getPassword());
            if (useClearSecret) {
                secretValue = AppEnvironment.secretSetting().getDefault();
            }
        } else {
            secretValue = AppEnvironment.secretSetting().getDefault();
        }

        // When the relative radio is chosen, the unit combo decides which count field receives the
        // number and which command is stored. For example, "5" with the second unit sets
        // secondUnits to 5 and modeCommand to labelTable[7]. An empty field counts as 1.
        modeCommand = modeGroup.getSelection().getActionCommand();
        if (modeCommand.equals(Strings.get(labelTable[18]))) {
            String unit = (String) unitCombo.getSelectedItem();
            String value = unitsField.getText();
            if (unit.equals(Strings.get(labelTable[19]))) {
                firstUnits = value.length() > 0 ? Integer.parseInt(value) : 1;
                modeCommand = labelTable[2];
                if (useClearSecret) {
                    secondUnits = value.length() > 0 ? Integer.parseInt(value) : 1;
                    modeCommand = labelTable[7];
                }
            } else {
                secondUnits = value.length() > 0 ? Integer.parseInt(value) : 1;
                modeCommand = labelTable[7];
            }
        }

        try {
            // A count that cannot be parsed is reported and the save stops, before any setting is
            // written.
            countValue = Integer.parseInt(countField.getText());
        } catch (NumberFormatException ex) {
            ErrorLog.report(20, ex.getMessage());
            return false;
        }
        styleName = (String) styleCombo.getSelectedItem();
        flagValue = flagBox.isSelected();
        enabledValue = enabledCheck.isSelected();
        // levelCommand is the selected level radio's action command, which refreshFields and
        // buildDisplayPanel later compare with the level texts.
        levelCommand = levelGroup.getSelection().getActionCommand();
        lockedValue = lockCheck.isSelected();
        sharedValue = sharedCheck.isSelected();

        // The selected date radio's command is mapped to labelTable[6], [0] or [3] in the same way
        // that loadSettings and refreshDateList map the three keys. The mapped command is written
        // before the pattern is built from it.
        formatCommand = dateGroup.getSelection().getActionCommand();
        String explicitDate = null;
        pickDate: {
            if (formatCommand.equals(formatFirstKey)) {
                explicitDate = labelTable[6];
                if (!useClearSecret) {
                    break pickDate;
                }
            }
            if (formatCommand.equals(formatSecondKey)) {
                explicitDate = labelTable[0];
                if (useClearSecret) {
                    explicitDate = labelTable[3];
                }
            } else {
                explicitDate = labelTable[3];
            }
        }
        AppEnvironment.formatCommandSetting().write(explicitDate);
        // The pattern is chosen by the combo's position, not by its displayed text, combined with
        // the explicit command.
        dateFormatValue = DateFormats.formatPattern(dateFormatCombo.getSelectedIndex(), explicitDate);
        separatorValue = (String) separatorCombo.getSelectedItem();
        autoValue = autoCheck.isSelected();

        // Keeps the count within the 1 to 100 range that countField allows; for example, 0 becomes
        // 1 and 250 becomes 100.
        clampCount: {
            if (countValue < 1) {
                countValue = 1;
                if (!useClearSecret) {
                    break clampCount;
                }
            }
            if (countValue > 100) {
                countValue = 100;
            }
        }
        // buildGeneralPanel may show a unit count below 1 as 0, but saving raises it back to 1.
        firstUnits = (firstUnits < 1) ? 1 : firstUnits;
        secondUnits = (secondUnits < 1) ? 1 : secondUnits;

        // All values are written only after every check has passed.
        AppEnvironment.modeSetting().write(modeCommand);
        AppEnvironment.countSetting().write(countValue);
        AppEnvironment.firstUnitsSetting().write(firstUnits);
        AppEnvironment.secondUnitsSetting().write(secondUnits);
        AppEnvironment.styleSetting().write(styleName);
        AppEnvironment.flagSetting().write(flagValue);
        AppEnvironment.enabledSetting().write(enabledValue);
        AppEnvironment.levelSetting().write(levelCommand);
        AppEnvironment.dateFormatSetting().write(dateFormatValue);
        AppEnvironment.separatorSetting().write(separatorValue);
        AppEnvironment.separatorSetting().write(separatorValue);
        AppEnvironment.autoSetting().write(autoValue);
        AppEnvironment.lockSetting().write(lockedValue);
        AppEnvironment.sharedSetting().write(sharedValue);
        AppEnvironment.userSetting().write(userValue);
        AppEnvironment.keySetting().write(keyValue);
        AppEnvironment.lengthSetting().write(lengthValue);
        AppEnvironment.secretSetting().write(secretValue);

        return true;
    }

    /**
     * Dispatches on the action command. Without the debug flag, each matched branch returns, so
     * only one branch runs per event.
     */
    public void actionPerformed(ActionEvent e) {
        boolean debugFlow = BuildFlags.debug;
        String command = e.getActionCommand();
        if (command.equals(cancelAction)) {
            strictMode = false;
            // Hiding the modal dialog unblocks showAt, which then sees result 2 and reloads the
            // separator and date formats.
            setVisible(false);
            result = 2;
            if (!debugFlow) {
                return;
            }
        }
        if (command.equals(okAction)) {
            // A failed save returns before the dialog is hidden, so the user can correct the
            // input; saveSettings has already reported the error.
            if (!saveSettings()) {
                return;
            }
            strictMode = false;
            setVisible(false);
            result = 1;
            if (!debugFlow) {
                return;
            }
        }
        // Yes resets all four pages, No resets only the page shown, and Cancel or closing the
        // prompt changes nothing. Each resetPage call reloads settings and fields, and the current
        // panel is then re-laid out.
        if (command.equals(resetAction)) {
            strictMode = false;
            int choice = JOptionPane.showConfirmDialog(this,
                    Strings.get(labelTable[38]) + Strings.get(labelTable[39]),
                    Strings.get(labelTable[36]),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            switch (choice) {
                case JOptionPane.YES_OPTION:
                    resetPage(0);
                    resetPage(1);
                    resetPage(2);
                    resetPage(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (debugFlow) {
                        resetPage(selectedPage);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetPage(selectedPage);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
                default:
                    break;
            }
            if (!debugFlow) {
                return;
            }
        }
        // The lock checkbox has no explicit action command, so Swing sends its text,
        // labelTable[40] through Strings.get, which this branch matches.
        if (command.equals(Strings.get(labelTable[40]))) {
            updateLevelEnabled();
            if (lockCheck.isSelected()) {
                // Ticking lock disables the level radios and reports labelTable[37] with code 10.
                ErrorLog.report(10, labelTable[37]);
            }
        }
    }

    /**
     * The four level radios can be changed only while the lock box is unticked.
     */
    private static void updateLevelEnabled() {
        boolean enabled = !lockCheck.isSelected();
        noneRadio.setEnabled(enabled);
        lowRadio.setEnabled(enabled);
        mediumRadio.setEnabled(enabled);
        highRadio.setEnabled(enabled);
    }

    /**
     * Swaps the shown page. The new panel is inserted at content-pane index 1, between the left
     * list panel and the button row.
     */
    private void selectPage(int pageIndex) {
        boolean debugFlow = BuildFlags.debug;
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        selectedPage = pageIndex;
        // Without the debug flag, each case picks its own panel and breaks. An index outside 0 to
        // 3, such as -1 when the list selection is cleared, leaves currentPanel unchanged, so the
        // same panel is removed and re-added.
        switch (selectedPage) {
            case 0:
                currentPanel = generalPanel;
                if (!debugFlow) break;
            case 1:
                currentPanel = displayPanel;
                if (!debugFlow) break;
            case 2:
                currentPanel = datePanel;
                if (!debugFlow) break;
            case 3:
                currentPanel = inputPanel;
                if (!debugFlow) break;
        }
        // During buildPages this runs before anything else is in the pane, so Math.min gives index
        // 0. buildPages then appends the left panel and re-adds currentPanel, which AWT moves to
        // the end, giving left, page, buttons. Later calls have at least two components and insert
        // at 1.
        getContentPane().add(currentPanel, labelTable[10], Math.min(1, getContentPane().getComponentCount()));
        // The selection model fires only when the selection changes, so the nested valueChanged
        // this may trigger finds the same index and stops there.
        navList.setSelectedIndex(selectedPage);
        currentPanel.revalidate();
        currentPanel.repaint();
        getContentPane().repaint();
    }

    /**
     * Shows the page matching the clicked list entry.
     */
    public void valueChanged(ListSelectionEvent e) {
        selectPage(navList.getSelectedIndex());
    }

    /**
     * Clears or resets the stored settings that belong to one page, then reloads them into the
     * fields. Without the debug flag, each case returns after its own page; page 3 and unknown
     * indexes only differ in which settings are cleared.
     */
    private void resetPage(int pageIndex) {
        boolean debugFlow = BuildFlags.debug;
        switch (pageIndex) {
            case 0:
                AppEnvironment.modeSetting().clear();
                AppEnvironment.countSetting().resetToDefault();
                AppEnvironment.firstUnitsSetting().resetToDefault();
                AppEnvironment.secondUnitsSetting().resetToDefault();
                AppEnvironment.styleSetting().clear();
                AppEnvironment.flagSetting().resetToDefault();
                AppEnvironment.enabledSetting().resetToDefault();
                if (!debugFlow) {
                    // The settings are reloaded into the static fields first, so refreshFields
                    // shows the values just reset.
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 1:
                AppEnvironment.levelSetting().clear();
                AppEnvironment.lockSetting().resetToDefault();
                AppEnvironment.sharedSetting().resetToDefault();
                if (!debugFlow) {
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 2:
                AppEnvironment.dateFormatSetting().clear();
                AppEnvironment.autoSetting().resetToDefault();
                if (!debugFlow) {
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 3:
                AppEnvironment.userSetting().clear();
                AppEnvironment.keySetting().clear();
                AppEnvironment.lengthSetting().resetToDefault();
                AppEnvironment.secretSetting().clear();
                loadSettings();
                refreshFields();
                return;
            default:
                loadSettings();
                refreshFields();
        }
    }

    /**
     * Copies the static values and some stored settings into the widgets. It needs every widget
     * built by buildPages, so showAt calls it only once the instance exists.
     */
    private static void refreshFields() {
        boolean debugFlow = BuildFlags.debug;
        boolean fixedMode = modeCommand.equals(Strings.get(labelTable[8]));
        fixedRadio.setSelected(fixedMode);
        relativeRadio.setSelected(!fixedMode);
        countField.setText(Integer.toString(countValue));
        // A stored command of labelTable[7] means the second unit was chosen, so its count and
        // label are shown; any other command shows the first unit. This mirrors the choice made in
        // saveSettings.
        if (modeCommand.equals(labelTable[7])) {
            unitsField.setText(Integer.toString(secondUnits));
            unitCombo.setSelectedItem(Strings.get(labelTable[29]));
            if (debugFlow) {
                unitsField.setText(Integer.toString(firstUnits));
                unitCombo.setSelectedItem(Strings.get(labelTable[19]));
            }
        } else {
            unitsField.setText(Integer.toString(firstUnits));
            unitCombo.setSelectedItem(Strings.get(labelTable[19]));
        }
        styleCombo.setSelectedItem(styleName);
        flagBox.setSelected(flagValue);
        enabledCheck.setSelected(enabledValue);
        // A level command that matches none of the low, medium or high texts selects the none
        // radio.
        selectLevel: {
            if (levelCommand.equals(Strings.get(labelTable[4]))) {
                lowRadio.setSelected(true);
                if (!debugFlow) {
                    break selectLevel;
                }
            }
            if (levelCommand.equals(Strings.get(labelTable[1]))) {
                mediumRadio.setSelected(true);
                if (!debugFlow) {
                    break selectLevel;
                }
            }
            if (levelCommand.equals(Strings.get(labelTable[5]))) {
                highRadio.setSelected(true);
                if (debugFlow) {
                    noneRadio.setSelected(true);
                }
            } else {
                noneRadio.setSelected(true);
            }
        }
        // The date radios follow the stored command setting rather than the formatCommand field.
        // Each radio is set on or off by a direct comparison with its mapped label.
        String dateCmd = AppEnvironment.formatCommandSetting().read();
        dateFirstRadio.setSelected(dateCmd.equals(labelTable[6]));
        dateSecondRadio.setSelected(dateCmd.equals(labelTable[0]));
        dateThirdRadio.setSelected(dateCmd.equals(labelTable[3]));
        // When no known format matches, findMatchingId returns -1 and the combo falls back to the
        // default pattern for the stored command.
        int formatIndex = DateFormats.findMatchingId();
        if (formatIndex != -1) {
            dateFormatCombo.setSelectedIndex(formatIndex);
            if (debugFlow) {
                String cmd = AppEnvironment.formatCommandSetting().read();
                dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(cmd));
            }
        } else {
            String cmd = AppEnvironment.formatCommandSetting().read();
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(cmd));
        }
        String separator = AppEnvironment.separatorSetting().read();
        separatorCombo.setSelectedItem(separator);
        lockCheck.setSelected(lockedValue);
        updateLevelEnabled();
        sharedCheck.setSelected(sharedValue);
        userField.setText(userValue);
        keyField.setText(keyValue);
        lengthField.setText(Integer.toString(lengthValue));
        // An empty stored secret clears the field copy, so the show box is unticked.
        // updateSecretVisibility then removes the secret row from the columns.
        if (AppEnvironment.secretSetting().isEmpty()) {
            secretValue = "";
        }
        showSecretCheck.setSelected(!secretValue.equals(""));
        secretField.setText(secretValue);
        updateSecretVisibility();
    }

    /**
     * Builds the fixed-size dialog: the page list on the left, the page panels, and the Reset, OK
     * and Cancel row. It finishes by filling every widget from the loaded values.
     */
    private void buildPages() {
        setResizable(false);
        // The size is passed through AppUtils.scaleSize before it is cast to whole pixels.
        setSize((int) AppUtils.scaleSize(430.0F), (int) AppUtils.scaleSize(320.0F));

        // Fill scroll panel with page list
        Vector pageNames = new Vector();
        // Added in page-index order so that list positions match selectPage's cases.
        pageNames.add(Strings.get(labelTable[17]));
        pageNames.add(Strings.get(labelTable[12]));
        pageNames.add(Strings.get(labelTable[14]));
        pageNames.add(Strings.get(labelTable[13]));

        navList = new JList(pageNames);
        JScrollPane scrollPane = new JScrollPane(navList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(LEFT_ALIGNMENT);

        // Left panel
        JPanel leftPanel = new JPanel();
        // The label sits above the list, with a 5-pixel gap, inside a 10-pixel empty border.
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        JLabel pagesLabel = new JLabel(Strings.get(labelTable[16]));
        pagesLabel.setLabelFor(navList);
        leftPanel.add(pagesLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Every page panel must exist before selectPage(0) picks generalPanel and inserts it.
        buildPanels();
        selectPage(0);

        // Bottom buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        JButton resetBtn = createButton(resetAction);
        JButton cancelBtn = createButton(cancelAction);
        JButton okBtn = createButton(okAction);

        buttonPanel.add(resetBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelBtn);
        Container pane = getContentPane();
        // Added in this order, the content pane ends as left panel, page, buttons. currentPanel
        // was already added by selectPage, so adding it again moves it behind the left panel.
        pane.add(leftPanel, labelTable[15]);
        pane.add(currentPanel, labelTable[10]);
        pane.add(buttonPanel, labelTable[11]);
        // The listener is registered after the first page is selected, so building the dialog does
        // not trigger a page switch.
        navList.addListSelectionListener(this);
        // Pressing Enter in the dialog activates OK, which goes through the same saveSettings
        // validation.
        getRootPane().setDefaultButton(okBtn);
        refreshFields();
    }

    private void buildPanels() {
        // Rows are widened by a factor of 1.3 for supported locales; if scaleSize returns 220,
        // each row is 286 pixels wide.
        double extra = AppUtils.isSupportedLocale() ? 1.3 : 1.0;
        Dimension rowSize = new Dimension((int) (AppUtils.scaleSize(220.0F) * extra), 30);
        buildGeneralPanel(rowSize, 12);
        buildDisplayPanel(rowSize, 12);
        buildDatePanel(rowSize, 12);
        buildInputPanel(rowSize, 12);
    }

    /**
     * Builds the input page from two columns placed side by side in fieldsPanel: labels on the
     * left, fields on the right. Vertical struts after each label line up with the spacer added
     * after each field, keeping the rows aligned.
     */
    private void buildInputPanel(Dimension rowSize, int gap) {
        inputPanel = createPanel();
        int labelWidth = (int) AppUtils.scaleSize(65.0F);
        int fieldWidth = (int) AppUtils.scaleSize(160.0F);
        int colHeight = (int) AppUtils.scaleSize(150.0F);
        int vSpace = (int) AppUtils.scaleSize(15.0F);

        labelColumn = new FormPanel(new Dimension(labelWidth, colHeight), 1);
        fieldColumn = new FormPanel(new Dimension(fieldWidth, colHeight), 1);

        int panelHeight = 200;
        fieldsPanel = new FormPanel(new Dimension((int) rowSize.getWidth(), panelHeight), 0);
        fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.X_AXIS));

        labelColumn.addComponent(AppUtils.verticalStrut((int) AppUtils.scaleSize(4.0F)));
        labelColumn.addLabel(Strings.get(labelTable[48]));
        labelColumn.addComponent(AppUtils.verticalStrut(vSpace));
        userField = new InputField(this, null);
        fieldColumn.addComponent(userField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        labelColumn.addLabel(Strings.get(labelTable[45]));
        labelColumn.addComponent(AppUtils.verticalStrut(vSpace));
        keyField = new InputField(this, null);
        fieldColumn.addComponent(keyField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        labelColumn.addLabel(Strings.get(labelTable[47]));
        labelColumn.addComponent(AppUtils.verticalStrut(vSpace));
        lengthField = new InputField(this, null);
        fieldColumn.addComponent(lengthField);
        fieldColumn.addComponent(AppUtils.verticalSpacer());

        // The secret field and its label are created here but placed into the columns only by
        // updateSecretVisibility, when the show box is ticked.
        secretField = new SecretField(this, null);
        secretField.enableInputMethods(true);

        showSecretCheck = new JCheckBox(Strings.get(labelTable[46]));
        ActionListener showHandler = new SecretToggleListener(this);
        // Toggling the box runs SecretToggleListener, which is constructed with this dialog.
        showSecretCheck.addActionListener(showHandler);

        secretLabel = new JLabel(Strings.get(labelTable[49]) + labelTable[28]);
        fieldsPanel.addComponent(labelColumn);
        fieldsPanel.addComponent(fieldColumn);

        // The show-secret checkbox comes after fieldsPanel, so it stays below the fields even when
        // the secret row is added.
        Component[] rows = new Component[]{
                createLabel(Strings.get(labelTable[13])),
                Box.createVerticalStrut(gap),
                fieldsPanel,
                showSecretCheck
        };
        inputPanel.addComponents(rows);
    }

    /**
     * Appends the secret label and field to the end of the two columns when the box is ticked, and
     * removes them when it is not. Adding a component already in a container moves it rather than
     * duplicating it, so repeated refreshes keep a single secret row.
     */
    private static void updateSecretVisibility() {
        if (showSecretCheck.isSelected()) {
            labelColumn.addComponent(secretLabel);
            fieldColumn.addComponent(secretField);
            if (BuildFlags.debug) {
                labelColumn.remove(secretLabel);
                fieldColumn.remove(secretField);
            }
        } else {
            labelColumn.remove(secretLabel);
            fieldColumn.remove(secretField);
        }
        // fieldsPanel holds both columns, so it must be re-laid out as well for the row change to
        // appear.
        labelColumn.revalidate();
        labelColumn.repaint();
        fieldsPanel.revalidate();
        fieldsPanel.repaint();
    }

    /**
     * Builds the general page: the fixed-count row, the relative units row, the enabled box, the
     * style row and the flag box. The two mode radios share modeGroup, so only one can be
     * selected.
     */
    private void buildGeneralPanel(Dimension rowSize, int gap) {
        generalPanel = createPanel();
        FormPanel modePanel = new FormPanel(rowSize, 0);
        FormPanel fixedPanel = new FormPanel(rowSize, 0);
        FormPanel enabledRow = new FormPanel(rowSize, 0);
        FormPanel styleRow = new FormPanel(rowSize, 0);
        FormPanel flagRow = new FormPanel(rowSize, 0);

        fixedRadio = modePanel.addRadioButton(Strings.get(labelTable[8]),
                modeCommand.equals(Strings.get(labelTable[8])));
        // The radio's text gets the labelTable[28] suffix appended after the radio is created; the
        // same suffix is used on the relative radio and the secret label.
        StringBuffer sb = new StringBuffer(fixedRadio.getText());
        sb.append(labelTable[28]);
        fixedRadio.setText(sb.toString());

        modePanel.addLabel(Strings.get(labelTable[21]));
        String countText = Integer.toString(countValue);
        int minCount = 1;
        int maxCount = 100;
        int columns = 3;
        countField = modePanel.addNumberField(countText, minCount, maxCount, columns);
        modePanel.addLabel(Strings.get(labelTable[30]));
        modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));

        // Unit counts below 1 are shown as 0 on this page; saveSettings raises them to 1 again.
        if (firstUnits < 1) {
            firstUnits = 0;
        }
        if (secondUnits < 1) {
            secondUnits = 0;
        }

        // Either unit command counts as relative mode, so the relative radio starts selected for
        // both.
        boolean dayMode = modeCommand.equals(labelTable[2]) || modeCommand.equals(labelTable[7]);
        relativeRadio = fixedPanel.addRadioButton(Strings.get(labelTable[18]), dayMode);
        sb = new StringBuffer(relativeRadio.getText());
        sb.append(labelTable[28]);
        relativeRadio.setText(sb.toString());

        fixedPanel.addLabel(Strings.get(labelTable[23]));
        Vector unitItems = new Vector();
        unitItems.add(Strings.get(labelTable[19]));
        unitItems.add(Strings.get(labelTable[29]));
        String unitCountText;
        String unitSelection = null;
        // Like refreshFields, command labelTable[7] shows the second unit's count; any other
        // command shows the first unit's count.
        if (modeCommand.equals(labelTable[7])) {
            unitCountText = Integer.toString(secondUnits);
            unitSelection = Strings.get(labelTable[29]);
            if (BuildFlags.debug) {
                unitCountText = Integer.toString(firstUnits);
                unitSelection = Strings.get(labelTable[19]);
            }
        } else {
            unitCountText = Integer.toString(firstUnits);
            unitSelection = Strings.get(labelTable[19]);
        }

        // The units field accepts 1 to 100 with three columns, the same range as the count field.
        unitsField = fixedPanel.addNumberField(unitCountText, 1, 100, 3);
        fixedPanel.addLabel(" ");
        unitCombo = fixedPanel.addComboBox(unitItems, unitSelection);
        UnitsChangeListener unitListener = new UnitsChangeListener(this);
        unitCombo.addItemListener(unitListener);
        // The selection is set again after both radios exist, so exactly one of them is on before
        // they join modeGroup.
        boolean fixedMode = modeCommand.equals(Strings.get(labelTable[8]));
        fixedRadio.setSelected(fixedMode);
        relativeRadio.setSelected(!fixedMode);
        modeGroup = new ButtonGroup();
        modeGroup.add(fixedRadio);
        modeGroup.add(relativeRadio);
        enabledCheck = enabledRow.addCheckBox(Strings.get(labelTable[25]), enabledValue);

        Vector styles = new Vector();
        styles.add(Strings.get(labelTable[31]));
        styles.add(Strings.get(labelTable[22]));
        styleRow.addLabel(Strings.get(labelTable[26]));
        styleCombo = styleRow.addComboBox(styles, styleName);
        styleRow.addLabel(Strings.get(labelTable[27]));
        flagBox = flagRow.addCheckBox(Strings.get(labelTable[32]), flagValue);
        Component[] rows = new Component[]{
                createLabel(Strings.get(labelTable[24])),
                Box.createVerticalStrut(gap),
                modePanel,
                fixedPanel,
                enabledRow,
                styleRow,
                flagRow
        };
        generalPanel.addComponents(rows);
    }

    /**
     * Builds the display page: an icon label whose text follows the current level, four level
     * radios in levelGroup, and the lock and shared boxes.
     */
    private void buildDisplayPanel(Dimension rowSize, int gap) {
        boolean debug = BuildFlags.debug;
        displayPanel = createPanel();
        FormPanel levelRow = new FormPanel(rowSize, 0);

        String noneKey = Strings.get(labelTable[42]);
        String lowKey = Strings.get(labelTable[4]);
        String mediumKey = Strings.get(labelTable[1]);
        String highKey = Strings.get(labelTable[5]);
        String iconLabelText = "";
        // Without the debug flag, the none level gives empty text, low, medium and high give the
        // three radio label texts, and any other command also leaves the text empty.
        pickIconText: {
            if (levelCommand.equals(noneKey)) {
                iconLabelText = "";
                if (!debug) {
                    break pickIconText;
                }
            }
            if (levelCommand.equals(lowKey)) {
                iconLabelText = radioLabelOne;
                if (!debug) {
                    break pickIconText;
                }
            }
            if (levelCommand.equals(mediumKey)) {
                iconLabelText = radioLabelTwo;
                if (!debug) {
                    break pickIconText;
                }
            }
            if (levelCommand.equals(highKey)) {
                iconLabelText = radioLabelThree;
            }
        }

        // The icon file path is the application data directory followed by labelTable[43].
        String iconPath = AppUtils.getAppDataDir() + labelTable[43];
        iconLabel = levelRow.addIconLabel(iconLabelText, new ImageIcon(iconPath));
        noneRadio = levelRow.addRadioButton(noneKey, levelCommand.equals(noneKey));
        lowRadio = levelRow.addRadioButton(lowKey, levelCommand.equals(lowKey));
        mediumRadio = levelRow.addRadioButton(mediumKey, levelCommand.equals(mediumKey));
        highRadio = levelRow.addRadioButton(highKey, levelCommand.equals(highKey));

        levelGroup = new ButtonGroup();
        levelGroup.add(noneRadio);
        levelGroup.add(lowRadio);
        levelGroup.add(mediumRadio);
        levelGroup.add(highRadio);
        // Each level radio has its own listener; the static getters for iconLabel and the radio
        // label texts are available to those listeners.
        noneRadio.addActionListener(new NoneLevelListener(this));
        lowRadio.addActionListener(new LowLevelListener(this));
        mediumRadio.addActionListener(new MediumLevelListener(this));
        highRadio.addActionListener(new HighLevelListener(this));

        FormPanel lockRow = new FormPanel(rowSize, 0);
        lockCheck = lockRow.addCheckBox(Strings.get(labelTable[40]), lockedValue);
        // Lock clicks reach actionPerformed, which enables or disables the level radios.
        lockCheck.addActionListener(this);

        FormPanel sharedRow = new FormPanel(rowSize, 0);
        sharedCheck = sharedRow.addCheckBox(Strings.get(labelTable[44]), sharedValue);

        Component[] rows = new Component[]{
                createLabel(Strings.get(labelTable[41])),
                Box.createVerticalStrut(gap),
                iconLabel,
                noneRadio,
                lowRadio,
                mediumRadio,
                highRadio,
                lockRow,
                sharedRow
        };
        displayPanel.addComponents(rows);
    }

    /**
     * Builds the date page. The radios start unselected because refreshFields selects one from the
     * stored command. The pattern list shows today's date in every format for the stored command.
     */
    private void buildDatePanel(Dimension rowSize, int gap) {
        datePanel = createPanel();
        JLabel heading = createLabel(Strings.get(labelTable[14]));
        datePanel.add(heading);
        Component spacer = Box.createVerticalStrut(gap);
        datePanel.add(spacer);
        datePanel.addLabel(Strings.get(labelTable[35]));
        dateFirstRadio = datePanel.addRadioButton(formatFirstKey, false);
        dateSecondRadio = datePanel.addRadioButton(formatSecondKey, false);
        dateThirdRadio = datePanel.addRadioButton(formatThirdKey, false);
        DateFormatListener formatListener = new DateFormatListener(this);
        dateFirstRadio.addActionListener(formatListener);
        dateSecondRadio.addActionListener(formatListener);
        dateThirdRadio.addActionListener(formatListener);
        dateGroup = new ButtonGroup();
        dateGroup.add(dateFirstRadio);
        dateGroup.add(dateSecondRadio);
        dateGroup.add(dateThirdRadio);

        String dateFormatId = AppEnvironment.dateFormatSetting().read();
        String dateSeparator = AppEnvironment.separatorSetting().read();
        Vector datePatterns = DateFormats.formatAll(Calendar.getInstance().getTime(), AppEnvironment.formatCommandSetting().read());

        FormPanel patternRow = new FormPanel(rowSize, 0);
        // The stored date-format value is passed to the combo as its initial selection.
        dateFormatCombo = patternRow.addComboBox(datePatterns, dateFormatId);

        FormPanel separatorRow = new FormPanel(rowSize, 0);
        separatorRow.addLabel(labelTable[33]);
        separatorCombo = separatorRow.addComboBox(Strings.dateSeparators, dateSeparator);
        // The listener receives the separator in effect when the page was built.
        separatorCombo.addItemListener(new SeparatorChangeListener(this, dateSeparator));

        datePanel.add(separatorRow);
        datePanel.add(patternRow);
        datePanel.add(Box.createVerticalStrut(gap));
        // The checkbox is added to datePanel directly; AWT then removes it from the FormPanel it
        // was created in.
        autoCheck = new FormPanel(rowSize, 0).addCheckBox(labelTable[34], autoValue);
        datePanel.add(autoCheck);
    }

    /**
     * Each page is a FormPanel of 240 by 200 pixels with a wider top border (25 pixels) that
     * leaves space under the dialog's upper edge.
     */
    private FormPanel createPanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The same string serves as the button's label and its action command, which actionPerformed
     * compares against the action constants.
     */
    private JButton createButton(String kind) {
        JButton button = new JButton(kind);
        button.setActionCommand(kind);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the default font face and size but makes the text bold, for page headings.
     */
    private JLabel createLabel(String key) {
        JLabel label = new JLabel(key);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Rebuilds the pattern list for the selected date radio. It keeps the previous selection
     * position when there was one, and otherwise selects the default pattern. The null check makes
     * it a no-op before the date page is built.
     */
    private static void refreshDateList() {
        boolean debug = BuildFlags.debug;
        if (null != dateFormatCombo) {
            String inputText = null;
            pickFormat: {
                // Without the debug flag, the first radio maps to labelTable[6], the second to
                // labelTable[0], and anything else, including no selection, to labelTable[3].
                if (dateFirstRadio.isSelected()) {
                    inputText = labelTable[6];
                    if (!debug) {
                        break pickFormat;
                    }
                }
                if (dateSecondRadio.isSelected()) {
                    inputText = labelTable[0];
                    if (debug) {
                        inputText = labelTable[3];
                    }
                } else {
                    inputText = labelTable[3];
                }
            }

            // The position is saved before the items are removed, because removeAllItems clears
            // the selection.
            int previousIndex = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();

            Iterator formats = DateFormats.formatAll(Calendar.getInstance().getTime(), inputText).iterator();
            while (true) {
                if (formats.hasNext()) {
                    String item = (String) formats.next();
                    dateFormatCombo.addItem(item);
                    if (debug) {
                        break;
                    }
                    continue;
                }
                // Without the debug flag, the loop adds every pattern and then, if an item was
                // selected before, selects the same position again and returns. An empty combo
                // (previous index -1) falls through to the default pattern below.
                if (previousIndex != -1) {
                    dateFormatCombo.setSelectedIndex(previousIndex);
                    if (!debug) {
                        return;
                    }
                }
                break;
            }

            String defaultFormat = DateFormats.defaultPattern(inputText);
            dateFormatCombo.setSelectedItem(defaultFormat);
        }
    }

    /**
     * Package-private static accessors, from here on, expose shared dialog state and refresh
     * actions to code outside this class.
     */
    static void refreshSecretVisibility() {
        updateSecretVisibility();
    }

    static int getSecondUnits() {
        return secondUnits;
    }

    static NumberField getUnitsField() {
        return unitsField;
    }

    static int getFirstUnits() {
        return firstUnits;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getRadioLabelOne() {
        return radioLabelOne;
    }

    static String getRadioLabelTwo() {
        return radioLabelTwo;
    }

    static String getRadioLabelThree() {
        return radioLabelThree;
    }

    static void reloadDateList() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    /**
     * Returns an empty array for empty text, XORs the only character with 0x53 for one-character
     * text, and returns longer text's characters unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            if (chars.length == 0) {
                return chars;
            }
            chars[0] ^= 0x53;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 (18, 72, 54, 56, 83);
     * for example, index 7 uses 7 % 5 = 2, so 54. The result is interned, and the passed array is
     * modified.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ switch (i % 5) {
                case 0 -> 18;
                case 1 -> 72;
                case 2 -> 54;
                case 3 -> 56;
                default -> 83;
            });
        }
        return new String(chars).intern();
    }
}
