/*
 * Lets the user jump to an activity by choosing it in a combo box. build must run first: it adds
 * the box and a Refresh button and hooks their listeners. The static refresh and selectItem lead
 * to reload and choose. reload refills the box from the frame's current document. choose asks the
 * frame to show the current state again, aimed at the chosen activity's table row.
 */
package com.brabeza.calendar;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.brabeza.Record;

/**
 * A list of the document's activities with a refresh button; choosing one selects it in the table.
 */
class ComboPanel extends JPanel {
    JComboBox comboBox;
    /**
     * Holds the records in the same order as the box's entries, so a box index is also an index
     * here.
     */
    private final List<Record> items = new ArrayList<>();
    /**
     * Set while reload refills the box: removeAllItems and addItem can change the selection and
     * fire action events. choose ignores those events, so refilling does not jump to the first
     * activity.
     */
    private boolean loading = false;

    ComboPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    }

    void build(JComboBox box) {
        comboBox = box;
        add(box);
        JButton refreshButton = new JButton("Refresh");
        add(refreshButton);
        box.addActionListener(new ComboSelectionListener(this));
        refreshButton.addActionListener(new DelegatingActionListener(this));
    }

    private void reload() {
        loading = true;
        items.clear();
        comboBox.removeAllItems();
        if (SPVFrame.getDocument() != null) {
            for (Record record : SPVFrame.getDocument().getRecords()) {
                if ((Integer) record.get(0) == 0) {
                    continue; // the project's root record has no row
                }
                items.add(record);
                comboBox.addItem(record.get(0) + " " + record.get(1));
            }
        }
        loading = false;
    }

    private void choose(int index) {
        // An index of -1 comes when nothing is selected. Anything outside items is ignored.
        if (loading || index < 0 || index >= items.size()) {
            return;
        }
        SpvTableModel model = SPVFrame.getWorkspace().getTableModel();
        ProjectState current = StateStore.getInstance().getCurrent();
        ProjectLoadRequest request = new ProjectLoadRequest(model, model.indexOfId(items.get(index).getId()));
        // The new state keeps the current view, filter and document and changes only the load
        // request. That request names the table row whose id matches the chosen record.
        SPVFrame.showState(new ProjectState(current.getView(), current.getFilter(), current.getDocument(), request));
    }

    static void refresh(ComboPanel panel) {
        panel.reload();
    }

    static void selectItem(ComboPanel panel, int index) {
        panel.choose(index);
    }
}
