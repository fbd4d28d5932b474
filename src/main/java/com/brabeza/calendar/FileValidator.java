package com.brabeza.calendar;

import java.io.File;

/**
 * Valid when the text names a readable file whose name ends with the filter.
 */
class FileValidator {
    boolean validate(String text, String filter) {
        File file = new File(text);
        return file.isFile() && file.canRead() && file.getName().endsWith(filter);
    }
}
