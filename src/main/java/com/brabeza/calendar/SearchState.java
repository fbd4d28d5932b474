package com.brabeza.calendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import com.brabeza.FieldDef;

/**
 * The search dialog of a column filter: the value to match, with the column's last values
 * offered, and whether a partial match will do. result is 1 after OK.
 */
class SearchState {
    static int result = 2;
    private static String text = "";
    private static boolean partial = false;

    static void show(Object currentValue, int column) {
        JComboBox<String> valueBox = new JComboBox<>();
        valueBox.setEditable(true);
        valueBox.addItem(currentValue == null ? "" : currentValue.toString());
        for (String value : SearchHistory.valuesFor(column)) {
            valueBox.addItem(value);
        }
        JCheckBox partialBox = new JCheckBox("Partial match", partial);
        Object[] form = {FieldDef.get(column).getName(), valueBox, partialBox};
        int answer = JOptionPane.showConfirmDialog(SPVFrame.instance, form, "Filter",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        result = answer == JOptionPane.OK_OPTION ? 1 : 2;
        text = String.valueOf(valueBox.getEditor().getItem());
        partial = partialBox.isSelected();
    }

    static String getText() {
        return text;
    }

    static boolean isPartialMatch() {
        return partial;
    }
}
