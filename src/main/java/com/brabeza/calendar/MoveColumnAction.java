/*
 * Adds a user-chosen column to a TableView's table and places it at the index given by column. It
 * passes the current column names to ColumnChooser.choose and then reads the chooser's static
 * result and selectedId. When these pass the checks, it appends a column from
 * TableView.createColumn, moves it into place, and marks the view changed.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class MoveColumnAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the stop flag is set, the loop ends after the first name and the chooser is not
        // shown.
        boolean stop = TableView.stopFlag;
        int totalCount = view.table.getColumnCount();
        LinkedList<String> order = new LinkedList<>();
        boolean listed = true;

        for (int i = 0; i < totalCount; i++) {
            order.add(view.table.getColumnName(i));
            if (stop) {
                listed = false;
                break;
            }
        }

        if (listed) {
            ColumnChooser.choose(TableView.getOwner(view), order);
        }

        if (ColumnChooser.result == 1 && ColumnChooser.selectedId != 226
                && AppUtils.isNotSelected(ColumnChooser.selectedId)) {
            view.table.insertColumn(TableView.createColumn(view, ColumnChooser.selectedId));
            // The new column is appended at index totalCount, the old count, which is why that
            // index is the source of the move. For example, with 5 columns and column 2, it moves
            // from 5 to 2.
            view.table.moveColumn(totalCount, column);
            view.setChanged(true);
        }

        order.clear();
    }

    final int column;
    final TableView view;

    MoveColumnAction(TableView view, String name, int column) {
        super(name);
        this.view = view;
        this.column = column;
    }
}
