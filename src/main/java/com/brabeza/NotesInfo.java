/*
 * Reads the notes and hyperlink address of one MPXJ task on each call. Null notes become an empty
 * string, and a non-empty address becomes the only attachment.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.Task;

/**
 * The notes of an activity and the files linked to it.
 */
public class NotesInfo {
    private final Task task;

    NotesInfo(Task task) {
        this.task = task;
    }

    public String getNotes() {
        return task.getNotes() == null ? "" : task.getNotes();
    }

    public List<Attachment> getAttachments() {
        List<Attachment> attachments = new ArrayList<>();
        String address = task.getHyperlinkAddress();
        if (address != null && address.length() > 0) {
            attachments.add(new Attachment(address));
        }
        return attachments;
    }

    /**
     * Builds the list anew on each call, so the count is always 0 or 1.
     */
    public int getAttachmentCount() {
        return getAttachments().size();
    }
}
