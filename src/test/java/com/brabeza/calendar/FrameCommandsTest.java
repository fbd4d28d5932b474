/*
 * Checks frame-level commands through the menu bar and the activity combo: closing the project,
 * resetting the workspace with and without a document, resetting the network view, saving settings
 * on exit, and choosing or refreshing activities. Most tests open the sample project, run a
 * command on the event thread and assert on the static frame state. Tests that leave another view
 * showing go back to view 0 afterwards, because every test shares the same frame.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FrameCommandsTest {

    @Test
    void closeLeavesNoDocumentAndShowsTheEmptyView() throws Exception {
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            // After Close there is no document, the table and grid are empty, the relationships
            // panel is hidden and tab 2 is current.
            TestSupport.menu(0, "Close");
            assertNull(SPVFrame.getDocument());
            assertEquals(0, SPVFrame.getWorkspace().table.getRowCount());
            assertFalse(RelationshipsPanel.getInstance().isVisible());
            assertEquals(2, SPVFrame.currentView().getTabIndex());
            assertEquals(0, SPVFrame.viewPanel.getGrid().nodes.size());
            // Goes back to view 0 for the tests that follow.
            SPVFrame.showView(0, null);
        });
    }

    @Test
    void resetWorkspaceClearsTheFiltersAndShowsTheFirstPage() throws Exception {
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            TestSupport.toolBar().getLevelBox().setSelectedItem("1");
            // Switching to view 10 first means the reset must bring tab 0 back, along with all
            // five rows and level index 0.
            SPVFrame.showView(10, null);
            TestSupport.menu(1, "Reset workspace");
            assertEquals(0, SPVFrame.currentView().getTabIndex());
            assertEquals(5, SPVFrame.getWorkspace().table.getRowCount());
            assertEquals(0, TestSupport.toolBar().getLevelBox().getSelectedIndex());
        });
    }

    @Test
    void resetWorkspaceWithoutADocumentLeavesTheFiltersWorking() throws Exception {
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            // The reset runs with no document open; the later level filter giving two rows shows
            // the filter lists still work.
            SPVFrame.getInstance().close();
            TestSupport.menu(1, "Reset workspace");
        });
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            TestSupport.toolBar().getLevelBox().setSelectedItem("2");
            assertEquals(2, SPVFrame.getWorkspace().table.getRowCount());
        });
    }

    @Test
    void resetViewResetsTheNetworkViewAndShowsIt() throws Exception {
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            ProjectView view = SPVFrame.viewPanel;
            // Zoom, a marked current node and a stored filter state are each set so that Reset
            // view has something to undo: afterwards tab 10 shows, the mark and current node are
            // cleared, the stored filter is null, scale maps 350 to 350 and the view is scrolled
            // to the top.
            view.setZoomStep(4);
            view.getGrid().resetLayout();
            ActivityNode node = view.getGrid().nodes.values().iterator().next();
            node.marked = true;
            ActivityNode.current = node;
            StateStore.getInstance().setCurrent(new ProjectState(0, new FilterState("x", "[1]")));
            TestSupport.menu(1, "Reset view");
            assertEquals(10, SPVFrame.currentView().getTabIndex());
            assertFalse(node.marked);
            assertNull(ActivityNode.current);
            assertNull(StateStore.getInstance().getCurrent().getFilter());
            assertEquals(350, view.getGrid().scale(350));
            assertEquals(0, view.getScrollPane().getVerticalScrollBar().getValue());
            SPVFrame.showView(0, null);
        });
    }

    @Test
    void exitKeepsTheSettings() throws Exception {
        AppEnvironment.styleSetting().write("kept");
        SPVFrame.prepareExit();
        // The file-based Preferences store keeps the package node in prefs.xml under the userRoot
        // property's folder, so after prepareExit the written value must appear there.
        Path prefs = Path.of(System.getProperty("java.util.prefs.userRoot"), ".java/.userPrefs/com/brabeza/calendar/prefs.xml");
        assertTrue(Files.readString(prefs).contains("kept"));
    }

    @Test
    void choosingAnActivityInTheListSelectsItAndRefreshReloadsTheList() throws Exception {
        TestSupport.openProject();
        ItemComboPanel combo = TestSupport.find(SPVFrame.getWorkspace(), ItemComboPanel.class, c -> true);
        TestSupport.onEdt(() -> {
            assertEquals(5, combo.comboBox.getItemCount());
            assertEquals(200, combo.comboBox.getPreferredSize().width);
            // Choosing index 3 in the combo selects table row 3.
            combo.comboBox.setSelectedIndex(3);
            assertEquals(3, SPVFrame.getWorkspace().table.getSelectedRow());
            SPVFrame.getInstance().close();
            // With the project closed, Refresh empties the list.
            TestSupport.click(combo, "Refresh");
            assertEquals(0, combo.comboBox.getItemCount());
        });
    }
}
