/*
 * Tests notes attached to records: the note action runs on the event thread with a dialog answer
 * registered beforehand, and notes are kept in a file named after the project plus ".notes". The
 * first test adds a note to Spec, reopens the project to read it back, cancels an edit and then
 * deletes it with confirmation. The second test puts a folder at the notes path so that saving
 * fails and an error naming that path reaches standard error.
 */
package com.brabeza.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

class NotesTest {

    /**
     * A null note makes the action create one, while an existing note opens it for editing or
     * deletion.
     */
    private static void note(Record record, Annotation note, Consumer<java.awt.Dialog> answer) throws Exception {
        TestSupport.Answer dialog = TestSupport.answer(answer);
        TestSupport.onEdt(() -> new AnnotationAction(SPVFrame.getWorkspace(), "note", record, note).actionPerformed(null));
        dialog.finish();
    }

    @Test
    void aNoteIsSavedBesideTheProjectKeptOnReopeningAndDeleted() throws Exception {
        String path = TestSupport.openProject();
        Record spec = SPVFrame.getWorkspace().getTableModel().getRecord(1);
        note(spec, null, d -> {
            TestSupport.find(d, JTextArea.class, a -> true).setText("Check the figures");
            TestSupport.click(d, "OK");
        });
        assertTrue(new File(path + ".notes").isFile());

        TestSupport.onEdt(() -> SPVFrame.openPath(path));
        // Spec sits at table row 1 but its notes are looked up by 2; the saved author is the
        // system user name.
        Annotation saved = AnnotationsUtils.getAnnotations(2).get(0);
        assertEquals("Check the figures", saved.getText());
        assertEquals(System.getProperty("user.name"), saved.getAuthor());

        note(spec, saved, d -> TestSupport.click(d, "Cancel"));
        assertEquals(1, AnnotationsUtils.getAnnotations(2).size());
        // Delete opens a confirmation, so that answer is registered inside the note dialog's
        // answer before Delete is clicked, and it is waited for only after the note dialog has
        // closed.
        TestSupport.Answer[] confirm = new TestSupport.Answer[1];
        note(spec, saved, d -> {
            confirm[0] = TestSupport.answer(c -> TestSupport.click(c, "Yes"));
            TestSupport.click(d, "Delete");
        });
        confirm[0].finish();
        assertEquals(0, AnnotationsUtils.getAnnotations(2).size());
        TestSupport.onEdt(() -> SPVFrame.openPath(path));
        assertEquals(0, AnnotationsUtils.getAnnotations(2).size());
    }

    @Test
    void aNoteThatCantBeSavedIsLogged() throws Exception {
        String path = TestSupport.openProject();
        // A directory at the notes path makes writing the notes file fail.
        assertTrue(new File(path + ".notes").mkdir());
        Record build = SPVFrame.getWorkspace().getTableModel().getRecord(3);
        String err = TestSupport.stderrOf(() -> note(build, null, d -> {
            TestSupport.find(d, JTextArea.class, a -> true).setText("Lost");
            TestSupport.click(d, "OK");
        }));
        assertTrue(err.contains("error: " + path + ".notes"), err);
    }
}
