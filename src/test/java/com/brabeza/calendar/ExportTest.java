/*
 * Drives the Export menu command end to end by registering a dialog answer, clicking the menu on
 * the event thread and waiting for the answer to finish. The success case reads the written XML
 * back into a Document and compares the task names and one predecessor entry. The failure case
 * points into a folder that was never created and expects an error on standard error and no output
 * file.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

import com.brabeza.Document;
import com.brabeza.Record;

class ExportTest {

    /**
     * The answer must be registered before the menu click, because the chooser opens modally from
     * the menu action; finish then waits until the chooser has been given the target and approved.
     */
    private static void exportTo(File target) throws Exception {
        TestSupport.Answer dialog = TestSupport.answer(d -> {
            JFileChooser chooser = TestSupport.find(d, JFileChooser.class, c -> true);
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        TestSupport.onEdt(() -> TestSupport.menu(0, "Export..."));
        dialog.finish();
    }

    @Test
    void theOpenProjectIsWrittenAndReadsBackWithTheSameTasks() throws Exception {
        TestSupport.openProject();
        File target = new File(TestSupport.dir, "exported");
        exportTo(target);
        // The exporter adds ".xml" to the chosen name, so choosing "exported" is expected to
        // produce "exported.xml".
        File written = new File(target.getPath() + ".xml");
        assertTrue(written.isFile());
        Document back = new Document(written.getPath());
        StringBuilder names = new StringBuilder();
        for (Record record : back.getRecords()) {
            names.append(record.get(1)).append(' ');
        }
        assertEquals("Design Spec Review Build Ship ", names.toString());
        // Index 2 is Review; its first predecessor entry begins with 2, so the link survives the
        // export and reload.
        assertEquals(2, back.getRecords().get(2).getPredecessors().get(0).get(0));
    }

    @Test
    void aFailedExportIsReported() throws Exception {
        TestSupport.openProject();
        // The parent folder "missing" is never created, so the write must fail.
        File target = new File(new File(TestSupport.dir, "missing"), "out.xml");
        String err = TestSupport.stderrOf(() -> exportTo(target));
        assertTrue(err.contains("error: "), err);
        assertTrue(!target.exists());
    }
}
