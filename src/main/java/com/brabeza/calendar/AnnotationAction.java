/*
 * Swing action that shows the note dialog for a record's annotation, then acts on the mode the
 * dialog leaves: mode 1 saves the entered note, and mode 3 deletes it after confirmation. Both
 * paths key the note by the record item's unique ID and the dialog's timestamp, save the shadow
 * data file, then refresh the table view.
 */
package com.brabeza.calendar;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationAction extends AbstractAction {

	final Record node;
    final Annotation annotation;
    final TableView view;

    AnnotationAction(TableView view, String name, Record node, Annotation annotation) {
		super(name);
    	this.view = view;
		this.node = node;
        this.annotation = annotation;
	}
	
	public void actionPerformed(ActionEvent ae) {
        // The static mode, author, text and timestamp read below are those the dialog holds after
        // this call.
        NoteDialog.attach(node, annotation);
		if (NoteDialog.mode == 1) {
            long ts = NoteDialog.getTimestamp();
			AnnotationsUtils.saveAnnotation(NoteDialog.getAuthor(), NoteDialog.getText(), node.getItem().getUniqueID(), ts);
			try {
				ShadowDataFileManager.getInstance().save();
                TableView.refresh(view);
			} catch (ShadowDataFileException ex) {
				ErrorLog.logError(messages[1] + ex.getMessage());
				ex.printStackTrace();
			}
            if (!TableView.keepOpen) return;
		}
		if (NoteDialog.mode == 3) {
			String deleteNoteConfirmText = Strings.getString(messages[0]);
			if (AppUtils.confirm(deleteNoteConfirmText, deleteNoteConfirmText)) {
                long ts = NoteDialog.getTimestamp();
				AnnotationsUtils.deleteAnnotation(node.getItem().getUniqueID(), ts);
				try {
					ShadowDataFileManager.getInstance().save();
                    TableView.refresh(view);
				} catch (ShadowDataFileException ex) {
					ErrorLog.logError(messages[2] + ex.getMessage());
					ex.printStackTrace();
				}
			}
		}
	}

    private static final String[] messages = new String[] {
        "",
        "",
        ""
    };
}
