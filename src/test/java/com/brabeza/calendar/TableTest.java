/*
 * Checks the activity table against the five-task project built by TestSupport: cell values by
 * column key, folding the Design summary with a double click, stepping next and previous over the
 * shown rows, and stepping from an activity hidden by the resource filter.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;


class TableTest {

    /**
     * Finds the record whose column 1 holds the name and returns its value under the key; a
     * missing name fails with an AssertionError carrying that name.
     */
    private static Object value(SpvTableModel model, String name, int key) {
        for (int row = 0; row < model.getRecordCount(); row++) {
            if (name.equals(model.getRecord(row).get(1))) {
                return model.getValue(row, key);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    void cellsShowTheTasksValues() throws Exception {
        TestSupport.openProject();
        SpvTableModel model = SPVFrame.getWorkspace().getTableModel();
        TestSupport.onEdt(() -> {
            assertEquals(3, value(model, "Review", 0));
            assertEquals("Review", value(model, "Review", 1));
            // Review was given a 3-day duration, and Build 50 percent complete.
            assertEquals("3 days", value(model, "Review", 4).toString());
            assertEquals(50, value(model, "Build", 5));
            assertEquals(2, value(model, "Review", 8));
            assertEquals("2", value(model, "Review", 9));
            assertEquals("Bob", value(model, "Review", 6));
            // Spec is marked critical, so its flag column shows the model's true text.
            assertEquals(SpvTableModel.trueText, value(model, "Spec", 7));
            assertEquals("Read the brief", model.getRecord(1).getNotesInfo().getNotes());
            // Mapping null to "" asserts that key 190 has no value for Ship.
            assertEquals("", value(model, "Ship", 190) == null ? "" : "set");
            assertEquals("", model.getValue(0, 226));
        });
    }

    @Test
    void aSummaryFoldsAndUnfoldsAndTheLevelsFollow() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        JComboBox levels = TestSupport.toolBar().getLevelBox();
        TestSupport.onEdt(() -> {
            assertEquals(4, levels.getItemCount());
            // Folding Design hides Spec and Review, taking 5 rows to 3; the second double click
            // unfolds them, and Spec is back at row 1.
            TestSupport.doubleClick(0);
            assertEquals(3, view.table.getRowCount());
            TestSupport.doubleClick(0);
            assertEquals(5, view.table.getRowCount());
            assertEquals("Spec", view.table.getValueAt(1, 1));
            // The maximum level and the level box's 4 items stay as they were before folding.
            assertEquals(2, view.getTableModel().getMaxLevel());
            assertEquals(4, levels.getItemCount());
        });
    }

    @Test
    void nextAndPreviousStepThroughTheShownRows() throws Exception {
        TestSupport.openProject();
        SpvTableModel model = SPVFrame.getWorkspace().getTableModel();
        TestSupport.onEdt(() -> {
            model.setSelectedRow(1);
            // Unselecting Review leaves Design, Spec, Build and Ship, so index 3 holds Ship's id 5
            // and next from Spec lands on Build.
            model.unselect(model.getRecord(2).getId());
            model.getRowCount();
            assertEquals(5, model.getIdAt(3));
            assertEquals("Build", model.nextRecord().get(1));
            assertEquals("Spec", model.previousRecord().get(1));
            assertEquals("Design", model.previousRecord().get(1));
            // At the first row, previous stays on Design rather than wrapping.
            assertEquals("Design", model.previousRecord().get(1));
            assertTrue(model.isReady());
        });
    }

    @Test
    void steppingPastEitherEndFromAHiddenActivityStaysThere() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        JButton next = TestSupport.field(RelationshipsPanel.class, "nextButton");
        JButton previous = TestSupport.field(RelationshipsPanel.class, "previousButton");
        TestSupport.onEdt(() -> {
            view.table.setRowSelectionInterval(4, 4);
            // Ship has no resource, so filtering to Alice hides it; with no later row, next keeps
            // Ship selected.
            TestSupport.toolBar().getResourceBox().setSelectedItem("Alice");
            next.doClick();
            assertEquals("Ship", view.getTableModel().getSelectedRecord().get(1));
            view.clear();
            view.table.setRowSelectionInterval(0, 0);
            // Design has no resource of its own, and previous from the first row keeps it
            // selected.
            TestSupport.toolBar().getResourceBox().setSelectedItem("Alice");
            previous.doClick();
            assertEquals("Design", view.getTableModel().getSelectedRecord().get(1));
            view.clear();
        });
    }
}
