/*
 * Tests the AppUtils helpers. It checks file filters under faked os.name values and validation
 * that falls back and warns on standard error. It also covers splitting file names from parent
 * paths, the data paths and state flags, the verbose switch, and the yes/no confirm dialog, whose
 * buttons a helper clicks.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.brabeza.Document;

class AppUtilsTest {

    /**
     * Sets os.name for this one call and restores it in finally, so later tests see the real
     * platform even if the check throws.
     */
    private static boolean on(String os, String text, String filter) {
        String old = System.getProperty("os.name");
        System.setProperty("os.name", os);
        try {
            return AppUtils.matchesFilter(text, filter);
        } finally {
            System.setProperty("os.name", old);
        }
    }

    @Test
    void theValidatorFitsThePlatform() {
        String file = TestSupport.attachment.getPath();
        String folder = TestSupport.dir.getPath();
        // The same file matches ".txt" but not ".xml" on Windows. It passes with any filter on Mac
        // and Linux. A folder fails on Linux but passes on SunOS and FreeBSD, and an unknown
        // platform rejects even a file.
        assertTrue(on("Windows 11", file, ".txt"));
        assertFalse(on("Windows 11", file, ".xml"));
        assertTrue(on("Mac OS X", file, ""));
        assertTrue(on("Linux", file, ".xml"));
        assertFalse(on("Linux", folder, ""));
        assertTrue(on("SunOS", folder, ""));
        assertTrue(on("FreeBSD", folder, ""));
        assertFalse(on("Plan 9", file, ""));
    }

    @Test
    void validationRetriesWithThePrefixAndReportsAFailure() throws Exception {
        assertTrue(AppUtils.isValid(TestSupport.attachment.getPath()));
        boolean[] valid = {true};
        // The one-element array lets the lambda hand the result out. A missing path must return
        // false and write a line starting "warning: " to standard error.
        String err = TestSupport.stderrOf(() -> valid[0] = AppUtils.validateWithFallback("/no/such/file", ""));
        assertFalse(valid[0]);
        assertTrue(err.startsWith("warning: "), err);
        String help = TestSupport.stderrOf(() -> valid[0] = AppUtils.isValid(AppUtils.getLocalizedHelpPath()));
        assertFalse(valid[0]);
        assertTrue(help.startsWith("warning: "), help);
    }

    @Test
    void fileNameAndParentPathEdges() {
        String sep = File.separator;
        assertEquals("plan.xml", AppUtils.fileName(sep + "work" + sep + "plan.xml"));
        // A path without a separator, or one ending in a separator, has an empty file name.
        // parentPath keeps the trailing separator only when its flag is true.
        assertEquals("", AppUtils.fileName("plan.xml"));
        assertEquals("", AppUtils.fileName(sep + "work" + sep));
        assertEquals(sep + "work", AppUtils.parentPath(sep + "work" + sep + "plan.xml", false));
        assertEquals(sep + "work" + sep, AppUtils.parentPath(sep + "work" + sep + "plan.xml", true));
        assertEquals("", AppUtils.parentPath("plan.xml", true));
        // The space is dropped, not escaped.
        assertEquals("ab", AppUtils.encodeSpaces("a b"));
    }

    @Test
    void pathsStateVerboseConfirmAndIcon() throws Exception {
        String root = SPVFrame.rootPath();
        assertEquals(root, AppUtils.getAppDataDir());
        assertEquals(root, AppUtils.getIndexFilePath());
        // With the test root as data directory, none of the index, cache, history or bookmarks
        // files can be read.
        assertFalse(AppUtils.canReadIndexFile() || AppUtils.canReadCacheFile()
                || AppUtils.canReadHistoryFile() || AppUtils.canReadBookmarksFile());
        assertNotNull(AppUtils.getAppIcon());

        Document doc = new Document(TestSupport.project());
        new AppUtils().loadState(doc);
        // After loading state from the sample project, row 1 counts as selected and row 186 does
        // not.
        assertFalse(AppUtils.isNotSelected(1));
        assertTrue(AppUtils.isNotSelected(186));
        // A filter on field 1 equal to "Spec" makes loadState set the flag, and loading a null
        // document clears it again.
        doc.applyFilter(new com.brabeza.FilterRange(1, com.brabeza.MatchMode.EQUALS, "Spec", null, true));
        new AppUtils().loadState(doc);
        assertTrue(AppUtils.isFlagSet());
        new AppUtils().loadState(null);
        assertFalse(AppUtils.isFlagSet());

        TestSupport.frame();
        AppUtils.setVerbose(true);
        assertTrue(AppUtils.isVerbose());
        AppUtils.setVerbose(false);

        boolean[] yes = new boolean[1];
        // The helper clicks the named button of the next dialog that opens. finish is called only
        // after confirm has returned on the event thread.
        TestSupport.Answer dialog = TestSupport.answer(d -> TestSupport.click(d, "Yes"));
        TestSupport.onEdt(() -> yes[0] = AppUtils.confirm("Sure?", "Title"));
        dialog.finish();
        assertTrue(yes[0]);
        dialog = TestSupport.answer(d -> TestSupport.click(d, "No"));
        TestSupport.onEdt(() -> yes[0] = AppUtils.confirm("Sure?", "Title"));
        dialog.finish();
        assertFalse(yes[0]);
    }
}
