/*
 * Checks startup: the licence check, which here recognises no licence, and the main window's parts
 * before and after a project opens.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void licenceCheckRefusesAndReportsItsCode() throws Exception {
        // A one-element array lets the lambda store the result, since it can capture only
        // effectively final locals.
        boolean[] passed = {true};
        String err = TestSupport.stderrOf(() -> passed[0] = AppUtils.checkLicenseState(false, SPVFrame.FEATURE, true));
        assertFalse(passed[0]);
        assertTrue(err.contains("licence check failed, code"), err);

        // With both flags swapped, the check still refuses but writes no failure message.
        String quiet = TestSupport.stderrOf(() -> passed[0] = AppUtils.checkLicenseState(true, SPVFrame.FEATURE, false));
        assertFalse(passed[0]);
        assertFalse(quiet.contains("licence check failed"), quiet);
    }

    @Test
    void windowOpensWithMenusToolbarTableAndDetails() throws Exception {
        SPVFrame frame = TestSupport.frame();
        TestSupport.onEdt(() -> {
            assertEquals(3, frame.getJMenuBar().getMenuCount());
            assertNotNull(TestSupport.find(frame.getContentPane(), FilterToolBar.class, t -> t.isShowing()));
            assertNotNull(TestSupport.find(frame.getContentPane(), JTable.class, t -> t.isShowing()));
            // The relationships panel is only required to exist here; it must be showing once a
            // project is open.
            assertNotNull(TestSupport.find(frame.getContentPane(), RelationshipsPanel.class, p -> true));
            assertNotNull(AppUtils.getFont());
        });
        TestSupport.openProject();
        TestSupport.onEdt(() -> {
            assertTrue(RelationshipsPanel.getInstance().isShowing());
            // One row per task, Design, Spec, Review, Build and Ship, all unfolded.
            assertEquals(5, SPVFrame.getWorkspace().table.getRowCount());
        });
    }
}
