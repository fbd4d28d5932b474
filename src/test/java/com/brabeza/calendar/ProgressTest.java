/*
 * Checks that registry events rebuild the toolbar's combo boxes: a resources result refills the
 * resource box, and an item change refreshes the level box and the model's maximum level.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.brabeza.Record;

class ProgressTest {

    @Test
    void loadedChildrenRefreshTheLevelsAndLoadedResourcesTheResourceList() throws Exception {
        TestSupport.openProject();
        TableView view = SPVFrame.getWorkspace();
        JComboBox levels = TestSupport.toolBar().getLevelBox();
        JComboBox resources = TestSupport.toolBar().getResourceBox();
        TestSupport.onEdt(() -> {
            assertEquals(5, resources.getItemCount());
            assertEquals("Alice", resources.getItemAt(1));
            assertEquals(" Ops", resources.getItemAt(4));
            // Emptying the box first means the count of 5 afterwards comes from the fired event,
            // not from opening the project.
            resources.removeAllItems();
            Registry.getInstance().fireResults(SPVFrame.getDocument().getResources());
            assertEquals(5, resources.getItemCount());

            Record build = view.getTableModel().getRecord(3);
            levels.removeAllItems();
            Registry.getInstance().fireItemChanged(build, List.of(build));
            // Spec and Review sit at outline level 2, the deepest in the project.
            assertEquals(2, view.getTableModel().getMaxLevel());
            assertEquals(4, levels.getItemCount());
        });
    }
}
