package com.brabeza;

/**
 * Thrown when a document can't be written to a file.
 */
public class ExportException extends Exception {

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
