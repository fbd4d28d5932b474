package com.brabeza.calendar;

import java.io.File;

/**
 * Valid when the text names an existing file or folder.
 */
class PathValidator {
    boolean validate(String text) {
        return new File(text).exists();
    }
}
