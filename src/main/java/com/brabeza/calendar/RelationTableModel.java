package com.brabeza.calendar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Record;

/**
 * Rows of one of the details panel's tables. The last value of a row, past the shown
 * columns, is the unique id of the activity or resource it stands for.
 */
abstract class RelationTableModel extends AbstractTableModel {
    private final String[] columns;
    private final List<Object[]> rows = new ArrayList<>();

    RelationTableModel(TableModelListener listener, String... columns) {
        this.columns = columns;
        addTableModelListener(listener);
    }

    /**
     * Fills the rows for an activity.
     */
    void load(Record activity) {
        rows.clear();
        if (activity != null) {
            fill(activity, rows);
        }
        fireTableDataChanged();
    }

    abstract void fill(Record activity, List<Object[]> rows);

    static Object[] activityRow(Record record, Object third) {
        return third == null
                ? new Object[]{record.get(0), record.get(1), record.getId()}
                : new Object[]{record.get(0), record.get(1), third, record.getId()};
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public Object getValueAt(int row, int column) {
        return row >= 0 && row < rows.size() ? rows.get(row)[column] : null;
    }
}
