package com.brabeza.calendar;

import java.io.File;

/**
 * Valid when the text names a readable file.
 */
class NameValidator {
    boolean validate(String text) {
        File file = new File(text);
        return file.isFile() && file.canRead();
    }
}
