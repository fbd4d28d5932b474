/*
 * Lays out a filter toolbar and an item list above a scrolling JTable over one SpvTableModel, and
 * shows the columns whose keys the open document lists. setDocument loads the model and rebuilds
 * the columns; filtering runs through Table.update, which sets each record's shown flag from the
 * view's extra filter states combined with the toolbar's own state, and clear undoes filters and
 * column changes. Folding a summary, the cell and header popups and row selection all act on the
 * model through view-to-model row conversion, and a selected row is also passed on to
 * RelationshipsPanel.
 */
package com.brabeza.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import com.brabeza.Alignment;
import com.brabeza.ColumnInfo;
import com.brabeza.Document;
import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * The table view: the filter toolbar, the activity list and the table of the open document's
 * activities in the columns the document keeps. A double click on a summary folds or unfolds it;
 * the table's popup filters on a cell's value and adds or deletes notes, the header's popup inserts a column.
 */
class TableView extends JPanel implements FilterOwner, ResultView {
    static boolean stopFlag = false;
    static boolean keepOpen = false;

    /**
     * Declared before toolBar and table, whose initializers read it; field initializers run in
     * order, so moving it below them would hand them null.
     */
    private final SpvTableModel tableModel = new SpvTableModel();
    private final FilterToolBar toolBar = new FilterToolBar("", this, tableModel);
    private final ItemComboPanel comboPanel = new ItemComboPanel();
    /**
     * The instance is per view, but SearchHistory keeps its values in a static map, so every view
     * shares the same recent values.
     */
    private final SearchHistory history = new SearchHistory();
    final Table table = new Table();
    // the table, as the view the filters are applied to
    final Table view = table;
    /**
     * Extra filter states; Table.update combines them with the toolbar's own state, and
     * setDocument and clear empty them.
     */
    final ArrayList<FilterState> filters = new ArrayList<>();
    private Document document = null;
    /**
     * Snapshot of the document's column keys taken at load, which clear puts back.
     */
    private List<Integer> firstColumns = new ArrayList<>();
    /**
     * Set only through setChanged; clear restores the first columns only while it is true.
     */
    private boolean changed = false;

    TableView() {
        super(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout());
        north.add(toolBar, BorderLayout.CENTER);
        north.add(comboPanel, BorderLayout.EAST);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    SpvTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Shows a document, or none.
     */
    void setDocument(Document document) throws Exception {
        this.document = document;
        // Old filters are dropped before the new data loads, so none of them carry over to the
        // next document.
        filters.clear();
        changed = false;
        if (document == null) {
            // With no document every record is deselected, and showColumns below removes every
            // column without adding any.
            tableModel.deselectAll();
        } else {
            tableModel.loadData(document, false, toolBar);
            toolBar.resetFilters();
            // Copied into a new list, so later edits to the document's list, such as createColumn,
            // do not alter the snapshot.
            firstColumns = new ArrayList<>(document.getSelectedIndices());
        }
        // Runs after loadData because column reads the ColumnInfo of each key from the freshly
        // loaded model.
        showColumns();
        tableModel.fireTableDataChanged();
        ComboPanel.refresh(comboPanel);
    }

    private void showColumns() {
        // Always removes column 0 until none is left, since the indices shift after each removal.
        while (table.getColumnCount() > 0) {
            table.removeColumn(table.getColumnModel().getColumn(0));
        }
        if (document != null) {
            // Columns are added in the document's order, one per key.
            for (int key : document.getSelectedIndices()) {
                table.addColumn(column(tableModel, key));
            }
        }
    }

    private static TableColumn column(SpvTableModel tableModel, int key) {
        ColumnInfo info = tableModel.getColumn(key);
        // The model index of the column is the field key itself, so converting a view column to
        // the model gives the key back.
        TableColumn column = new TableColumn(key, info.getWidth());
        column.setHeaderValue(info.getName());
        return column;
    }

    /**
     * Clears the workspace: no filters, every activity shown, the document's first columns.
     */
    void clear() {
        filters.clear();
        if (document != null) {
            // Replaces the toolbar's filter state with a new one that has an empty name and no
            // entries.
            toolBar.setFilterState(new FilterState("", new ArrayList<>()));
        }
        tableModel.selectAll();
        if (changed && document != null) {
            // Mutates the document's own list in place, putting back the keys saved at load and
            // dropping any inserted since.
            document.getSelectedIndices().clear();
            document.getSelectedIndices().addAll(firstColumns);
            showColumns();
            changed = false;
        }
        // keepHidden is false, so rows hidden by folding become visible again if the remaining
        // states accept them.
        view.update(false, filters, true);
        updateFilters(this);
    }

    public void applyFilter(boolean keepHidden, FilterToolBar toolBar) {
        // Table.update combines the filters with this view's own toolbar field; the toolbar
        // argument is not read.
        view.update(keepHidden, filters, true);
        updateFilters(this);
    }

    void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setProject(ActivityList project) {
        table.repaint();
    }

    public int getTabIndex() {
        return 0;
    }

    public JComponent getComponent() {
        return this;
    }

    static Component getOwner(TableView panel) {
        return SwingUtilities.getWindowAncestor(panel);
    }

    /**
     * @return a column for a field, which the document keeps among its columns
     */
    static TableColumn createColumn(TableView panel, int key) {
        // Needs a document; the key is appended to its column list, which clear later undoes once
        // setChanged(true) has been called.
        panel.document.getSelectedIndices().add(key);
        return column(panel.tableModel, key);
    }

    static Document getDocument(TableView panel) {
        return panel.document;
    }

    /**
     * Shows how many activities the filters keep on the status line.
     */
    static void updateFilters(TableView panel) {
        // The count goes to status slot 10 only once the model has a selection set.
        if (panel.tableModel.getSelectionSet() != null) {
            ErrorLog.status(10, panel.tableModel.getSummary());
        }
    }

    // the text that a cell shows for its value
    static String text(Object value) {
        // A Date goes through DateFormats, null gives an empty string, and any other value its
        // toString, for example an Integer 5 gives "5".
        return value instanceof Date ? DateFormats.formatDate((Date) value) : value == null ? "" : value.toString();
    }

    static void refresh(TableView panel) {
        panel.tableModel.fireTableDataChanged();
    }

    // folds a summary when one of its children shows, else unfolds it
    private void toggle(Record record) {
        List<Record> children = new ArrayList<>();
        record.getChildren().forEach(children::add);
        // Only direct children are checked; the summary counts as open when any one of them is
        // shown.
        boolean open = children.stream().anyMatch(child -> tableModel.getSelectionSet().isSelected(child.getId()));
        if (open) {
            // Folding hides every level below, while unfolding passes only the direct children to
            // the registry.
            hideBelow(record);
        } else {
            Registry.getInstance().fireItemChanged(record, children);
        }
        tableModel.fireTableDataChanged();
    }

    private void hideBelow(Record record) {
        // Recursion stops at records whose children are null.
        if (record.getChildren() != null) {
            for (Record child : record.getChildren()) {
                tableModel.unselect(child.getId());
                hideBelow(child);
            }
        }
    }

    private void showPopup(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        // A click outside any cell gives -1 for the row or the column, and no menu opens.
        if (row < 0 || column < 0) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        // Saved for getCurrentValue, which the popup's actions may read after the menu closes.
        table.currentRow = row;
        table.currentColumn = column;
        // The view row is converted to a model row before the record is fetched, since both
        // getRecord and the selection listener index the model.
        Record record = tableModel.getRecord(tableModel.toModelRow(row));
        JPopupMenu menu = new JPopupMenu();
        // The model column index equals the field key, so a column with key 7 shown at view
        // position 2 gives the filter the key 7.
        menu.add(new FilterAction(this, "Filter on this value", table.convertColumnIndexToModel(column), history));
        menu.add(new AnnotationAction(this, "Add note", record, null));
        // One delete item is added for each note stored under the record's item unique id.
        for (Annotation note : AnnotationsUtils.getAnnotations(record.getItem().getUniqueID())) {
            menu.add(new AnnotationAction(this, "Delete note: " + note.getText(), record, note));
        }
        menu.show(table, e.getX(), e.getY());
    }

    private void showHeaderPopup(MouseEvent e) {
        int column = table.columnAtPoint(e.getPoint());
        // Headers can be clicked with no document loaded; createColumn would then fail, so the
        // menu opens only with one.
        if (column >= 0 && document != null) {
            JPopupMenu menu = new JPopupMenu();
            menu.add(new MoveColumnAction(this, "Insert column", column));
            menu.show(table.getTableHeader(), e.getX(), e.getY());
        }
    }

    // a listener that hands on the mouse events that open a popup menu
    private static MouseAdapter popupTrigger(Consumer<MouseEvent> show) {
        return new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    show.accept(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    show.accept(e);
                }
            }
        };
    }

    /**
     * The activity table.
     */
    class Table extends JTable {
        int currentRow = -1;
        int currentColumn = -1;

        Table() {
            super(tableModel);
            // Automatic column creation is off, so a model change does not rebuild the columns
            // that showColumns manages from the document's keys.
            setAutoCreateColumnsFromModel(false);
            setColumnModel(new DefaultTableColumnModel());
            setAutoResizeMode(AUTO_RESIZE_OFF);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setDefaultRenderer(Object.class, new Renderer());
            getSelectionModel().addListSelectionListener(e -> {
                int row = getSelectedRow();
                // Ignores events while the selection is still changing, cleared selections with
                // row -1, and changes made with no document.
                if (!e.getValueIsAdjusting() && row >= 0 && document != null) {
                    tableModel.setSelectedRow(tableModel.toModelRow(row));
                    RelationshipsPanel.getInstance().setProject(tableModel);
                }
            });
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int row = rowAtPoint(e.getPoint());
                    // Only a double click on a summary row folds or unfolds it; other rows ignore
                    // double clicks.
                    if (e.getClickCount() == 2 && row >= 0) {
                        Record record = tableModel.getRecord(tableModel.toModelRow(row));
                        if (record.isParent()) {
                            toggle(record);
                        }
                    }
                }
            });
            addMouseListener(popupTrigger(TableView.this::showPopup));
            getTableHeader().addMouseListener(popupTrigger(TableView.this::showHeaderPopup));
        }

        void insertColumn(TableColumn column) {
            addColumn(column);
        }

        /**
         * @return the text of the cell the popup was opened on
         */
        String getCurrentValue() {
            // The row may be stale after the data changed, so it is bounds-checked, and a cell out
            // of range gives an empty string through text(null).
            Object value = currentRow >= 0 && currentRow < getRowCount() && currentColumn < getColumnCount()
                    ? getValueAt(currentRow, currentColumn) : null;
            return text(value);
        }

        /**
         * Shows the activities that the filters and the toolbar's filter state all keep.
         *
         * @param keepHidden activities hidden now stay hidden
         * @param refresh    redraw the table
         */
        void update(boolean keepHidden, Collection<FilterState> states, boolean refresh) {
            // A copy, so the toolbar's state is added for this pass only and is never appended to
            // the caller's collection.
            List<FilterState> all = new ArrayList<>(states);
            all.add(toolBar.getFilterState());
            // Walks model records, not view rows, so hidden records are evaluated too.
            for (int i = 0; i < tableModel.getRecordCount(); i++) {
                Integer id = tableModel.getRecord(i).getId();
                // With keepHidden a hidden record stays hidden whatever the states say; without it
                // every record starts shown, and a single state that rejects it hides it.
                boolean shown = !keepHidden || tableModel.getSelectionSet().isSelected(id);
                for (FilterState state : all) {
                    shown &= state.accepts(id);
                }
                tableModel.setSelected(id, shown);
            }
            if (refresh) {
                tableModel.fireTableDataChanged();
            }
        }
    }

    private class Renderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                                                       int row, int column) {
            // The text, not the raw value, goes to the superclass, so dates show in the program's
            // format.
            super.getTableCellRendererComponent(table, text(value), selected, focus, row, column);
            ColumnInfo info = tableModel.getColumn(table.convertColumnIndexToModel(column));
            // Only LEFT aligns left; every other alignment renders right-aligned.
            setHorizontalAlignment(info.getAlignment() == Alignment.LEFT ? SwingConstants.LEFT : SwingConstants.RIGHT);
            // Rows the model reports as disabled are drawn greyed out but stay in the table.
            setEnabled(tableModel.isRowEnabled(tableModel.toModelRow(row)));
            return this;
        }
    }
}
