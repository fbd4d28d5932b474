/*
 * Passes each mouse click on a details-panel table to the matching static handler of
 * RelationshipsPanel, chosen by the table kind fixed when the handler is built.
 */
package com.brabeza.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands a click on a table of the details panel to the panel, by table kind.
 */
class TableClickHandler extends MouseAdapter {
    final TableKind kind;

    TableClickHandler(TableKind kind) {
        this.kind = kind;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        switch (kind) {
            case TABLE_RESOURCES:
                RelationshipsPanel.onResourceClickStatic(e);
                break;
            case TABLE_CRITICAL_PREDECESSORS:
                RelationshipsPanel.onCriticalClickStatic(e);
                break;
            case TABLE_SUCCESSORS:
                RelationshipsPanel.onSuccessorClickStatic(e);
                break;
            // TABLE_PREDECESSORS and any kind added later land here, so the predecessor handler is
            // the fallback.
            default:
                RelationshipsPanel.onPredecessorClickStatic(e);
        }
    }
}
