/*
 * Text field whose document filter checks each insert and replace against the text it would
 * produce. It accepts only digit strings of up to nine characters whose value is not above the
 * maximum, and it allows an empty field. The initial text is set before the filter is installed,
 * so that text is not checked.
 */
package com.brabeza.calendar;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.AbstractDocument;

/**
 * A text field that takes digits only, up to a largest value when one is given.
 */
public class NumberField extends JTextField {
    private final int max;

    public NumberField(String text, int columns) {
        // With Integer.MAX_VALUE as the maximum, only the nine-digit length limit applies.
        this(text, 0, Integer.MAX_VALUE, columns);
    }

    NumberField(String text, int min, int max, int columns) {
        super(text, columns);
        this.max = max;
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
                // An insert is treated as a replace of zero characters, so both kinds of edit
                // share one check.
                replace(fb, offset, 0, s, a);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                // Builds the text the edit would leave; a null s is a pure deletion. For example,
                // with '123', replacing one character at offset 1 with '9' gives '193'.
                String next = current.substring(0, offset) + (s == null ? "" : s) + current.substring(offset + length);
                // A rejected edit is dropped silently, and the document is left unchanged.
                if (accepts(next)) {
                    fb.replace(offset, length, s, a);
                }
            }
        });
    }

    private boolean accepts(String text) {
        if (text.isEmpty()) {
            return true;
        }
        // Nine digits at most means parseInt can't overflow, since 999999999 fits in an int.
        // isDigit also accepts non-ASCII digits, and parseInt reads those too.
        if (!text.chars().allMatch(Character::isDigit) || text.length() > 9) {
            return false;
        }
        return Integer.parseInt(text) <= max;
    }
}
