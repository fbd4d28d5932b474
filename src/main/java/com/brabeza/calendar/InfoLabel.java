/*
 * A label whose size is set when it is built: either with text, a preferred size and a font, or
 * empty with one size fixed as preferred, minimum and maximum.
 */
package com.brabeza.calendar;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size.
 */
public class InfoLabel extends JLabel {

    public InfoLabel(String text, Dimension size, Font font) {
        super(text);
        setPreferredSize(size);
        setFont(font);
    }

    public InfoLabel(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
    }
}
