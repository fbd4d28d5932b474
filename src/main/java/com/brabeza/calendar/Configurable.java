package com.brabeza.calendar;

import com.brabeza.Document;

/**
 * Takes the state that a document keeps for the program, such as its shown columns.
 */
public interface Configurable {
    void loadState(Document doc);
}
