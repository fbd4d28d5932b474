/*
 * Supplies a Swing table with the records of a loaded Document, showing only those whose flag is
 * set in a SelectionSet and turning each field into display text or a cell object. loadData fills
 * the shared record vector, a fresh SelectionSet, the id-to-index map and the visibility arrays;
 * selection calls then set the dirty flag, and getRowCount, getValueAt and toModelRow rebuild
 * rowOrder from the selection flags before use. Visible row numbers go through rowOrder to model
 * indexes into records, and selectedRow and the navigation methods work on those model indexes.
 * Tree edits reported through onItemChanged insert child records after their parent and refresh
 * the index and visible rows.
 */
package com.brabeza.calendar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.ChildEntry;
import com.brabeza.ChildList;
import com.brabeza.ColumnInfo;
import com.brabeza.ColumnType;
import com.brabeza.Document;
import com.brabeza.Duration;
import com.brabeza.FieldDef;
import com.brabeza.Kind;
import com.brabeza.Record;
import com.brabeza.ResourceEntry;
import com.brabeza.Status;

public class SpvTableModel extends AbstractTableModel implements TableColumnModelListener, ActivityList, ProgressListener {

    /**
     * Built once at class load by passing each entry through xorChars and then decode, and looked
     * up only by index: entries serve as error message prefixes, status and kind labels through
     * Strings.get, the summary prefix, and index 12 as the marker compared against fields 185 and
     * 186.
     */
    private static final String[] texts = {
            decode(xorChars("")), //0
            decode(xorChars("")), //1
            decode(xorChars("")), //2
            decode(xorChars("")), //3
            decode(xorChars("")), //4
            decode(xorChars("")), //5
            decode(xorChars("")), //6
            decode(xorChars("")), //7
            decode(xorChars("")), //8
            decode(xorChars("")), //9
            decode(xorChars("")), //10
            decode(xorChars("")), //11
            decode(xorChars("")), //12
            decode(xorChars("")), //13
            decode(xorChars("")), //14
            decode(xorChars("")), //15
            decode(xorChars("")), //16
            decode(xorChars("")), //17
            decode(xorChars("")), //18
            decode(xorChars("")), //19
    };

    /**
     * The display strings that formatValue returns for every boolean-typed column.
     */
    static final String trueText = Strings.get(decode(xorChars("")));
    static final String falseText = Strings.get(decode(xorChars("")));

    /**
     * Static, so it is shared by every instance, and the constructor and loadData each replace it;
     * positions in this vector are the model indexes used throughout.
     */
    private static Vector<Record> records = null;
    private SelectionSet selection = null;
    private int rowCount = 0;
    private boolean dirty = false;
    /**
     * Per-model-index visibility flags copied from the selection set by rebuildVisible; isSelected
     * reads this copy, so it reflects the last rebuild.
     */
    private boolean[] selected;
    /**
     * Maps a visible row to its model index, in ascending model order; after a rebuild its length
     * equals rowCount.
     */
    private int[] rowOrder;
    /**
     * Record id to model index, rebuilt by rebuildIndex after every load or insertion.
     */
    private HashMap<Integer, Integer> indexById;
    private Vector<ColumnInfo> columns = null;
    /**
     * Model index of the current record, not a visible row; -1 means no record is current.
     */
    private int selectedRow = -1;
    /**
     * Highest value of field 8 over the records, recomputed on load and on each tree change.
     */
    private int maxLevel = 0;


    /**
     * selection stays null until loadData runs, so calls that use it need a load first; only
     * selectAll, deselectAll and onItemChanged check for this.
     */
    public SpvTableModel() {
        records = new Vector<Record>();
        indexById = new HashMap<Integer, Integer>();
        initColumns();
        Registry.getInstance().register(this);
    }

    /**
     * Builds one ColumnInfo per field key 0 to 225, so a column's position equals its field key;
     * the default is 60 wide and right-aligned, with narrower, wider or left-aligned settings for
     * the name, resource-name and key 150 to 184 text columns.
     */
    public void initColumns() {
        columns = new Vector<ColumnInfo>(226);
        for (int key=0; key < 226; key++) {
            int width = 60;
            Alignment align = Alignment.RIGHT;
            switch (key) {
                case 0:
                    width = 25;
                    break;
                case 1:
                    width = 280;
                    align = Alignment.LEFT;
                    break;
                default:
                    break;
                case FieldDef.RESOURCE_NAMES:
                    width = 210;
                    align = Alignment.LEFT;
                    break;
                case 150:
                case 151:
                case 152:
                case 155:
                case 154:
                case 184:
                case 153:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                    width = 150;
                    align = Alignment.LEFT;
            }

            // Scaling is applied after the per-key width is chosen, so every column, the default
            // ones included, is scaled under theme index 1.
            if (AppUtils.getThemeIndex() == 1) {
                width = (int) AppUtils.scaleSize(width);
            }
            columns.add(new ColumnInfo(key, align, width));
        }
    }

    /**
     * Collects, in ascending order, the indexes whose selection flag is true; for flags [true,
     * false, true, true] rowOrder becomes [0, 2, 3] and rowCount 3. The loop also stops early when
     * Flags.STOP is set.
     */
    public void rebuildVisible() {
        boolean flag = Flags.STOP;
        selected = selection.getSelectedFlags();
        int[] buf = new int[selected.length];
        int count = 0, i = 0;
        do {
            if (i >= selected.length) {
                break;
            }
            if (selected[i]) {
                buf[count++] = i;
            }
            i++;
        } while (!flag);
        rowCount = count;
        rowOrder = new int[rowCount];
        // buf is sized for the worst case, so only the first count entries are copied to get an
        // exact-length rowOrder.
        System.arraycopy(buf, 0, rowOrder, 0, rowCount);
        dirty = false;
    }

    /**
     * Rebuilds lazily here because JTable asks for the row count before reading cells, which keeps
     * the two views consistent.
     */
    public int getRowCount() {
        if (dirty) {
            rebuildVisible();
        }
        return rowCount;
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int index) {
        return getColumn(index).getName();
    }

    public ColumnInfo getColumn(int index) {
        return columns.elementAt(index);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Translates the visible row through rowOrder and the column through its ColumnInfo key; any
     * out-of-range pair yields an empty string instead of an exception.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result;

        if (dirty) {
            rebuildVisible();
        }
        if (rowIndex >= 0 && rowIndex < rowOrder.length &&
                columnIndex >= 0 && columnIndex < columns.size()) {
            ColumnInfo columnInfo = getColumn(columnIndex);
            result = getValue(rowOrder[rowIndex], columnInfo.getKey());
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Takes a model index, not a visible row; an index outside records yields an empty string.
     */
    public Object getValue(int index, int key) {
        Object result = "";
        if (index >= 0 && index < records.size()) {
            Record record = records.elementAt(index);
            result = formatValue(key, record);
        }

        return result;
    }

    /**
     * Keys of 226 or more are logged and shown empty. Fields whose FieldDef type is DURATION are
     * wrapped in a DurationCell before the switch, so the switch cases below never receive a
     * duration.
     */
    Object formatValue(int key, Record rec) {
        boolean flag = Flags.STOP;
        Object result;

        if (key >= 226) {
            ErrorLog.error(Strings.get(texts[9]));
            return "";
        }

        FieldDef fieldDef = FieldDef.get(key);
        if (fieldDef.getType() == ColumnType.DURATION) {
            return new DurationCell((Duration) rec.get(key));
        }

        switch (key) {
            case 1:
            case FieldDef.RESOURCE_NAMES:
                String name = (String) rec.get(key);
                result = name != null ? name : "";
                break;
            case 9: // predecessors
                // Appends field 0 of each child entry's record, then drops the final character
                // whenever the result is longer than one character; a null list gives an empty
                // string.
                ChildList childList = (ChildList) rec.get(key);
                String txt = "";
                if (null != childList) {
                    for (ChildEntry child : childList.getEntries()) {
                        Record record = child.getRecord();
                        txt += record.get(0);
                        txt = txt + "";
                        if (flag) {
                            break;
                        }
                    }
                }
                if (txt.length() > 1) {
                    txt = txt.substring(0, txt.length() - 1);
                }
                result = txt;
                break;
            case 25: // Status
                // A null status shows as empty; each listed status maps to its own label through
                // Strings.get.
                Status status = (Status) rec.get(key);
                if (null == status) {
                    result = "";
                    break;
                }
                switch (status) {
                    case APPROVED:
                        result = Strings.get(texts[8]);
                        break;
                    case DEPRECATED:
                        result = Strings.get(texts[16]);
                        break;
                    case REJECTED:
                        result = Strings.get(texts[17]);
                        break;
                    case IN_DRAFT:
                        result = Strings.get(texts[6]);
                        break;
                    case IN_APPROVAL:
                        result = Strings.get(texts[10]);
                        break;
                    case WITHDRAWN:
                        result = Strings.get(texts[7]);
                        break;
                    case ARCHIVED:
                        result = Strings.get(texts[13]);
                        break;
                    case DELETED:
                        result = Strings.get(texts[5]);
                        break;
                    default:
                        result = "";
                }
                break;
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 7:
            case 11: {
                // The cast unboxes, so these fields must hold a non-null Boolean or a
                // NullPointerException is thrown.
                boolean val = (Boolean) rec.get(key);
                result = val ? trueText : falseText;
                break;
            }
            case 95:
            case 96:
            case 139:
            case 189:
            case 191:
                result = ((Boolean) rec.get(key)).booleanValue() ? trueText : falseText;
                break;
            case 180:
                // Switching on a null Kind throws NullPointerException, so field 180 must be set;
                // kinds other than the two named ones share one label.
                Kind kind = (Kind) rec.get(key);
                switch (kind) {
                    case DIRECTORY:
                        result = Strings.get(texts[11]);
                        break;
                    case DOCUMENT:
                        result = Strings.get(texts[15]);
                        break;
                    default:
                        result = Strings.get(texts[14]);
                        break;
                }
                break;
            case 182:
                // Falls back to field 10 when field 182 is null; the result can still be null.
                name = (String) rec.get(key);
                if (null == name) {
                    name = (String) rec.get(10);
                }
                result = name;
                break;
            case 186:
                // Uses the field's own label when it is non-empty and differs from the marker,
                // otherwise the raw field 185 read through getField, so the stripping done in case
                // 185 is not applied; if both fail the cell is null.
                String label = (String) rec.get(key);
                if (null != label && label.length() >= 1 && !label.equals(texts[12])) {
                    result = label;
                    break;
                }
                // fall back to the raw value of field 185
                label = (String) getField(rec, 185);
                if (null != label && label.length() >= 1 && !label.equals(texts[12])) {
                    result = label;
                    break;
                }
                result = null;
                break;
            case 185:
                // A label equal to the marker becomes null; otherwise a marker found at position 0
                // is removed from the front before the label is shown.
                label = (String) rec.get(key);
                if (null != label && label.length() > 0) {
                    if (label.equals(texts[12])) {
                        label = null;
                    } else {
                        StringBuffer sb = new StringBuffer(label);
                        int pos = sb.indexOf(texts[12]);
                        if (0 == pos) {
                            sb.delete(pos, texts[12].length());
                        }
                        if (label.endsWith("")) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        label = sb.toString();
                    }
                }
                result = label;
                break;
            case 188:
                // Resolves each successor id through SPVFrame's getRecordById, skips ids it cannot
                // resolve, appends field 0 of each, and drops the final character when the text is
                // longer than one character; a null or empty list gives an empty string.
                LinkedList<Integer> successorIds = rec.getSuccessorIds();
                if (null == successorIds || successorIds.size() == 0) {
                    result = "";
                    break;
                }
                String txt2 = "";
                for (Integer id : successorIds) {
                    Record successor = SPVFrame.getInstance().getRecordById(id);
                    if (flag) {
                        break;
                    }
                    if (null == successor) {
                        continue;
                    }
                    txt2 += successor.get(0);
                    txt2 = txt2 + "";
                }
                if (txt2.length() > 1) {
                    txt2 = txt2.substring(0, txt2.length() - 1);
                }
                result = txt2;
                break;
            case 190:
                // Field 190 always displays as null.
                result = null;
                break;
            default:
                result = rec.get(key);
                break;
        }
        return result;
    }

    /**
     * True only when the value is a String with content per Strings.hasContent; a non-string
     * value, such as a DurationCell for a duration key, raises ClassCastException, which is
     * logged, and false is returned.
     */
    public boolean hasText(int index, int key) {
        String text = null;
        Object value = null;

        try {
            value = getValue(index, key);
            if (value != null) {
                text = (String) value;
            }
        } catch (ClassCastException ex) {
            ErrorLog.error(texts[0] + value);
        }

        return null != text && Strings.hasContent(text);
    }

    /**
     * Initial load with no refresher, so the level count is not reported.
     */
    public void setData(Document document) throws OutOfMemoryError, Exception {
        loadData(document,false, null);
    }

    /**
     * Replaces all model state: after a successful load every record is visible, rowOrder is the
     * identity mapping and the index is fresh. Any exception is logged and the method returns
     * before reporting the level count, leaving whatever state was already replaced. The level
     * count goes to the refresher only on a first fetch that supplies one.
     */
    public void loadData(Document doc, boolean isRefetch, Refreshable refresher) throws OutOfMemoryError, Exception {
        boolean flag = Flags.STOP;
        maxLevel = 0;
        try {
            final LinkedList<Record> list = doc.getRecords();
            for (Record record : list) {
                // remove the root record if present
                int id = (Integer) record.get(0);
                if (id == 0) {
                    // Only the first record with id 0 is removed; the break must follow at once,
                    // because continuing a for-each after removing from its list would throw
                    // ConcurrentModificationException.
                    list.remove(record);
                    break;
                }
            }
            records = new Vector<Record>(list.size());
            selection = new SelectionSet();
            selected = new boolean[list.size()];
            rowOrder = new int[list.size()];

            int maxId = 0;
            rowCount = 0;
            for (Record record : list) {
                boolean parent = record.isParent();
                // The parent flag goes with the record so the selection set knows which entries
                // have children.
                selection.add(record, parent);
                records.add(record);
                int id = (Integer) record.get(0);
                maxId = Math.max(maxId, id);
                selected[rowCount] = true;
                rowOrder[rowCount] = rowCount;
                // Field 8 must hold an Integer, since the cast unboxes it.
                maxLevel = Math.max(maxLevel, (Integer) record.get(8));
                rowCount++;
                if (flag) {
                    break;
                }
            }
            // The arrays were just filled consistently, so no lazy rebuild is needed.
            dirty = false;
            rebuildIndex();
        } catch (Exception ex) {
            ErrorLog.error(texts[18] + ex.getMessage());
            ex.printStackTrace();
            return;
        }
        if (!isRefetch && refresher != null) {
            refresher.setLevelCount(maxLevel);
        }
    }

    /**
     * Maps each record id to its position in records; if two records share an id, the later
     * position wins.
     */
    private void rebuildIndex() {
        boolean flag = Flags.STOP;
        int rowIndex = 0;
        indexById.clear();
        for (Record record : records) {
            Integer id = record.getId();
            indexById.put(id, rowIndex++);
            if (flag) {
                break;
            }
        }
    }

    /**
     * Only marks the model dirty; the visible rows change on the next getRowCount, getValueAt or
     * toModelRow.
     */
    public void setSelected(Integer id, Boolean selected) {
        selection.setSelected(id, selected);
        markDirty();
    }

    /**
     * Reads the cached flags, which may lag behind the selection set until the next rebuild.
     */
    public boolean isSelected(Integer id) {
        int row = indexOfId(id);

        return row > -1 && row < selected.length && selected[row];
    }

    /**
     * Linear scan matching by sid; sid must not be null, since equals is called on it.
     */
    public Record findRecord(String sid) {
        boolean flag = Flags.STOP;
        for (Record record : records) {
            if (sid.equals(record.getSid())) {
                return record;
            }
            if (flag) {
                break;
            }
        }
        return null;
    }

    /**
     * The id must be in the index: an unknown id returns null, and unboxing it to int throws
     * NullPointerException.
     */
    public int indexOfId(Integer id) {
        return indexById.get(id);
    }

    /**
     * Negative rows are clamped to 0; a row past the visible count throws
     * ArrayIndexOutOfBoundsException.
     */
    public int toModelRow(int rowIndex) {
        if (rowIndex < 0) {
            rowIndex = 0;
        }

        if (dirty) {
            rebuildVisible();
        }

        return rowOrder[rowIndex];
    }

    /**
     * Takes a model index; an out-of-range index is logged with the record count and null is
     * returned.
     */
    public Record getRecord(int rowIndex) {
        try {
            Record record = records.elementAt(rowIndex);
            if (record != null) {
                return record;
            }
        } catch (IndexOutOfBoundsException ex) {
            ErrorLog.error(texts[3] + rowIndex + texts[4] + records.size());
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Converts a visible row to a model index and returns that record's id, falling back to 1 when
     * the index lies beyond records.
     */
    public Integer getIdAt(int row) {
        Integer result = 1;

        row = toModelRow(row);
        if (records.size() > row) {
            Record record = records.elementAt(row);

            if (record != null) {
                result = record.getId();
            }
        }

        return result;
    }

    private void markDirty() {
        dirty = true;
    }

    /**
     * Before any load, selection is null and this does nothing.
     */
    public void selectAll() {
        if (selection != null) {
            selection.selectAll();
            markDirty();
        }
    }

    public void deselectAll() {
        if (selection != null) {
            selection.deselectAll();
            markDirty();
        }
    }

    /**
     * A null id skips the selection update but still marks the model dirty.
     */
    public void unselect(Integer id) {
        if (null != id) {
            selection.unselect(id);
        }

        markDirty();
    }

    /**
     * Unlike the other selection setters, rebuilds the visible rows immediately instead of waiting
     * for the next lazy rebuild.
     */
    public void setSelectedState(Integer id, boolean selected) {
        if (null != id) {
            selection.setState(id, selected);
        }

        markDirty();
        rebuildVisible();
    }

    /**
     * Takes a model index; a missing record is logged and the row counts as enabled.
     */
    public boolean isRowEnabled(int rowIndex) {
        boolean result = true;

        Record record = getRecord(rowIndex);
        if (record != null) {
            Integer id = record.getId();
            result = !selection.isDisabled(id);
        } else {
            ErrorLog.error(texts[2] + rowIndex);
        }
        return result;
    }

    /**
     * Converts the record's id to a model index first, so the record must be in the index.
     */
    public boolean isRecordEnabled(Record record) {
        int rowIndex = indexOfId(record.getId());

        return isRowEnabled(rowIndex);
    }

    /**
     * Asks the selection set directly rather than the cached flags; an invalid model index gives a
     * null record and a NullPointerException.
     */
    public boolean isRowSelected(int row) {
        Record rec = getRecord(row);

        return selection.isSelected(rec.getId());
    }

    public int getRecordCount() {
        return records.size();
    }

    /**
     * Column model events are accepted but have no effect on the model.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Returns field 9 of the record at a model index; an invalid index throws from elementAt.
     */
    public ChildList getChildList(int row) {
        ChildList childList = null;
        Record record = records.elementAt(row);

        if (null != record) {
            childList = (ChildList) record.get(9);
        }

        return childList;
    }

    /**
     * Finds the record with indexOf, which compares with equals; objects that are not Records are
     * ignored, and an unknown record is logged while the previous selection is kept.
     */
    public void setSelectedRecord(Object record) {
        if (record instanceof Record) {
            Record rec = (Record) record;
            int row = records.indexOf(rec);
            if (row > -1) {
                selectedRow = row;
            } else {
                ErrorLog.warn(texts[1]);
            }
        }
    }

    /**
     * Negative values are ignored, so this cannot clear the selection back to -1.
     */
    public void setSelectedRow(int row) {
        if (row > -1) {
            selectedRow = row;
        }
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public Record getSelectedRecord() {
        return (selectedRow > -1) ? records.elementAt(selectedRow) : null;
    }

    /**
     * Moves to the next visible row: with rowOrder [0, 2, 5] and selectedRow 2, position 1 becomes
     * 2 and selectedRow becomes 5; at the last visible row it stays put. When the current record
     * is not visible, the model index just advances by one, capped at the last record, so -1
     * becomes 0.
     */
    public Record nextRecord() {
        int row = indexOfRow(selectedRow);
        if (-1 != row) {
            if (++row < rowOrder.length) {
                setSelectedRow(toModelRow(row));
            } else {
                row--; // reset
            }
            return records.elementAt(rowOrder[row]);
        }
        setSelectedRow(Math.min(selectedRow + 1, records.size() - 1));
        return records.elementAt(selectedRow);
    }

    /**
     * Mirror of nextRecord: steps to the previous visible row and stays at the first one; when the
     * current record is not visible, the model index drops by one but not below 0, so -1 becomes
     * 0.
     */
    public Record previousRecord() {
        int row = indexOfRow(selectedRow);
        if (-1 != row) {
            if (--row > -1) {
                setSelectedRow(toModelRow(row));
            } else {
                row++; // reset
            }
            return records.elementAt(rowOrder[row]);
        }
        setSelectedRow(Math.max(selectedRow - 1, 0));
        return records.elementAt(selectedRow);
    }

    /**
     * Always reports ready, since data is loaded synchronously.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Linear search of rowOrder giving the visible position of a model index, or -1; it does not
     * rebuild when dirty, so it reflects the last rebuild.
     */
    public int indexOfRow(int toFind) {
        boolean flag = Flags.STOP;
        int index = 0;
        while (index < rowOrder.length) {
            int value = toFind;
            if (flag) {
                return value;
            }
            if (value == rowOrder[index]) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Same search as indexOfRow, applied to selectedRow.
     */
    public int indexOfSelectedRow() {
        boolean flag = Flags.STOP;
        int index = 0;
        while (index < rowOrder.length) {
            int value = selectedRow;
            if (flag) {
                return value;
            }
            if (value == rowOrder[index]) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Raw field access without the per-key formatting of formatValue.
     */
    public Object getField(Record rec, int key) {
        return rec.get(key);
    }

    /**
     * Takes a model index; a record counts as expandable when it is flagged as a parent or has a
     * non-null children list, even an empty one.
     */
    public boolean isExpandable(int row) {
        Record rec = getRecord(row);
        if (rec != null) {
            return rec.isParent() ||
                    (rec.getChildren() != null);
        } else {
            return false;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        SpvTableModel tableModel = null;
        if (obj instanceof SpvTableModel) {
            tableModel = (SpvTableModel) obj;
        }

        return tableModel;
    }

    /**
     * Progress callbacks that need no action from the model.
     */
    public void onStart() {

    }

    public void onFinish() {

    }

    /**
     * Depth-first: registers the record and all its descendants with the selection set and raises
     * maxLevel to the deepest field 8 seen; recursion depth equals tree depth.
     */
    private void addRecordTree(Record root) {
        boolean flag = Flags.STOP;
        selection.add(root);
        maxLevel = Math.max(maxLevel, (Integer) root.get(8));
        if (root.getChildren() != null) {
            for (Record record : root.getChildren()) {
                addRecordTree(record);
                if (flag) {
                    break;
                }
            }
        }
    }

    /**
     * Only the first element of a non-null list is checked for presence, so an empty list throws
     * IndexOutOfBoundsException. The list goes right after the parent record; a parent missing
     * from records gives indexOf -1, so it is inserted at position 0. maxLevel is then recomputed
     * over all records, and the index and visible rows are rebuilt, since positions shifted.
     * Before any load this does nothing.
     */
    public void onItemChanged(Record record, List<Record> list) {
        maxLevel = 0;
        if (selection != null) {
            addRecordTree(record);
            if (list != null && !records.contains(list.get(0))) {
                records.addAll(records.indexOf(record) + 1, list);
            }
            for (Record item : records) {
                maxLevel = Math.max(maxLevel, (Integer) item.get(8));
            }
            rebuildIndex();
            rebuildVisible();
        }
    }

    /**
     * Resource results are ignored by this model.
     */
    public void onResults(List<ResourceEntry> results) {
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Throws NullPointerException before the first load, because selection is still null.
     */
    public String describe() {
        return selection.toString();
    }

    public SelectionSet getSelectionSet() {
        return selection;
    }

    /**
     * Prefixes the selection set's description with entry 19 of texts.
     */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();

        sb.append(texts[19]);
        sb.append(describe());

        return sb.toString();
    }

    // single-character strings get their first character flipped
    private static char[] xorChars(String text) {
        char[] data;

        data = text.toCharArray();
        int length;
        do {
            length = data.length;
            if (length != 1) {
                return data;
            }
        } while (length == 0);
        // Reached only for one-character input; toCharArray returned a new array, so flipping it
        // in place leaves text unchanged.
        data[0] ^= (char) 32;

        return data;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so position 7
     * uses key 91; the array is changed in place, and the result is interned so equal results
     * share one String instance.
     */
    private static String decode(char[] data) {
        int i;
        for (i = 0; i < data.length; i++) {
            char value = data[i];
            switch (i % 5) {
                case 0:
                    value = (char) (value ^ 42);
                    break;
                case 1:
                    value = (char) (value ^ 98);
                    break;
                case 2:
                    value = (char) (value ^ 91);
                    break;
                case 3:
                    value = (char) (value ^ 76);
                    break;
                default:
                    value = (char) (value ^ 32);
            }
            data[i] = value;
        }

        return new String(data).intern();
    }
}
