/*
 * Exercises the workspace table filters: the toolbar's level, resource, status, type and date
 * lists, the "Filter on this value" and "Insert column" popup commands, saved filter states and
 * the date ranges that Document.formatFilter turns into record ids. Most tests open the shared
 * sample project, change filters on the event thread and read the visible task names back through
 * rows(). Popups are raised by dispatching a synthetic right-button release at a cell or header
 * and are then located among the showing windows. Their items run with a dialog answer registered
 * before the click. Several tests end with view.clear() so that later tests start without their
 * filter or column.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import com.brabeza.Document;
import com.brabeza.FilterRange;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

class FilterTest {

    /**
     * Returns column 1 of each row left by the current filters, which holds the task names in the
     * sample project; must run on the event thread.
     */
    private static List<Object> rows() {
        TableView view = SPVFrame.getWorkspace();
        List<Object> names = new ArrayList<>();
        for (int row = 0; row < view.table.getRowCount(); row++) {
            names.add(view.getTableModel().getValueAt(row, 1));
        }
        return names;
    }

    /**
     * Sends a release of button 3 with the popup-trigger flag set, 3 pixels inside the cell or 3
     * pixels below the header top, so the component's mouse listener opens its menu.
     */
    private static void popupAt(int row, int column, boolean header) {
        TableView view = SPVFrame.getWorkspace();
        java.awt.Rectangle cell = view.table.getCellRect(row, column, true);
        java.awt.Component source = header ? view.table.getTableHeader() : view.table;
        source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 3, header ? 3 : cell.y + 3,
                1, true, MouseEvent.BUTTON3));
    }

    /**
     * Every window is searched because the popup may live in its own window or inside the frame;
     * the test fails if none is showing.
     */
    private static JPopupMenu findPopup() {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            JPopupMenu menu = TestSupport.find(window, JPopupMenu.class, JPopupMenu::isShowing);
            if (menu != null) {
                return menu;
            }
        }
        throw new AssertionError("no popup");
    }

    /**
     * The popup is hidden and the item clicked within a single event-thread task; the answer
     * registered beforehand handles the dialog the item opens, and finish waits for it.
     */
    private static void run(JPopupMenu menu, String item, Consumer<Dialog> answer) throws Exception {
        JMenuItem menuItem = TestSupport.find(menu, JMenuItem.class, i -> i.getText().equals(item));
        TestSupport.Answer dialog = TestSupport.answer(answer);
        TestSupport.onEdt(() -> {
            menu.setVisible(false);
            menuItem.doClick();
        });
        dialog.finish();
    }

    @Test
    void toolbarListsKeepTheChosenLevelResourceOrSourceAndResetBringsAllBack() throws Exception {
        TestSupport.openProject();
        FilterToolBar bar = TestSupport.toolBar();
        TestSupport.onEdt(() -> {
            // Level "2" keeps only the two second-level tasks, Spec and Review.
            bar.getLevelBox().setSelectedItem("2");
            assertEquals(List.of("Spec", "Review"), rows());
            // Index 0 clears the level choice, so only the resource filter applies next.
            bar.getLevelBox().setSelectedIndex(0);
            bar.getResourceBox().setSelectedItem("Alice");
            assertEquals(List.of("Spec", "Build"), rows());
            // A leading space marks a source instead of a resource, so " Ops" keeps the task whose
            // resource belongs to that source.
            bar.getResourceBox().setSelectedItem(" Ops");
            assertEquals(List.of("Review"), rows());
            // Filters combine: level 1 together with source Ops matches nothing.
            bar.getLevelBox().setSelectedItem("1");
            assertEquals(List.of(), rows());
            bar.getStatusBox().setSelectedIndex(3);
            bar.getTypeBox().setSelectedIndex(2);
            bar.getDateBox().setSelectedIndex(4);
            assertEquals(List.of(), rows());
            // resetFilters clears every list at once, bringing back all five rows and a level
            // entry that lists every id.
            bar.resetFilters();
            assertEquals(5, rows().size());
            assertTrue(new FilterToolBar("", SPVFrame.getWorkspace(), false).isVisible());
            assertTrue(bar.getCurrentValues().get(FilterField.LEVEL.ordinal()).startsWith("[1,"));
            // A status choice is left set on purpose before a different project is opened.
            bar.getStatusBox().setSelectedIndex(1);
        });
        // Writes a flat seven-task MSPDI file; after opening it and clearing the level, all seven
        // rows must show despite the status choice left from before.
        net.sf.mpxj.ProjectFile seven = new net.sf.mpxj.ProjectFile();
        for (int i = 1; i <= 7; i++) {
            seven.addTask().setName("T" + i);
        }
        java.io.File file = java.io.File.createTempFile("seven", ".xml", TestSupport.dir);
        new net.sf.mpxj.writer.UniversalProjectWriter(net.sf.mpxj.writer.FileFormat.MSPDI).write(seven, file);
        TestSupport.onEdt(() -> {
            SPVFrame.openPath(file.getPath());
            bar.getLevelBox().setSelectedIndex(0);
            assertEquals(7, rows().size());
        });
    }

    @Test
    void unfoldingASummaryLeavesTheLevelListAndItsFilterInStep() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        TestSupport.onEdt(() -> {
            // Unfolding row 0 by double-click must keep "1" in the level list, and a later
            // resource choice still combines with level 1 to show only Build.
            TestSupport.toolBar().getLevelBox().setSelectedItem("1");
            TestSupport.doubleClick(0);
            assertEquals("1", TestSupport.toolBar().getLevelBox().getSelectedItem());
            TestSupport.toolBar().getResourceBox().setSelectedItem("Alice");
            assertEquals(List.of("Build"), rows());
            view.clear();
        });
    }

    @Test
    void unfoldingOneSummaryLeavesAnotherFolded() throws Exception {
        // Builds two summaries, Front and Back, each with two children. After the double-clicks,
        // Front shows its children while Back stays folded.
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        for (String name : new String[] {"Front", "Back"}) {
            Task summary = TestSupport.task(file.addTask(), name, 1, 5, 9, 5);
            TestSupport.task(summary.addTask(), name + " 1", 2, 5, 6, 2);
            TestSupport.task(summary.addTask(), name + " 2", 2, 7, 9, 3);
        }
        File yard = File.createTempFile("yard", ".xml", TestSupport.dir);
        new UniversalProjectWriter(FileFormat.MSPDI).write(file, yard);
        // The frame is prepared here because this test opens its own file instead of calling
        // openProject.
        TestSupport.frame();
        TestSupport.onEdt(() -> {
            SPVFrame.openPath(yard.getPath());
            TestSupport.doubleClick(0);
            TestSupport.doubleClick(1);
            TestSupport.doubleClick(0);
            assertEquals(List.of("Front", "Front 1", "Front 2", "Back"), rows());
            SPVFrame.getWorkspace().clear();
        });
    }

    @Test
    void aSavedFilterStateIsRestoredIntoTheLists() throws Exception {
        TestSupport.openProject();
        FilterToolBar bar = TestSupport.toolBar();
        TestSupport.onEdt(() -> {
            bar.getLevelBox().setSelectedItem("2");
            bar.setFilterState(new FilterState("saved", new ArrayList<>(List.of("", "", "", "2", ""))));
            assertEquals(0, bar.getLevelBox().getSelectedIndex());
            assertEquals("", bar.getFilterState().getLabel());
            assertEquals("[1,2,3,4,5]", bar.getCurrentValues().get(FilterField.LEVEL.ordinal()));
            // Between ChangeGuard.begin and end, setFilterState must not keep the passed object as
            // the current state.
            ChangeGuard.begin();
            FilterState other = new FilterState("other", new ArrayList<>());
            bar.setFilterState(other);
            ChangeGuard.end();
            assertFalse(bar.getFilterState() == other);
        });
    }

    @Test
    void aColumnValueFiltersExactlyOrInPartAndCancelChangesNothing() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        // An unchanged value from row 1, column 1 filters exactly to Spec, is added to the search
        // history of column 1, and sets the document flag.
        run(popup(1, 1), "Filter on this value", d -> TestSupport.click(d, "OK"));
        TestSupport.onEdt(() -> assertEquals(List.of("Spec"), rows()));
        assertTrue(SearchHistory.valuesFor(1).contains("Spec"));
        assertTrue(SPVFrame.getDocument().hasFlag());

        TestSupport.onEdt(() -> view.clear());
        // The text "e" with the checkbox ticked matches in part: Design, Spec and Review contain
        // an "e", while Build and Ship do not.
        run(popup(2, 1), "Filter on this value", d -> {
            TestSupport.find(d, JComboBox.class, b -> true).getEditor().setItem("e");
            TestSupport.find(d, JCheckBox.class, b -> true).setSelected(true);
            TestSupport.click(d, "OK");
        });
        TestSupport.onEdt(() -> assertEquals(List.of("Design", "Spec", "Review"), rows()));

        // Cancel leaves the three rows from the previous filter in place.
        run(popup(0, 1), "Filter on this value", d -> TestSupport.click(d, "Cancel"));
        TestSupport.onEdt(() -> assertEquals(3, rows().size()));

        TestSupport.onEdt(() -> view.clear());
        // An empty value matched exactly leaves no rows, since no name is empty.
        run(popup(0, 1), "Filter on this value", d -> {
            TestSupport.find(d, JComboBox.class, b -> true).getEditor().setItem("");
            TestSupport.find(d, JCheckBox.class, b -> true).setSelected(false);
            TestSupport.click(d, "OK");
        });
        TestSupport.onEdt(() -> assertEquals(List.of(), rows()));
        TestSupport.onEdt(() -> view.clear());
    }

    @Test
    void aColumnValueIsOfferedAndMatchedAsTheCellShowsIt() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        run(popup(2, 6), "Filter on this value", d -> TestSupport.click(d, "OK"));
        TestSupport.onEdt(() -> assertEquals(List.of("Review"), rows()));
        TestSupport.onEdt(() -> view.clear());
        String[] shown = new String[1];
        // Captures the text the renderer shows for row 1, column 3, so the dialog's offered value
        // can be compared with the displayed form rather than the raw model value; Design and Spec
        // share that text.
        TestSupport.onEdt(() -> shown[0] = ((JLabel) view.table.prepareRenderer(view.table.getCellRenderer(1, 3), 1, 3)).getText());
        run(popup(1, 3), "Filter on this value", d -> {
            assertEquals(shown[0], TestSupport.find(d, JComboBox.class, b -> true).getEditor().getItem());
            TestSupport.click(d, "OK");
        });
        TestSupport.onEdt(() -> assertEquals(List.of("Design", "Spec"), rows()));
        TestSupport.onEdt(() -> view.clear());
    }

    /**
     * The one-element array carries the popup out of the event-thread lambda.
     */
    private static JPopupMenu popup(int row, int column) throws Exception {
        JPopupMenu[] menu = new JPopupMenu[1];
        TestSupport.onEdt(() -> {
            popupAt(row, column, false);
            menu[0] = findPopup();
        });
        return menu[0];
    }

    /**
     * Right-clicks the header of the given column, chooses Insert column, selects the list entry
     * equal to choice and presses OK; if no entry matches, nothing is selected before OK.
     */
    private static void insertColumn(int column, String choice) throws Exception {
        JPopupMenu[] menu = new JPopupMenu[1];
        TestSupport.onEdt(() -> {
            popupAt(0, column, true);
            menu[0] = findPopup();
        });
        run(menu[0], "Insert column", d -> {
            JList list = TestSupport.find(d, JList.class, l -> true);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).equals(choice)) {
                    list.setSelectedIndex(i);
                }
            }
            TestSupport.click(d, "OK");
        });
    }

    @Test
    void aChosenColumnIsInsertedWhereTheHeaderWasClicked() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        int shown = view.table.getColumnCount();
        insertColumn(1, "WBS");
        TestSupport.onEdt(() -> {
            assertEquals(shown + 1, view.table.getColumnCount());
            // The inserted column takes the clicked position 1.
            assertEquals("WBS", view.table.getColumnName(1));
            assertFalse(AppUtils.isNotSelected(186));
        });
        // Neither of these two choices adds a column, so the count stays at one more than at the
        // start.
        insertColumn(1, "Name (shown)");
        insertColumn(1, "none");
        TestSupport.onEdt(() -> assertEquals(shown + 1, view.table.getColumnCount()));
        TestSupport.onEdt(() -> {
            // Marking the view changed and then clearing it removes the inserted column again.
            view.setChanged(true);
            view.clear();
            assertEquals(shown, view.table.getColumnCount());
        });
    }

    @Test
    void dayMonthAndQuarterEdgesTheWeeksFirstDayAndTheDateRanges() throws Exception {
        TestSupport.openProject();
        Document doc = SPVFrame.getDocument();
        GregorianCalendar day = new GregorianCalendar(2026, Calendar.MAY, 14, 15, 30);
        // With false, adjustDay keeps the date but drops the 15:30 time; with true, it moves to
        // the first of the month.
        CalendarUtils.adjustDay(day, false);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 14).getTime(), day.getTime());
        CalendarUtils.adjustDay(day, true);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 1).getTime(), day.getTime());
        // Quarters count from 1, so May falls in quarter 2 and December in quarter 4.
        assertEquals(2, CalendarUtils.quarterOf(Calendar.MAY));
        assertEquals(1, CalendarUtils.quarterOf(Calendar.JANUARY));
        assertEquals(4, CalendarUtils.quarterOf(Calendar.DECEMBER));
        assertEquals(Calendar.MONDAY, doc.getFirstDayOfWeek());

        // January 5 2026 is a Monday and January 11 the following Sunday, so jan5 to jan11 spans
        // the project's first week, ending one second before midnight.
        Date jan5 = new GregorianCalendar(2026, Calendar.JANUARY, 5).getTime();
        Date jan11 = new GregorianCalendar(2026, Calendar.JANUARY, 11, 23, 59, 59).getTime();
        Date jan7 = new GregorianCalendar(2026, Calendar.JANUARY, 7, 23, 59, 59).getTime();
        // Each range is turned into the bracketed ids of matching records. For the sample, the
        // week from jan5 to jan11 covers records 1 to 3, after that week gives 4 and 5, before it
        // gives none, and noDate gives all five.
        assertEquals("[1,2,3]", doc.formatFilter(FilterRange.span(2, jan5, jan11)));
        assertEquals("[2]", doc.formatFilter(FilterRange.between(jan5, jan7, false)));
        assertEquals("[3]", doc.formatFilter(FilterRange.between(new GregorianCalendar(2026, Calendar.JANUARY, 6).getTime(), jan7, true)));
        assertEquals("[1,2,3]", doc.formatFilter(FilterRange.between(jan5, jan11)));
        assertEquals("[2]", doc.formatFilter(FilterRange.within(jan5, new GregorianCalendar(2026, Calendar.JANUARY, 7).getTime())));
        assertEquals("[4,5]", doc.formatFilter(FilterRange.after(jan5, jan11)));
        assertEquals("[]", doc.formatFilter(FilterRange.before(jan5, jan11)));
        assertEquals("[1,2,3,4,5]", doc.formatFilter(FilterRange.noDate()));
        assertEquals("[4]", doc.formatFilter(FilterRange.on(new GregorianCalendar(2026, Calendar.JANUARY, 14).getTime())));
        assertEquals("[]", doc.formatFilter(FilterRange.lastWeek()));
    }

    @Test
    void resourceLabelsWithTheSourcePrefixFilterBySource() throws Exception {
        TestSupport.openProject();
        FilterToolBar bar = TestSupport.toolBar();
        Document doc = SPVFrame.getDocument();
        // A plain label names a resource and a label with a leading space names a source; "Eng"
        // without the space matches no resource, so it yields no ids.
        LinkedList resource = FilterToolBar.parseRanges(bar, "Bob");
        LinkedList source = FilterToolBar.parseRanges(bar, " Eng");
        LinkedList unknown = FilterToolBar.parseRanges(bar, "Eng");
        assertEquals("[3]", doc.formatFilter(resource));
        assertEquals("[2,4]", doc.formatFilter(source));
        assertEquals("[]", doc.formatFilter(unknown));
    }
}
