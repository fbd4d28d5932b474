package com.brabeza.spv.data.shadowData;

/**
 * Thrown when the shadow data file can't be written.
 */
public class ShadowDataFileException extends Exception {
    public ShadowDataFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
