/*
 * Shows every field from FieldDef in a single-choice list inside an OK/Cancel dialog. It leaves
 * the outcome in two static fields that the caller reads after choose returns. Fields whose names
 * are already in shown get a " (shown)" suffix but can still be chosen.
 */
package com.brabeza.calendar;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.brabeza.FieldDef;

/**
 * The column chooser: lists the fields, marking those shown. After OK, result is 1 and
 * selectedId the chosen field's key, or 226 when none was chosen.
 */
class ColumnChooser {
    static int result = 2;
    static int selectedId = 226;

    static void choose(Component owner, LinkedList<String> shown) {
        Vector<String> names = new Vector<>();
        // Runs parallel to names: list row i is the field with keys.get(i), which is how the
        // selected row maps back to a field key.
        List<Integer> keys = new ArrayList<>();
        for (Integer key : FieldDef.keys()) {
            String name = FieldDef.get(key).getName();
            names.add(shown.contains(name) ? name + " (shown)" : name);
            keys.add(key);
        }
        JList<String> list = new JList<>(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(15);
        int answer = JOptionPane.showConfirmDialog(owner, new JScrollPane(list), "Insert column",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        result = answer == JOptionPane.OK_OPTION ? 1 : 2;
        // This is set even after Cancel, so it only means something when result is 1. With no row
        // selected it falls back to 226.
        selectedId = list.getSelectedIndex() < 0 ? 226 : keys.get(list.getSelectedIndex());
    }
}
