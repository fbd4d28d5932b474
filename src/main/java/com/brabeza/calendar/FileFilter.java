package com.brabeza.calendar;

import java.io.File;

/**
 * A file chooser filter that also checks paths typed as text.
 */
abstract class FileFilter extends javax.swing.filechooser.FileFilter {

    abstract boolean accepts(String path);

    /**
     * @return the extension, with its dot, added to a path the filter doesn't accept
     */
    abstract String getExtension();

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || accepts(file.getName());
    }
}
