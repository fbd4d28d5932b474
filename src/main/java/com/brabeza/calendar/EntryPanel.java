/*
 * Builds a Swing form that has an intro screen and three data-entry modes, and turns the user's
 * input into an entry through EntryBuilder. Every widget and panel is static and shared, so the
 * constructor must run first: it stores instance and creates the panels that setMode clears and
 * refills. Each mode change empties the shared rows, runs one builder (or, with fallThrough set,
 * that builder and every later one), and then rebuilds the button row. The first press of the next
 * button on the intro screen moves to the chosen mode. A press in a data mode runs saveEntry,
 * which parses the fields, fills the builder, validates against dataSource and goes back to the
 * intro when it succeeds.
 */
package com.brabeza.calendar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Duration;
import com.brabeza.IntervalUnit;
import com.brabeza.Record;

/**
 * EntryPanel lets the user add an entry in one of three modes, with text
 * fields for dates, counts and durations. Labels display the pattern to use
 * in the date field entries.
 */
public class EntryPanel extends FormPanel
  implements ActionListener {

  public static int level = 2;

  // When set, each mode step continues into the next one
  public static boolean fallThrough;

  // Modes
  private static final String modeOne = Strings.lookup(decodeString(decodeChars("")));
  /**
   * These three labels are also the values that actionPerformed compares with the selected intro
   * radio button's action command, so a label decides which mode is chosen.
   */
  private static final String modeTwo = Strings.lookup(decodeString(decodeChars("")));
  private static final String modeThree = Strings.lookup(decodeString(decodeChars("")));

  // Commands
  private static final String resetCommand = Strings.lookup(decodeString(decodeChars("")));
  /**
   * actionPerformed routes each button event by comparing its action command with these command
   * strings.
   */
  private static final String nextCommand = Strings.lookup(decodeString(decodeChars("")));
  private static final String helpCommand = Strings.lookup(decodeString(decodeChars("")));

  // Units
  private static final String unitFirst = Strings.lookup(decodeString(decodeChars("")));
  private static final String unitSecond = Strings.lookup(decodeString(decodeChars("")));
  private static final String unitThird = Strings.lookup(decodeString(decodeChars("")));
  private static final String unitFourth = Strings.lookup(decodeString(decodeChars("")));
  private static final String unitFifth = Strings.lookup(decodeString(decodeChars("")));

  /**
   * updateSubmitLabel switches between these two labels, and resetForm always restores submitText.
   */
  private static final String submitText = Strings.lookup(decodeString(decodeChars("")));
  private static final String submitAltText = Strings.lookup(decodeString(decodeChars("")));

  // Units of time
  private static Vector<String> unitOptions = new Vector<String>();


  static {
    // The order matters: saveEntry passes the combo box's selected index straight to
    // IntervalUnit.getInstance, so index 0 here must match unit 0 there.
    unitOptions.add(unitFirst);
    unitOptions.add(unitSecond);
    unitOptions.add(unitThird);
    unitOptions.add(unitFourth);
    unitOptions.add(unitFifth);
  }

  /**
   * Set by the constructor; setMode and the builders dereference it, so any static call that
   * rebuilds before a panel is constructed throws NullPointerException.
   */
  private static EntryPanel instance = null;

  // Panels to hold various fields
  private static FormPanel headerPanel = null;
  /**
   * One container per data mode; each builder fills its own container and adds it to instance.
   */
  private static FormPanel dateFormPanel = null;
  private static FormPanel amountFormPanel = null;
  private static FormPanel mixedFormPanel = null;
  private static FormPanel buttonPanel = null;

  // Groups for radio buttons
  private static ButtonGroup modeGroup = null;

  // Buttons
  private static JButton actionButton = null;
  private static JButton resetButton = null;
  private static JButton helpButton = null;

  private static JButton submitButton = null;

  /**
   * Passed both to EntryBuilder.setRecord and to validate; it stays null until setDataSource is
   * called.
   */
  private static Record dataSource = null;
  /**
   * 0 is the intro, 1 the date mode, 2 the amount mode and 3 the mixed mode, as selected in
   * setMode; any other value builds only the button row.
   */
  private static int mode = 1;

  // Various panels to hold group of widgets
  private static Dimension fieldSize = new Dimension(680, 22);
  /**
   * These rows are shared by every mode. setMode empties them before a builder refills them, and
   * since a Swing component has a single parent, adding a row to another form panel moves it
   * there.
   */
  private static FormPanel dateRowPanel = null;
  private static FormPanel radioRowPanel = null;
  private static FormPanel amountRowPanel = null;
  private static FormPanel unitRowPanel = null;
  private static FormPanel buttonRowPanel = null;
  private static FormPanel titleRowPanel = null;

  // Fields for user input
  private static ValueField dateField = null;
  /**
   * Used only by the mixed mode, where it holds the second date.
   */
  private static ValueField secondDateField = null;
  private static NumberField quantityField = null;
  private static NumberField amountField = null;

  // Other fields and labels
  private static JComboBox unitCombo = new JComboBox();

  /**
   * Both labels are recreated on every setMode, so they show the formatter's current pattern.
   */
  private static JLabel fromLabel = null;
  private static JLabel toLabel = null;

  // Sizing parameters
  private final static Dimension labelSize
    = new Dimension((int)AppUtils.scaleSize(180.0F), 22);
  /**
   * Shared with other classes through getButtonSize; the width passes through AppUtils.scaleSize.
   */
  private final static Dimension buttonSize
    = new Dimension((int)AppUtils.scaleSize(60.0F), 22);

  /**
   * Vertical gap placed between the last input row and the row that holds the submit button.
   */
  private final static Dimension spacerSize = new java.awt.Dimension(0, 3);

  // Conditional text fields
  private static final String[] labelTable =
    {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars(""))
    };


  // Create the panels for each mode and build the initial state
  public EntryPanel(Dimension size, int hgap, int vgap) {
    // headerPanel gets a fixed width of 1000 and only takes its height from size; the three mode
    // panels use size as given.
    super(size, hgap, vgap);

    headerPanel = new FormPanel(new Dimension(1000, (int)size.getHeight()), hgap, vgap);
    dateFormPanel = new FormPanel(size, hgap, vgap);
    amountFormPanel = new FormPanel(size, hgap, vgap);
    mixedFormPanel = new FormPanel(size, hgap, vgap);

    // Must be assigned before buildUi, because buildUi reaches setMode, which calls methods on
    // instance.
    instance = this;
    // Both date fields are created once and reused by every mode, so their text survives mode
    // switches until clearInputs empties them.
    dateField = new ValueField(this, null);
    secondDateField = new ValueField(this, null);

    buildUi();
  }


  // Build the panel dynamically
  private void buildUi() {
    // The rows must exist before refreshMode, since setMode calls removeAll on each of them.
    dateRowPanel = new FormPanel(fieldSize, 0);
    radioRowPanel = new FormPanel(fieldSize, 0);
    amountRowPanel = new FormPanel(fieldSize, 0);
    unitRowPanel = new FormPanel(fieldSize, 0);
    buttonRowPanel = new FormPanel(fieldSize, 0);

    titleRowPanel = new FormPanel(fieldSize, 0);

    // The next button; the builders change its text for each mode, while its listener stays this
    // panel.
    actionButton = AppUtils.createButton(nextCommand, this);

    // Panel holding the buttons
    buttonPanel = new FormPanel(fieldSize, 0);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    // Submit follows button action behavior
    SubmitAction submitAction = new SubmitAction(this, submitText);
    // submitButton has to exist before refreshMode runs, because resetForm sets its text during
    // every setMode.
    submitButton = new JButton(submitAction);
    helpButton = AppUtils.createButton(helpCommand, this);
    resetButton = AppUtils.createButton(resetCommand, this);

    // Begin in intro mode
    mode = 0;
    // Builds the intro screen. If fallThrough is already true at this point, the date, amount and
    // mixed builders run as well.
    refreshMode();
    buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));
    buttonPanel.add(helpButton);

  }


  // Get the Date pattern for displays
  private static String datePattern() {
    // Wraps the lowercased formatter pattern between labelTable[3] and labelTable[2]; for example,
    // a pattern of dd.MM.yyyy appears as dd.mm.yyyy.
    return  labelTable[3]
      + DateFormats.dateFormatter().toPattern().toLowerCase()
      + labelTable[2];
  }


  // Rebuild the panel for the current mode
  private static void refreshMode() {
    // Rebuilds the current mode by passing the stored value back through setMode.
    setMode(mode);
  }


  // Change to a new operational mode
  public static void setMode(int theMode) {
    // fallThrough is read once here, so the whole rebuild sees one value even if the flag changes
    // during it.
    boolean passing = fallThrough;
    mode = theMode;
    // The panel stays hidden while children are removed and added, and is shown again only after
    // the new layout is complete.
    instance.setVisible(false);
    instance.removeAll();

    // Labels for date entry
    String patternLabel = DateFormats.dateFormatter().toPattern();

    fromLabel
      = new JLabel(labelTable[3] + patternLabel.toLowerCase() + labelTable[2]);
    toLabel
      = new JLabel(labelTable[3] + patternLabel.toLowerCase() + labelTable[2]);

    // Remove everything
    titleRowPanel.removeAll();
    // Clearing every shared row first stops a builder from appending to the widgets left by the
    // previous mode.
    dateRowPanel.removeAll();
    radioRowPanel.removeAll();
    amountRowPanel.removeAll();
    unitRowPanel.removeAll();
    buttonRowPanel.removeAll();
    dateFormPanel.removeAll();
    amountFormPanel.removeAll();
    mixedFormPanel.removeAll();

    // Reset recreated widgets
    resetForm();

    // Perform actions based on mode
    switch (mode) {
    // Without fallThrough exactly one builder runs. With it, the starting case and every later one
    // run; for example, setMode(1) builds the date, amount and mixed panels in that order, and
    // case 3 always stops.
    case 0:
      buildIntroPanel();
      if (!passing) {
        break;
      }

    case 1:
      buildDatePanel();
      if (!passing) {
        break;
      }

    case 2:
      buildAmountPanel();
      if (!passing) {
        break;
      }

    case 3:
      buildMixedPanel();
      break;

    default:
      break;
    }

    // Runs after the builders; its removeAll discards whatever a builder put on buttonPanel and
    // lays out the final button row for the mode.
    rebuildButtons();
    instance.add(buttonPanel);
    instance.setVisible(true);
  }


  // Evaluate a string to get a parsed date
  private Date parseDate(String date) {
    // Returns null for empty or unparsable text after reporting labelTable[0] through ErrorLog, so
    // callers only test for null and move focus.
    Date newDate = null;

    if ((null == date) || (date.length() == 0)) {
      ErrorLog.report(Strings.lookup(labelTable[0]));

      return newDate;

    }

    // Get the dateFormatter
    SimpleDateFormat df = DateFormats.dateFormatter();
    // Strict parsing rejects out-of-range parts, such as day 31 in a 30-day month, instead of
    // rolling them into the next month; the call changes whatever formatter dateFormatter returns.
    df.setLenient(false);

    try {
      newDate = df.parse(date);
    } catch (ParseException pe) {
      ErrorLog.report(Strings.lookup(labelTable[0]));
      return null;

    }

    return newDate;

  }


  // Reset entries
  private static void resetForm() {
    // Restores only the primary submit label and the status text; the input fields keep their
    // text, which clearInputs is responsible for.
    submitButton.setText(submitText);
    Status.setMessage("");
  }


  // Check external prereqs before user action
  public static void checkPrerequisites() {

    // Warn the user and open the options when the setup is incomplete
    if (AppEnvironment.userSetting().isEmpty()
        || AppEnvironment.userSetting().read().equals("")) {
      // isEmpty is tested first, so read is reached only when a setting exists; an empty or
      // missing setting shows labelTable[1] and then opens the options dialog over the main frame.
      ErrorLog.display(20, labelTable[1]);
      OptionsDialog.showAt(SPVFrame.instance, 3);
    }

  }


  // Build opening state of the panel
  private static void buildIntroPanel() {
    // headerPanel is used only by the intro, so it is emptied here and then rebuilt with the title
    // row, a hint row and three radio rows stacked vertically.
    headerPanel.removeAll();

    // The document title is shown next to this label in a bold copy of the row's font.
    titleRowPanel.addLabel(Strings.lookup(labelTable[16]));
    titleRowPanel.addGap();

    Font f = titleRowPanel.getFont();
    Font newFont = new Font(f.getName(), Font.BOLD, f.getSize());

    String title = SPVFrame.getDocument().getTitle();
    InfoLabel infoLabel = new InfoLabel(title, labelSize, newFont);
    titleRowPanel.addInfo(infoLabel);

    // Build the display
    newFont = new Font(f.getName(), Font.ITALIC, f.getSize());
    infoLabel = new InfoLabel(Strings.lookup(labelTable[4]), labelSize, newFont);
    dateRowPanel.addInfo(infoLabel);

    // Three choices
    JRadioButton oneRadio = radioRowPanel.addRadioButton(modeOne, false);
    JRadioButton twoRadio = amountRowPanel.addRadioButton(modeTwo, false);
    JRadioButton threeRadio = unitRowPanel.addRadioButton(modeThree, false);

    // The radios sit in different rows, so only this group makes them exclusive. None starts
    // selected, which is why actionPerformed handles a null selection.
    modeGroup = new ButtonGroup();
    modeGroup.add(oneRadio);
    modeGroup.add(twoRadio);
    modeGroup.add(threeRadio);

    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.add(titleRowPanel);
    headerPanel.add(dateRowPanel);
    headerPanel.add(radioRowPanel);
    headerPanel.add(amountRowPanel);
    headerPanel.add(unitRowPanel);

    // Label change
    actionButton.setText(Strings.lookup(labelTable[15]));

    buttonPanel.add(resetButton);
    instance.add(headerPanel);

  }


  // Build panel for start by date interval
  private static void buildDatePanel() {
    // Rows from top to bottom: the start date with its pattern, a prompt, a count with a unit,
    // then an end date.
    FormPanel panel = dateFormPanel;

    dateRowPanel.addLabel(Strings.lookup(labelTable[23]));
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.add(dateField);
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.addLabel(datePattern());

    radioRowPanel.addLabel(Strings.lookup(labelTable[4]));

    // saveEntry's mode 1 compares the selection with this same labelTable[10] text to choose the
    // duration branch; the other radio leads to the end-date path.
    JRadioButton oneRadio = amountRowPanel.addRadioButton(Strings.lookup(labelTable[10]),
                                                    false);

    amountRowPanel.add(AppUtils.horizontalSpacer());
    quantityField = amountRowPanel.addNumberField("", 0,
                                                  32767, 3);
    amountRowPanel.add(AppUtils.horizontalSpacer());
    unitCombo = amountRowPanel.addComboBox(unitOptions, unitSecond);

    JRadioButton twoRadio = unitRowPanel.addRadioButton(Strings.lookup(labelTable[22]),
                                                  false);
    // Although this is a NumberField, saveEntry's mode 1 reads its text with parseDate as the end
    // date.
    amountField = new NumberField("", 6);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    unitRowPanel.add(amountField);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    unitRowPanel.add(toLabel);

    // A fresh group is built for each build, so the intro's selection never carries into the data
    // mode.
    modeGroup = new ButtonGroup();
    modeGroup.add(oneRadio);
    modeGroup.add(twoRadio);

    buttonRowPanel.add(submitButton);

    panel.add(dateRowPanel);
    panel.add(radioRowPanel);
    panel.add(amountRowPanel);
    panel.add(unitRowPanel);
    panel.add(Box.createRigidArea(spacerSize));
    panel.add(buttonRowPanel);

    actionButton.setText(nextCommand);
    buttonPanel.remove(resetButton);
    instance.add(panel);

  }


  // Build panel for the amount by end date interval
  private static void buildAmountPanel() {
    // The date row shows fromLabel with the pattern; labelTable[8] selects a count, and
    // labelTable[21] selects an amount with a unit.
    dateRowPanel.addLabel(Strings.lookup(labelTable[5]));
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.add(dateField);
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.add(fromLabel);

    radioRowPanel.addLabel(Strings.lookup(labelTable[4]));

    // saveEntry's mode 2 compares with labelTable[8] to choose the count branch; any other
    // selection takes the amount-with-unit path.
    JRadioButton oneRadio = amountRowPanel.addRadioButton(Strings.lookup(labelTable[8]),
                                                    false);

    amountRowPanel.add(AppUtils.horizontalSpacer());
    quantityField = amountRowPanel.addNumberField("", 0, 100, 10);
    amountRowPanel.add(AppUtils.horizontalSpacer());
    amountRowPanel.addLabel(Strings.lookup(labelTable[18]));

    JRadioButton twoRadio = unitRowPanel.addRadioButton(Strings.lookup(labelTable[21]),
                                                  false);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    amountField = unitRowPanel.addNumberField("", 0, 32767, 10);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    unitRowPanel.addLabel(Strings.lookup(labelTable[19]));
    unitRowPanel.add(AppUtils.horizontalSpacer());
    // A new combo box replaces the field each build and preselects unitSecond, whereas clearInputs
    // later sets index 0.
    unitCombo = unitRowPanel.addComboBox(unitOptions, unitSecond);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    unitRowPanel.addLabel(Strings.lookup(labelTable[20]));

    modeGroup = new ButtonGroup();
    modeGroup.add(oneRadio);
    modeGroup.add(twoRadio);

    buttonRowPanel.add(submitButton);

    amountFormPanel.add(dateRowPanel);
    amountFormPanel.add(radioRowPanel);
    amountFormPanel.add(amountRowPanel);
    amountFormPanel.add(unitRowPanel);
    amountFormPanel.add(Box.createRigidArea(spacerSize));
    amountFormPanel.add(buttonRowPanel);

    actionButton.setText(nextCommand);
    buttonPanel.add(resetButton);
    instance.add(amountFormPanel);

  }


  // Build panel for the mixed interval
  private static void buildMixedPanel() {
    // Mixed mode: a start date, then either a second date (labelTable[6]) or an amount with a unit
    // (labelTable[7]).
    dateRowPanel.addLabel(Strings.lookup(labelTable[5]));
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.add(dateField);
    dateRowPanel.add(AppUtils.horizontalSpacer());
    dateRowPanel.add(fromLabel);

    radioRowPanel.addLabel(Strings.lookup(labelTable[4]));

    JRadioButton oneRadio = amountRowPanel.addRadioButton(Strings.lookup(labelTable[6]),
                                                    false);
    amountRowPanel.add(AppUtils.horizontalSpacer());
    // The same field object is reused, so a second date typed earlier is still shown here.
    amountRowPanel.add(secondDateField);
    amountRowPanel.add(AppUtils.horizontalSpacer());
    amountRowPanel.add(toLabel);

    JRadioButton twoRadio = unitRowPanel.addRadioButton(Strings.lookup(labelTable[7]),
                                                  false);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    amountField = unitRowPanel.addNumberField("", 0, 32767, 10);
    unitRowPanel.add(AppUtils.horizontalSpacer());
    unitCombo = unitRowPanel.addComboBox(unitOptions, unitSecond);

    modeGroup = new ButtonGroup();
    modeGroup.add(oneRadio);
    modeGroup.add(twoRadio);

    buttonRowPanel.add(submitButton);

    mixedFormPanel.add(dateRowPanel);
    mixedFormPanel.add(radioRowPanel);
    mixedFormPanel.add(amountRowPanel);
    mixedFormPanel.add(unitRowPanel);
    mixedFormPanel.add(Box.createRigidArea(spacerSize));
    mixedFormPanel.add(buttonRowPanel);

    actionButton.setText(nextCommand);
    buttonPanel.add(resetButton);
    instance.add(mixedFormPanel);

  }


  // Reset to the intro mode with empty inputs
  public static void reset() {
    // mode is set before clearing and rebuilding, so the intro screen is drawn with empty fields.
    mode = 0;
    clearInputs();
    refreshMode();

  }


  // Set the record that new entries are checked against
  public static void setDataSource(Record source) {
    dataSource = source;

  }


  // Clear last user entries
  private static void clearInputs() {
    // quantityField and amountField stay null until a data-entry builder has run, and the date
    // fields until the constructor runs, hence each check.
    if (null != dateField) {
      dateField.setText("");
    }

    if (null != secondDateField) {
      secondDateField.setText("");
    }

    if (null != quantityField) {
      quantityField.setText("");
    }

    if (null != amountField) {
      amountField.setText("");
    }

    // unitCombo starts as an empty JComboBox, and setSelectedIndex(0) on an empty combo throws
    // IllegalArgumentException, so the count is checked first.
    if ((null != unitCombo) && (unitCombo.getItemCount() > 0)) {
      unitCombo.setSelectedIndex(0);
    }

  }


  // Attempt to save and otherwise validate entered data
  private boolean saveEntry() {
    boolean passing = fallThrough;

    EntryBuilder eb = new EntryBuilder();
    eb.setRecord(dataSource);

    // Get radio button group selection (by action command)
    Date newDate = parseDate(dateField.getText());
    // Returns null when no radio in the current group is selected.
    ButtonModel bm = modeGroup.getSelection();

    if (null == bm) {
      ErrorLog.warn(labelTable[11]);
      return false;

    }

    String selection = bm.getActionCommand();

    if (null == selection) {
      return false;

    }

    // Date cannot be null in any mode
    if (null == newDate) {
      // No message is needed here, because parseDate has already reported the failure.
      dateField.requestFocusInWindow();

      return false;

    }

    // Check sequence and save all values in the builder
    eb.setSource(Status.message());

    switch (mode) {
    case 1:
      // Start date mode is complete with duration or end date
      eb.setDate(newDate);

      // For example, a quantity of "3" with combo index 1 gives new Duration(3.0,
      // IntervalUnit.getInstance(1), document).
      if (selection.equals(Strings.lookup(labelTable[10]))) {
        IntervalUnit durationUnit = IntervalUnit.getInstance(unitCombo.getSelectedIndex());
        String durationString = quantityField.getText();

        if (durationString.length() == 0) {
          // Warn on duration
          ErrorLog.warn(labelTable[13]);
          quantityField.requestFocusInWindow();

          return false;

        }

        // Parsed as an int, so text such as "2.5" does not parse here, and the value is then
        // widened to double.
        double durationValue = Integer.parseInt(durationString);

        eb.setDuration(new Duration(durationValue, durationUnit, SPVFrame.getDocument()));

        if (!passing) {
          break;
        }

      }

      // This end-date path is reached when the other radio is chosen, or after the duration branch
      // when fallThrough is set.
      newDate = parseDate(amountField.getText());
      if (null == newDate) {
          amountField.requestFocusInWindow();

          return false;

       }

      eb.setEndDate(newDate);
      if (!passing) {
        break;
      }

    case 2:
      // Amount mode starts with a date
      eb.setStartDate(newDate);

      // Count branch: text "12" gives setCount(12), and without fallThrough the switch then ends.
      if (selection.equals(Strings.lookup(labelTable[8]))) {
        String durationString = quantityField.getText();

        if (durationString.length() == 0) {
          // Require a count
          ErrorLog.warn(labelTable[14]);
          quantityField.requestFocusInWindow();

          return false;

        } else {
          int durationValue = Integer.parseInt(durationString);

          eb.setCount(durationValue);
          if (!passing) {
            break;
          }

        }

      }

      // Otherwise a duration with units is required
      IntervalUnit amountUnit = IntervalUnit.getInstance(unitCombo
                                                    .getSelectedIndex());
      String amountString = amountField.getText();

      if (amountString.length() == 0) {
        ErrorLog.warn(labelTable[13]); // Require units
        amountField.requestFocusInWindow();

        return false;
      }

      // Unlike the count, the amount accepts decimals; "1.5" becomes 1.5 in the chosen unit.
      double amountValue = Double.parseDouble(amountString);
      eb.addDuration(new Duration(amountValue, amountUnit, SPVFrame.getDocument()));
      if (!passing) {
        break;
      }

    case 3:
      // Mixed mode requires a start and either a second date or units
      eb.setStartDate(newDate);

      if (selection.equals(Strings.lookup(labelTable[6]))) {
        // The second date is parsed only in this branch; when it fails, parseDate has reported the
        // problem and focus moves to the field.
        Date endDate = parseDate(secondDateField.getText());

        if (null == endDate) {
          // parseDate has already reported the problem
          secondDateField.requestFocusInWindow();

          return false;
        }

        eb.setSecondDate(endDate);
        if (!passing) {
          break;
        }

      }

      // Reached when the unit radio is chosen, or after the second date when fallThrough is set.
      IntervalUnit mixedUnit = IntervalUnit.getInstance(unitCombo.getSelectedIndex());
      String mixedAmountString = amountField.getText();

      if (mixedAmountString.length() == 0) {
        ErrorLog.warn(labelTable[9]);  // Warn on units
        amountField.requestFocusInWindow();

        return false;
      }
      double mixedAmountValue = Double.parseDouble(mixedAmountString);
      eb.setAmount(new Duration(mixedAmountValue, mixedUnit, SPVFrame.getDocument()));

      break;
    default:
      break;
    }

    // Final validation before save
    ArrayList<String> messages = eb.validate(dataSource);

    // An empty list means the entry passed. The panel then shows labelTable[12] with the builder's
    // description and restores the submit label; when validation fails, only the first message is
    // shown.
    if (messages.isEmpty()) {
      ErrorLog.notify(10,
                      Strings.lookup(labelTable[12])
                      + " " + eb.describe());
      resetForm();

      return true;

    } else {
      // Warn on first warning
      ErrorLog.notify(10, messages.get(0));

      return false;

    }
  }


  // These represent the only events captured from user interaction.
  public void actionPerformed(ActionEvent ae) {
    // beginBusy is paired with an endBusy on each return path below.
    boolean passing = fallThrough;
    SPVFrame.beginBusy();

    String action = ae.getActionCommand();

    // Compare using local language
    if (action.equals(nextCommand)) {
      // Change to the next mode
      advance:
      {
        // break advance skips saveEntry entirely, and break chosen stops matching further mode
        // labels.
        switch (mode) {// Given radio selections, change to selected mode
        case 0: {

          // With no radio selected, the code goes to break advance and the intro stays as it is.
          ButtonModel bm = modeGroup.getSelection();

          if (null != bm) {
            String selection = bm.getActionCommand();

            chosen:
            {
              if (selection.equals(modeOne)) {
                mode = 1;
                if (!passing) {
                  break chosen;
                }

              }

              if (selection.equals(modeTwo)) {
                mode = 2;
                if (!passing) {
                  break chosen;
                }

              }

              // A selection matching none of the three labels leaves mode unchanged and skips the
              // rebuild.
              if (!selection.equals(modeThree)) {
                break advance;
              }

              mode = 3;
            }

            refreshMode();
            // With fallThrough, this plain break leaves only the switch, so saveEntry runs at once
            // in the newly built mode.
            if (passing) {
              break;
            }

          }

          break advance;
        }
        // Modes 1 to 3 land here and go on to saveEntry.
        default:
          break;
        }

        // Specific data mode; submit current settings for parsing to new entity
        if (saveEntry()) {
          reset();
        }
      }

      // With fallThrough set, handling continues into the reset and help checks below instead of
      // returning.
      if (!passing) {
        SPVFrame.endBusy();
        return;

      }
    }

    // Return to intro state
    if (action.equals(resetCommand)) {
      // Goes back to the intro but, unlike reset, leaves the typed text in place.
      setMode(0);
      if (!passing) {
        SPVFrame.endBusy();
        return;

      }
    }

    // Show help
    if (action.equals(helpCommand)) {
      // Appends labelTable[17] to the localized help directory and opens it only when
      // AppUtils.isValid accepts the path.
      String helpPath = AppUtils.getLocalizedHelpPath() + labelTable[17];
      if (AppUtils.isValid(helpPath)) {
        new AttachmentAction(helpCommand, helpPath, helpCommand).actionPerformed(ae);
      }

    }

    SPVFrame.endBusy();
  }


  // Dynamically rebuild the button row
  private static void rebuildButtons() {
    // Resulting order: leading glue, the reset button and a gap (only in modes 1 to 3), then help,
    // a gap and the next button.
    buttonPanel.removeAll();

    buttonPanel.add(Box.createHorizontalGlue());

    switch (mode) {
    case 1:
    case 2:
    case 3:
      // Only in data entry modes
      buttonPanel.add(resetButton);
      buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));
      break;

    default:
      break;
    }

    buttonPanel.add(helpButton);
    buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));
    buttonPanel.add(actionButton);

  }


  /**
   * Set the label of the submit button.
   * @param alt When true, the alternate label is used; otherwise the
   * primary one.
   */
  static void updateSubmitLabel(boolean alt) {
    // Package-private, so other classes in this package can switch the submit button between its
    // two labels.
    String label;

    if (alt) {
      label = submitAltText;

    } else {
      label = submitText;

    }

    submitButton.setText(label);

  }


  /**
   * Obtain the button size for shared use
   */
  static Dimension getButtonSize() {
    // Returns the shared constant itself, so callers should not change it.
    return buttonSize;
  }


  // First decoding step: a single character is masked with 0x3b,
  // longer and empty input is returned unchanged.
  private static char[] decodeChars(String s) {
    // toCharArray returns a new array, so the caller's string is left unchanged.
    char[] ca = s.toCharArray();

    if (ca.length < 2) {
      if (ca.length == 0) {
        return ca;
      }
      // Compound XOR on a char narrows the result back to char without an explicit cast.
      ca[0] ^= 0x3b;
    }

    return ca;
  }


  // Second decoding step: XOR with a key that repeats every five characters.
  private static String decodeString(char[] ia) {
    // ca is the same array as ia, so the array passed in is rewritten in place.
    char[] ca = ia;

    for (int i = 0; i < ca.length; i++) {
      // Key position is i % 5; for example, index 7 uses the key at position 2.
      ca[i] = (char)(ca[i] ^ (i % 5 == 0 ? 'Q' : i % 5 == 1 ? 6 : i % 5 == 2 ? '\025' : i % 5 == 3 ? '\f' : ';'));
    }

    // intern returns the canonical instance, so equal decoded texts share one String object.
    return (new String(ca)).intern();
  }

}
