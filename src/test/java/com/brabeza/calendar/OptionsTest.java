/*
 * Tests the Options dialog, opened from the Tools menu or through showAt: loading values from the
 * AppEnvironment settings, saving them through the private saveSettings method called by
 * reflection, page resets, toggles, the date format list, closing and the layout of its four
 * pages. It also checks the defaults of SettingsStore and DateFormats. Because the dialog is
 * modal, every interaction runs inside an answer registered before it opens and ends with a button
 * press or close event. Several tests clear the settings they changed so later tests start from
 * defaults.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

class OptionsTest {

    /**
     * Reads an OptionsDialog field by name with no instance and casts it to whatever the caller
     * assigns it to.
     */
    private static <T> T field(String name) throws Exception {
        return TestSupport.field(OptionsDialog.class, name);
    }

    /** Opens Tools > Options, acts on the dialog, then presses one of its buttons. */
    private static void options(Consumer<Dialog> action) throws Exception {
        TestSupport.frame();
        TestSupport.Answer dialog = TestSupport.answer(d -> {
            action.accept(d);
            pressButton(d);
        });
        TestSupport.onEdt(() -> TestSupport.menu(2, "Options..."));
        dialog.finish();
    }

    /** Presses a button of the dialog; with their empty texts, each acts as Cancel. */
    private static void pressButton(Dialog d) {
        // The button chosen is the one whose action listeners include the dialog itself.
        TestSupport.find(d, javax.swing.JButton.class,
                b -> java.util.Arrays.asList(b.getActionListeners()).contains(d)).doClick();
    }

    /**
     * Wraps checked exceptions so that reflective calls can run inside a Consumer.
     */
    private static void check(TestSupport.Action action) {
        try {
            action.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void valuesAreLoadedFromTheSettingsAndSavedBackClamped() throws Exception {
        AppEnvironment.countSetting().write(7);
        AppEnvironment.userSetting().write("someone");
        options(d -> check(() -> {
            JList pages = TestSupport.find(d, JList.class, l -> true);
            assertEquals(4, pages.getModel().getSize());
            pages.setSelectedIndex(3);
            // Selecting page 3 makes inputPanel the current panel and puts it on screen.
            assertSame(field("inputPanel"), field("currentPanel"));
            assertTrue(((JPanel) field("inputPanel")).isShowing());
            assertEquals("7", ((NumberField) field("countField")).getText());
            assertEquals("someone", ((InputField) field("userField")).getText());
            ((NumberField) field("countField")).setText("100");
            ((InputField) field("userField")).setText("another");
            ((InputField) field("keyField")).setText("key");
            ((InputField) field("lengthField")).setText("12");
            // All four values are valid, so saveSettings returns true and stores them, even though
            // the closing button acts as Cancel.
            assertEquals(true, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
        }));
        assertEquals(2, OptionsDialog.result);
        assertEquals(100, AppEnvironment.countSetting().read());
        assertEquals("another", AppEnvironment.userSetting().read());
        assertEquals(12, AppEnvironment.lengthSetting().read());
        options(d -> check(() -> {
            assertEquals("100", ((NumberField) field("countField")).getText());
            ((NumberField) field("countField")).setText("150");
            // Typing "150" leaves "100" in place, so the count field refuses that text.
            assertEquals("100", ((NumberField) field("countField")).getText());
            ((InputField) field("lengthField")).setText("twelve");
            assertEquals(false, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
            // "twelve" fails to parse; the parse error's message reaches ErrorLog.line and saving
            // returns false, as it also does for an empty count.
            assertEquals("For input string: \"twelve\"", ErrorLog.line.getText());
            ((InputField) field("lengthField")).setText("12");
            ((NumberField) field("countField")).setText("");
            assertEquals(false, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
            ((NumberField) field("countField")).setText("0");
            OptionsDialog.getUnitsField().setText("0");
            // Zero in both the count and units fields is stored as 1, as the checks after the
            // dialog show.
            TestSupport.call(OptionsDialog.class, null, "saveSettings");
        }));
        assertEquals(1, AppEnvironment.countSetting().read());
        assertEquals(1, AppEnvironment.firstUnitsSetting().read());
        // Clears the date format setting so that later tests start from the default.
        AppEnvironment.dateFormatSetting().clear();
    }

    @Test
    void resetRestoresTheDefaultsOfAPage() throws Exception {
        AppEnvironment.countSetting().write(42);
        AppEnvironment.lengthSetting().write(30);
        options(d -> check(() -> {
            // Page 0 restores the count to 10 but leaves the length at 30; page 3 then restores
            // the length to 8. Both values are stored even though the dialog closes as Cancel.
            TestSupport.call(OptionsDialog.class, d, "resetPage", 0);
            assertEquals("10", ((NumberField) field("countField")).getText());
            assertEquals("30", ((InputField) field("lengthField")).getText());
            TestSupport.call(OptionsDialog.class, d, "resetPage", 3);
            assertEquals("8", ((InputField) field("lengthField")).getText());
        }));
        assertEquals(10, AppEnvironment.countSetting().read());
        assertEquals(8, AppEnvironment.lengthSetting().read());
    }

    @Test
    void theTogglesShowTheSecretLockTheLevelsAndLabelTheIcon() throws Exception {
        AppEnvironment.lockSetting().write(true);
        options(d -> check(() -> {
            JPasswordField secret = field("secretField");
            JCheckBox show = field("showSecretCheck");
            // With the lock set, the secret field starts detached and hidden. Ticking show and
            // firing SecretToggleListener puts it into fieldColumn, and the low radio stays
            // disabled while locked.
            assertFalse(show.isSelected());
            assertNotNull(secret);
            assertTrue(secret.getParent() == null);
            show.setSelected(true);
            new SecretToggleListener((OptionsDialog) d).actionPerformed(null);
            assertSame(field("fieldColumn"), secret.getParent());
            assertFalse(((JRadioButton) field("lowRadio")).isEnabled());
        }));
        AppEnvironment.lockSetting().resetToDefault();
        options(d -> check(() -> {
            // Once the lock is back at its default, the low radio is enabled, and clicking high
            // sets the icon label to the third radio label.
            assertTrue(((JRadioButton) field("lowRadio")).isEnabled());
            JLabel icon = OptionsDialog.getIconLabel();
            icon.setText("x");
            ((JRadioButton) field("highRadio")).doClick();
            assertEquals(OptionsDialog.getRadioLabelThree(), icon.getText());
        }));
    }

    @Test
    void theSeparatorAndOrderRefreshTheDateList() throws Exception {
        AppEnvironment.separatorSetting().clear();
        options(d -> check(() -> {
            JComboBox formats = field("dateFormatCombo");
            assertEquals(20, formats.getItemCount());
            // The list holds 20 formats. Choosing "-" as the separator rewrites item 1 from "//"
            // to "--", and changing the order keeps 20 items; the stored separator stays "/"
            // because the dialog closes as Cancel.
            assertEquals("//", formats.getItemAt(1));
            ((JComboBox) field("separatorCombo")).setSelectedItem("-");
            assertEquals("--", formats.getItemAt(1));
            ((JRadioButton) field("dateSecondRadio")).doClick();
            assertEquals(20, formats.getItemCount());
        }));
        assertEquals("/", AppEnvironment.separatorSetting().read());
    }

    @Test
    void closingByTheTitleBarActsAsCancel() throws Exception {
        TestSupport.frame();
        // Sends a closing event instead of pressing a button; result ends at 2, as with the
        // buttons, and the dialog can be opened again afterwards.
        TestSupport.Answer closed = TestSupport.answer(d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        TestSupport.onEdt(() -> TestSupport.menu(2, "Options..."));
        closed.finish();
        assertEquals(2, OptionsDialog.result);
        options(d -> { });
    }

    @Test
    void eachPageShowsAloneWithItsFieldsInSightBesideTheirLabels() throws Exception {
        TestSupport.Answer dialog = TestSupport.answer(d -> check(() -> {
            JList pages = TestSupport.find(d, JList.class, l -> true);
            Container pane = ((JDialog) d).getContentPane();
            // Pages are visited out of order. Before each switch the content pane is marked clean,
            // so the dirty region must then cover the old panel's bounds. After validation, no
            // text field, combo box or button on the new page may be clipped.
            for (int page : new int[] {2, 1, 0, 3}) {
                JComponent before = field("currentPanel");
                d.validate();
                RepaintManager.currentManager(d).markCompletelyClean((JComponent) pane);
                pages.setSelectedIndex(page);
                assertTrue(RepaintManager.currentManager(d).getDirtyRegion((JComponent) pane).contains(before.getBounds()));
                d.validate();
                assertNull(TestSupport.find(field("currentPanel"), JComponent.class, c -> (c instanceof JTextField
                        || c instanceof JComboBox || c instanceof AbstractButton)
                        && !c.getVisibleRect().equals(new Rectangle(c.getSize()))), "page " + page);
            }
            JComponent labels = field("labelColumn");
            JComponent fields = field("fieldColumn");
            // The label column must lie wholly left of the field column and overlap it vertically.
            assertTrue(labels.getX() + labels.getWidth() <= fields.getX() && labels.getY() < fields.getY() + fields.getHeight());
        }));
        // Opens the dialog directly at page 3 instead of going through the menu.
        TestSupport.onEdt(() -> OptionsDialog.showAt(TestSupport.frame(), 3));
        dialog.finish();
    }

    @Test
    void cancelLeavesTheStoredSeparatorInUse() throws Exception {
        AppEnvironment.separatorSetting().clear();
        options(d -> check(() -> ((JComboBox) field("separatorCombo")).setSelectedItem("-")));
        // After Cancel the stored separator is still "/", and the formatter pattern still uses it.
        assertEquals("/", AppEnvironment.separatorSetting().getValue());
        assertEquals("//", DateFormats.dateFormatter().toPattern());
    }

    @Test
    void theInputPageFromTheEntryPanelInsistsOnLongEnoughTypedValues() throws Exception {
        AppEnvironment.userSetting().clear();
        TestSupport.Answer dialog = TestSupport.answer(d -> check(() -> {
            ((InputField) field("userField")).setText("abcde");
            ((InputField) field("keyField")).setText("abc");
            assertEquals(false, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
            ((InputField) field("userField")).setText("abcdef");
            ((InputField) field("keyField")).setText("ab");
            assertEquals(false, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
            ((InputField) field("keyField")).setText("abc");
            assertEquals(true, TestSupport.call(OptionsDialog.class, null, "saveSettings"));
            pressButton(d);
        }));
        TestSupport.onEdt(() -> OptionsDialog.showAt(TestSupport.frame(), 3));
        dialog.finish();
        assertEquals("abcdef", AppEnvironment.userSetting().read());
        AppEnvironment.dateFormatSetting().clear();
    }

    @Test
    void settingsStoreGivesDefaultsAndLogsUnknownKeys() throws Exception {
        // An empty key and an unknown key both yield ""; the unknown key is also written to
        // standard error.
        assertEquals("", SettingsStore.getSetting(""));
        String[] value = new String[1];
        String err = TestSupport.stderrOf(() -> value[0] = SettingsStore.getSetting("unknown"));
        assertEquals("", value[0]);
        assertTrue(err.contains("unknown"), err);
        // For these inputs, format returns its argument unchanged.
        assertEquals("", SettingsDateFormats.format(""));
        assertEquals("later", SettingsDateFormats.format("later"));
    }

    @Test
    void dateFormatsFallBackAndFollowTheSeparator() throws Exception {
        AppEnvironment.separatorSetting().clear();
        AppEnvironment.dateFormatSetting().clear();
        // With the separator and format cleared, 20 formats exist, the unknown id 99 falls back to
        // the DD_MM_YY pattern, the order is DMY and the default pattern uses "/".
        Vector<String> all = DateFormats.formatAll(new Date(0), "");
        assertEquals(20, all.size());
        assertEquals(DateFormats.formatPattern(DateFormatType.DD_MM_YY.getValue(), ""), DateFormats.formatPattern(99, ""));
        assertEquals(DateOrder.DMY, DateFormats.dateOrderOf(""));
        assertEquals("//", DateFormats.defaultPattern(""));
        // After setting "." and refreshing, the default pattern uses dots and findMatchingId
        // returns -1.
        AppEnvironment.separatorSetting().setValue(".");
        DateFormats.refresh();
        assertEquals("..", DateFormats.defaultPattern(""));
        assertEquals(-1, DateFormats.findMatchingId());
        java.util.Map<Integer, DateFormatSpec> formats = TestSupport.field(DateFormats.class, "formatsById");
        // The entry stored under yyyyMmDdId reports that same id.
        assertEquals(DateFormats.yyyyMmDdId, formats.get(DateFormats.yyyyMmDdId).getId());
        AppEnvironment.separatorSetting().clear();
        DateFormats.refresh();
        // Clearing the separator and refreshing brings back the slash form for the epoch date.
        assertEquals("01/01/1970", DateFormats.formatDate(new Date(0)));
    }
}
