/*
 * Tests the entry panel on the entry tab of the Review activity. It covers switching modes with
 * the radio group and action button, submitting date and quantity fields with results and errors
 * on the status line, and warnings on standard error. It also checks EntryBuilder's validation
 * messages and description, and the options dialog that opens on its input page when no user is
 * set. Private panel fields are read by name through TestSupport.field.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.brabeza.Duration;
import com.brabeza.IntervalUnit;
import com.brabeza.Record;

class EntryTest {

    private static <T> T entry(String name) throws Exception {
        return TestSupport.field(EntryPanel.class, name);
    }

    /** Opens the project, chooses Review and shows the entry tab with a user set. */
    private static void openEntryTab() throws Exception {
        // A user is stored before the tab opens, because without one checkPrerequisites opens the
        // options dialog, as the last test shows.
        AppEnvironment.userSetting().write("tester");
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            SPVFrame.getWorkspace().table.setRowSelectionInterval(2, 2);
            JTabbedPane tabs = TestSupport.field(RelationshipsPanel.class, "tabbedPane");
            tabs.setSelectedIndex(2);
        });
    }

    private static void chooseFirst() throws Exception {
        // ButtonGroup returns its buttons in the order they were added, so this selects the
        // group's first button.
        JRadioButton first = (JRadioButton) ((ButtonGroup) entry("modeGroup")).getElements().nextElement();
        first.setSelected(true);
    }

    private static void submit(String date, String quantity) throws Exception {
        ((ValueField) entry("dateField")).setText(date);
        ((NumberField) entry("quantityField")).setText(quantity);
        ((JButton) entry("submitButton")).doClick();
    }

    @Test
    void anEntryForTheChosenActivityIsSubmittedAndShown() throws Exception {
        openEntryTab();
        TestSupport.onEdt(() -> {
            assertEquals(0, (int) entry("mode"));
            assertTrue(((EntryPanel) TestSupport.field(RelationshipsPanel.class, "entryPanel")).isShowing());
            chooseFirst();
            ((JButton) entry("actionButton")).doClick();
            assertEquals(1, (int) entry("mode"));
            chooseFirst();
            ErrorLog.line.setText("");
            // With date text "//" the entry runs from 01/01/1970 to 01/01/1970. A successful
            // submit shows the entry on the status line and empties the date field.
            submit("//", "90");
            assertEquals(" Review: 01/01/1970 - 01/01/1970", ErrorLog.line.getText());
            assertEquals("", ((ValueField) entry("dateField")).getText());
        });
    }

    @Test
    void emptyOrBadFieldsAreReportedAndKeepTheEntry() throws Exception {
        openEntryTab();
        TestSupport.onEdt(() -> {
            chooseFirst();
            ((JButton) entry("actionButton")).doClick();
            // The status line is set to "before" each time, so the later checks show whether a
            // submit cleared it.
            ErrorLog.line.setText("before");
            ((ValueField) entry("dateField")).setText("//");
            ((JButton) entry("submitButton")).doClick();
            assertEquals("", ErrorLog.line.getText());

            chooseFirst();
            submit("", "2");
            assertEquals("", ErrorLog.line.getText());
            ErrorLog.line.setText("before");
            submit("1/2/2026", "2");
            assertEquals("", ErrorLog.line.getText());
            ErrorLog.line.setText("before");
            String err = TestSupport.stderrOf(() -> submit("//", ""));
            assertEquals("", ErrorLog.line.getText());
            assertTrue(err.startsWith("warning: "), err);
            // Quantity 0 is refused with the duration message, and the date text stays so it can
            // be corrected.
            submit("//", "0");
            assertEquals("A duration must be more than zero", ErrorLog.line.getText());
            assertEquals("//", ((ValueField) entry("dateField")).getText());
        });
    }

    @Test
    void aRefusedEntryShowsItsWarningOnTheStatusLine() throws Exception {
        openEntryTab();
        TestSupport.onEdt(() -> {
            chooseFirst();
            ((JButton) entry("actionButton")).doClick();
            chooseFirst();
            // The first entry is accepted. The second, with an empty quantity, warns on standard
            // error, and the same text after the 9-character "warning: " prefix appears on the
            // status line.
            submit("//", "90");
            chooseFirst();
            ((JButton) entry("actionButton")).doClick();
            chooseFirst();
            String err = TestSupport.stderrOf(() -> submit("//", ""));
            assertTrue(err.startsWith("warning: "), err);
            assertEquals(err.substring(9).trim(), ErrorLog.line.getText());
        });
    }

    @Test
    void entryRulesCheckTheActivityDurationsCountAndOrder() throws Exception {
        TestSupport.openProject();
        Record review = SPVFrame.getWorkspace().getTableModel().getRecord(2);
        // Starting at 08:00 on 5 January with a two-day duration and a count of 3, the builder
        // passes validation and is described as ending on 06/01/2026.
        java.util.Date jan5 = new GregorianCalendar(2026, Calendar.JANUARY, 5, 8, 0).getTime();
        java.util.Date jan2 = new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime();

        EntryBuilder ok = new EntryBuilder();
        ok.setRecord(review);
        ok.setStartDate(jan5);
        ok.addDuration(new Duration(2, IntervalUnit.DAYS, SPVFrame.getDocument()));
        ok.setCount(3);
        assertEquals(0, ok.validate(review).size());
        assertEquals("Review: 05/01/2026 - 06/01/2026, 3 times", ok.describe());

        EntryBuilder none = new EntryBuilder();
        // A builder without a record reports that no activity is chosen before anything else. A
        // fresh builder checked against Review reports the missing start date first.
        none.setDate(jan5);
        assertEquals("No activity is chosen", none.validate(null).get(0));
        assertEquals("The entry has no start date", new EntryBuilder().validate(review).get(0));

        EntryBuilder backwards = new EntryBuilder();
        backwards.setStartDate(jan5);
        // A second date before the start date gives the ordering message.
        backwards.setSecondDate(jan2);
        assertEquals("The entry ends before it starts", backwards.validate(review).get(0));

        EntryBuilder count = new EntryBuilder();
        count.setStartDate(jan5);
        // A count of 0 is refused; at least 1 is needed.
        count.setCount(0);
        assertEquals("The count must be at least 1", count.validate(review).get(0));
    }

    @Test
    void withoutAUserTheOptionsOpenOnTheInputPage() throws Exception {
        openEntryTab();
        // With the user cleared, checkPrerequisites opens the options dialog on the page with the
        // input field. The answer closes it and sets the result to 2.
        AppEnvironment.userSetting().clear();
        TestSupport.Answer dialog = TestSupport.answer(d -> {
            assertTrue(TestSupport.find(d, InputField.class, f -> true).isShowing());
            ((OptionsDialog) d).dispose();
            OptionsDialog.result = 2;
        });
        TestSupport.onEdt(EntryPanel::checkPrerequisites);
        dialog.finish();
        AppEnvironment.userSetting().write("tester");
        TestSupport.onEdt(() -> {
            // setMode(3) is reflected in the mode field, and reset returns it to 0.
            EntryPanel.updateSubmitLabel(true);
            EntryPanel.setMode(3);
            assertEquals(3, (int) entry("mode"));
            EntryPanel.reset();
            assertEquals(0, (int) entry("mode"));
        });
    }
}
