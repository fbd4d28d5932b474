package com.brabeza;

import java.io.File;

/**
 * A file or address linked to an activity.
 */
public class Attachment {
    private final String path;

    public Attachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return true when the attachment names a file on this machine
     */
    public boolean isFile() {
        return new File(path).isFile();
    }
}
