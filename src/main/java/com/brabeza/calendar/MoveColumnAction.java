package com.brabeza.calendar;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

class MoveColumnAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean stop = Flags2.stopFlag;
        int totalCount = flags2.table.getColumnCount();
        LinkedList<String> order = new LinkedList<>();
        boolean listed = true;

        for (int i = 0; i < totalCount; i++) {
            order.add(flags2.table.getColumnName(i));
            if (stop) {
                listed = false;
                break;
            }
        }

        if (listed) {
            ClipboardState.choose(Flags2.getOwner(flags2), order);
        }

        if (ClipboardState.result == 1 && ClipboardState.selectedId != 226
                && AppUtils.isNotSelected(ClipboardState.selectedId)) {
            flags2.table.insertColumn(Flags2.createColumn(flags2, ClipboardState.selectedId));
            flags2.table.moveColumn(totalCount, column);
            flags2.setChanged(true);
        }

        order.clear();
    }

    final int column;
    final Flags2 flags2;

    MoveColumnAction(Flags2 flags2, String name, int column) {
        super(name);
        this.flags2 = flags2;
        this.column = column;
    }
}
