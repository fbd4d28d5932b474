/*
 * Builds form rows out of Swing parts. The constructors pick the layout and set the preferred
 * size. Each add method creates one part and appends it in call order, returning it when the
 * caller needs to read or wire it. Radio buttons and check boxes take their text as their action
 * command, so one listener can tell them apart through getActionCommand.
 */
package com.brabeza.calendar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a fixed size that lays out form rows: with axis 0 its parts run left to right,
 * with axis 1 top to bottom; with an alignment and a gap they flow.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        // Any axis other than 0, not only 1, gives the vertical layout. Only the horizontal row
        // caps its maximum size, so a vertical BoxLayout parent does not stretch it past the given
        // size.
        if (axis == 0) {
            setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            setMaximumSize(size);
        } else {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        setPreferredSize(size);
    }

    public FormPanel(Dimension size, int alignment, int gap) {
        // alignment is a FlowLayout constant such as FlowLayout.CENTER. gap is used for both the
        // horizontal and the vertical spacing.
        super(new FlowLayout(alignment, gap, gap));
        setPreferredSize(size);
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    public void addGap() {
        // A fixed 10-pixel-wide spacer of no height.
        add(Box.createRigidArea(new Dimension(10, 0)));
    }

    public void addInfo(InfoLabel label) {
        add(label);
    }

    /**
     * @return a radio button whose action command is its text
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, min, max, columns);
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox box = new JComboBox(items);
        // The box is not editable, so a value that is not among the items leaves the first item
        // selected.
        box.setSelectedItem(selected);
        add(box);
        return box;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        box.setActionCommand(text);
        add(box);
        return box;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            // Only Swing components have setAlignmentX. Setting every part to left alignment keeps
            // them lined up on the left edge under the vertical BoxLayout.
            if (component instanceof JComponent) {
                ((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
            }
            add(component);
        }
    }
}
