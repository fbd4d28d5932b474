/*
 * Accepts any path ending in ".xml" whatever its case, so "PLAN.XML" passes, and gives ".xml" as
 * the extension to add to a path it does not accept.
 */
package com.brabeza.calendar;

/**
 * MSPDI XML files, the format Document.export writes.
 */
class ExportFileFilter extends FileFilter {

    @Override
    boolean accepts(String path) {
        return path.toLowerCase().endsWith(getExtension());
    }

    @Override
    String getExtension() {
        return ".xml";
    }

    @Override
    public String getDescription() {
        return "MSPDI XML (*.xml)";
    }
}
