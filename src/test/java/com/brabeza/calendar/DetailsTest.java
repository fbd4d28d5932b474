/*
 * Tests the relationships panel against the sample project of five activities. For a chosen row it
 * checks the value labels and the resource, predecessor, successor and critical tables. It also
 * covers the previous and next buttons, clicking table rows to go to an activity or resource,
 * notes with the attachment popup, switching table pairs, and drawing and marking nodes in the
 * network view. Private components are fetched by field name through TestSupport.field, and all
 * Swing work runs on the event thread through onEdt.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

class DetailsTest {

    /**
     * The panel follows the workspace table's selection, so choosing a row here is enough to
     * refill it.
     */
    private static void select(int row) throws Exception {
        TestSupport.onEdt(() -> SPVFrame.getWorkspace().table.setRowSelectionInterval(row, row));
    }

    private static String label(String name) throws Exception {
        return ((JLabel) TestSupport.field(RelationshipsPanel.class, name)).getText();
    }

    private static JTable table(String name) throws Exception {
        return TestSupport.field(RelationshipsPanel.class, name);
    }

    /**
     * Each row's value is followed by ';', so two rows give "Build;Ship;" and an empty table gives
     * "".
     */
    private static String column(JTable table, int column) {
        StringBuilder values = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.append(table.getValueAt(row, column)).append(';');
        }
        return values.toString();
    }

    /**
     * Builds one left click at x 5, three pixels below the top of the row's cell, so the table's
     * mouse handling sees a click inside that row.
     */
    private static void clickRow(JTable table, int row) {
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5,
                table.getCellRect(row, 0, true).y + 3, 1, false, MouseEvent.BUTTON1));
    }

    private static int shownRow() {
        return SPVFrame.getWorkspace().table.getSelectedRow();
    }

    @Test
    void theChosenActivitysValuesAndTablesAreShown() throws Exception {
        TestSupport.openProject();
        // Row 2 is Review. Its span from 07/01/2026 to 09/01/2026 is shown as "3 days", and it has
        // three relationship tabs.
        select(2);
        TestSupport.onEdt(() -> {
            assertEquals("Review", label("nameLabel"));
            assertEquals("07/01/2026", label("startDateLabel"));
            assertEquals("09/01/2026", label("finishDateLabel"));
            assertEquals("3 days", label("durationLabel"));
            assertEquals("0", label("percentLabel"));
            assertEquals("Bob;", column(table("resourcesTable"), 1));
            assertEquals("Spec;", column(table("predecessorsTable"), 1));
            assertEquals("Build;Ship;", column(table("successorsTable"), 1));
            assertEquals(3, ((JTabbedPane) TestSupport.field(RelationshipsPanel.class, "tabbedPane")).getTabCount());
        });
        // Row 4 has two predecessors, but only Review appears among its critical predecessors.
        select(4);
        TestSupport.onEdt(() -> {
            assertEquals("Build;Review;", column(table("predecessorsTable"), 1));
            assertEquals("Review;", column(table("criticalTable"), 1));
            assertEquals("100", label("percentLabel"));
        });
    }

    @Test
    void previousAndNextStepThroughTheTableAndStopAtItsEnds() throws Exception {
        TestSupport.openProject();
        JButton next = TestSupport.field(RelationshipsPanel.class, "nextButton");
        JButton previous = TestSupport.field(RelationshipsPanel.class, "previousButton");
        TestSupport.onEdt(() -> {
            // Previous on the first row stays on row 0. Two nexts reach row 2, and three more stop
            // at row 4, the last row, instead of running past it.
            previous.doClick();
            assertEquals(0, shownRow());
            assertEquals("Design", label("nameLabel"));
            next.doClick();
            next.doClick();
            assertEquals(2, shownRow());
            assertEquals("Review", label("nameLabel"));
            next.doClick();
            next.doClick();
            next.doClick();
            assertEquals(4, shownRow());
            assertEquals("Ship", label("nameLabel"));
        });
    }

    @Test
    void clickingARowGoesToThatActivityOrShowsThatResource() throws Exception {
        TestSupport.openProject();
        select(2);
        TestSupport.onEdt(() -> {
            // Clicking predecessor Spec moves the workspace selection to row 1. Spec's first
            // successor is Review again.
            clickRow(table("predecessorsTable"), 0);
            assertEquals("Spec", label("nameLabel"));
            assertEquals(1, shownRow());
            clickRow(table("successorsTable"), 0);
            assertEquals("Review", label("nameLabel"));
            clickRow(table("resourcesTable"), 0);
            // A resource click switches to view tab 2. Its text starts with the resource and its
            // group, then its activities indented by number and name.
            assertEquals(2, SPVFrame.currentView().getTabIndex());
            String shown = TestSupport.find((SPVFrame.ResourceView) SPVFrame.currentView(), JTextArea.class, a -> true).getText();
            assertTrue(shown.startsWith("Bob (Ops)\n  3 Review"), shown);
            // Goes back to view 0 so the next steps, and later tests, start from the table view.
            SPVFrame.showView(0, null);
        });
        select(4);
        TestSupport.onEdt(() -> {
            // In the resources and critical mode, the critical table also navigates, here to
            // Review.
            RelationshipsPanel.setViewMode(NavigationType.RESOURCE_CRITICAL);
            clickRow(table("criticalTable"), 0);
            assertEquals("Review", label("nameLabel"));
        });
    }

    @Test
    void notesShowWithTheirAttachmentsWhichOpenFromThePopup() throws Exception {
        TestSupport.openProject();
        JTextArea notes = TestSupport.field(RelationshipsPanel.class, "notesArea");
        JTabbedPane tabs = TestSupport.field(RelationshipsPanel.class, "tabbedPane");
        select(3);
        TestSupport.onEdt(() -> {
            // Row 3 has no notes, so the notes text is empty and tab 1 is disabled.
            assertEquals("", notes.getText());
            assertFalse(tabs.getComponentAt(1).isEnabled());
        });
        select(1);
        TestSupport.onEdt(() -> {
            assertTrue(notes.getText().startsWith("1 "), notes.getText());
            assertTrue(notes.getText().endsWith("Read the brief"));
            assertTrue(tabs.getComponentAt(1).isEnabled());
            tabs.setSelectedIndex(1);
            // A right-button release marked as a popup trigger opens the notes popup. It is then
            // looked up among the showing popups on the frame's layered pane.
            notes.dispatchEvent(new MouseEvent(notes, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
        });
        JMenuItem[] item = new JMenuItem[1];
        TestSupport.onEdt(() -> {
            JPopupMenu menu = TestSupport.find(SPVFrame.instance.getLayeredPane(), JPopupMenu.class, JPopupMenu::isShowing);
            item[0] = TestSupport.find(menu, JMenuItem.class, i -> i.getAction() instanceof AttachmentAction);
            assertEquals("brief.txt", item[0].getText());
            menu.setVisible(false);
            tabs.setSelectedIndex(0);
        });
        // The item is clicked in a later event-thread task, after the popup is hidden. Opening the
        // attachment puts a line starting with its path on the status line.
        TestSupport.onEdt(() -> item[0].doClick());
        assertTrue(ErrorLog.line.getText().startsWith(TestSupport.attachment.getPath()), ErrorLog.line.getText());
    }

    @Test
    void theTablePairSwitches() throws Exception {
        TestSupport.openProject();
        JPanel tables = TestSupport.field(RelationshipsPanel.class, "tablesPanel");
        TestSupport.onEdt(() -> {
            TestSupport.menu(1, "Predecessors and successors");
            assertTrue(table("successorsTable").isShowing());
            assertFalse(table("resourcesTable").isShowing());
            RelationshipsPanel.setViewMode(NavigationType.RESOURCE_PREDECESSOR);
            assertTrue(table("resourcesTable").isShowing());
            // In resource-predecessor mode the tables panel holds four components.
            assertEquals(4, tables.getComponentCount());
        });
    }

    @Test
    void theViewMenuChoosesEachTablePair() throws Exception {
        TestSupport.openProject();
        select(4);
        TestSupport.onEdt(() -> {
            TestSupport.menu(1, "Resources and critical predecessors");
            assertTrue(table("criticalTable").isShowing());
            assertEquals("Review;", column(table("criticalTable"), 1));
            clickRow(table("criticalTable"), 0);
            assertEquals("Review", label("nameLabel"));
            TestSupport.menu(1, "Resources and predecessors");
            assertTrue(table("resourcesTable").isShowing());
            assertTrue(table("predecessorsTable").isShowing());
            assertFalse(table("criticalTable").isShowing());
        });
    }

    @Test
    void everyLinkIsSeenFromItsPredecessorToItsSuccessor() throws Exception {
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            // The grid is painted twice. paintComponent draws only the links, in dark gray, while
            // paint also draws the child nodes on top. Each dark-gray link pixel that changes in
            // the second image is counted as hidden. The test needs more than 1000 link pixels
            // with under a tenth covered; for example, 1200 drawn allows at most 119 hidden.
            ProjectView.Grid grid = SPVFrame.viewPanel.getGrid();
            grid.setSize(grid.getPreferredSize());
            BufferedImage links = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_RGB);
            BufferedImage shown = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_RGB);
            grid.paintComponent(links.getGraphics());
            grid.paint(shown.getGraphics());
            int drawn = 0;
            int hidden = 0;
            for (int x = 0; x < grid.getWidth(); x++) {
                for (int y = 0; y < grid.getHeight(); y++) {
                    if (links.getRGB(x, y) == Color.DARK_GRAY.getRGB()) {
                        drawn++;
                        hidden += shown.getRGB(x, y) == links.getRGB(x, y) ? 0 : 1;
                    }
                }
            }
            // only the dots' halves under the successors are hidden
            assertTrue(drawn > 1000 && hidden * 10 < drawn, hidden + " of " + drawn);
        });
    }

    @Test
    void onlyTheCurrentNodeShowsTheRedFrame() throws Exception {
        TestSupport.openProject();
        select(4);
        ActivityNode[] left = new ActivityNode[1];
        TestSupport.onEdt(() -> {
            // Switches to view 10 so that going to an activity also updates the grid's current
            // node.
            SPVFrame.showView(10, null);
            clickRow(table("predecessorsTable"), 0);
            // Keeps the node made current by the first click. After the second click moves to
            // Review, that node must have a dirty region queued, which means a repaint was
            // requested to clear its frame.
            left[0] = ActivityNode.current;
        });
        TestSupport.onEdt(() -> {
            clickRow(table("predecessorsTable"), 0);
            assertEquals("Review", ActivityNode.current.record.get(1));
            assertFalse(RepaintManager.currentManager(left[0]).getDirtyRegion(left[0]).isEmpty());
            SPVFrame.showView(0, null);
        });
    }

    @Test
    void goingToAnActivityInTheNetworkViewScrollsToItsNodeAndMarksIt() throws Exception {
        TestSupport.openProject();
        select(4);
        TestSupport.onEdt(() -> {
            SPVFrame.showView(10, null);
            // A small viewport puts the target node outside the visible area, so going to it has
            // to scroll.
            SPVFrame.viewPanel.getScrollPane().getViewport().setSize(300, 200);
            RelationshipsPanel.getInstance().setProject(SPVFrame.getWorkspace().getTableModel());
            // Row 4 is the last row, so next is disabled once the project is set again.
            assertFalse(((JButton) TestSupport.field(RelationshipsPanel.class, "nextButton")).isEnabled());
            // The grid holds one node per activity.
            assertEquals(5, SPVFrame.viewPanel.getGrid().nodes.size());
            clickRow(table("predecessorsTable"), 0);
            ActivityNode node = ActivityNode.current;
            assertNotNull(node);
            assertEquals("Build", node.record.get(1));
            assertTrue(node.marked);
            // The node found through the grid's map by record is the same object that was made
            // current and marked.
            assertSame(node, SPVFrame.viewPanel.getGrid().nodes.get(node.record));
            assertTrue(SPVFrame.viewPanel.getScrollPane().getVerticalScrollBar().getValue() > 0);
            SPVFrame.showView(0, null);
        });
    }
}
