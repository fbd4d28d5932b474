/*
 * Shows a modal dialog over the main window for one activity's note and leaves the outcome in
 * static fields. A caller runs attach, then reads mode and, when mode isn't 0, reads the getters.
 * Without an annotation, the dialog asks for an author and a text. With one, it shows the note and
 * offers to delete it.
 */
package com.brabeza.calendar;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The note dialog: without a note it asks for a new one (mode 1), with a note it
 * offers to delete it (mode 3); cancelled, the mode is 0.
 */
class NoteDialog {
    /**
     * Only mode is reset by each attach. Author, text and timestamp keep their last values until a
     * choice is made, so callers must check mode first.
     */
    static int mode = 0;
    private static String author = "";
    private static String text = "";
    private static long timestamp = 0;

    static void attach(Record node, Annotation annotation) {
        mode = 0;
        // The title joins the activity's values 0 and 1, the same two values the details tables
        // show as ID and name.
        String title = node.get(0) + " " + node.get(1);
        if (annotation == null) {
            // The author field starts with the system user name.
            JTextField authorField = new JTextField(System.getProperty("user.name"), 20);
            JTextArea textArea = new JTextArea(5, 30);
            Object[] form = {"Author", authorField, "Note", new JScrollPane(textArea)};
            int answer = JOptionPane.showConfirmDialog(SPVFrame.instance, form, title,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            // A note that is empty or only whitespace counts as a cancel. The saved text is not
            // trimmed.
            if (answer == JOptionPane.OK_OPTION && textArea.getText().trim().length() > 0) {
                mode = 1;
                author = authorField.getText();
                text = textArea.getText();
                // A new note is stamped with the current time in milliseconds.
                timestamp = System.currentTimeMillis();
            }
        } else {
            Object[] options = {"Delete", "Cancel"};
            int answer = JOptionPane.showOptionDialog(SPVFrame.instance, annotation.getAuthor() + ": " + annotation.getText(),
                    title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
            // Index 0 is Delete. Cancel gives 1 and closing the window gives -1; both leave mode
            // at 0.
            if (answer == 0) {
                mode = 3;
                // On delete, the existing note's author, text and timestamp are handed out through
                // the getters.
                author = annotation.getAuthor();
                text = annotation.getText();
                timestamp = annotation.getTimestamp();
            }
        }
    }

    static long getTimestamp() {
        return timestamp;
    }

    static String getAuthor() {
        return author;
    }

    static String getText() {
        return text;
    }
}
