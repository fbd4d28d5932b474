/*
 * A Swing action that opens a search prompt for one column, seeded with the view's current value.
 * When the user confirms, it records the value in the search history, filters the document by
 * equality or containment, stores the returned expression with the document id, and refreshes the
 * view and its filter display.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.FilterRange;
import com.brabeza.MatchMode;
import com.brabeza.Record;

/**
 * An Action to filter on a column value
 */

class FilterAction extends AbstractAction {
  final int column;
  final TableView panel;
  final SearchHistory history;

  FilterAction(TableView panel, String name, int column, SearchHistory history) {
    super(name);
    this.panel = panel;
    this.column = column;
    this.history = history;
  }

  public void actionPerformed(ActionEvent event) {
    SearchState.show(panel.view.getCurrentValue(), column);
    // Only result 1 continues; any other result leaves the filters unchanged.
    if (SearchState.result == 1) {
      String value = SearchState.getText();
      MatchMode mode = SearchState.isPartialMatch() ? MatchMode.CONTAINS : MatchMode.EQUALS;
      history.add(column, value);
      String expression = SPVFrame.getDocument().applyFilter(new FilterRange(column, mode, value, null, true) {
        // the text that the record's cell shows in the column
        @Override
        protected String text(Record record, Object field) {
          // Matches against the formatted text the table shows, not the raw field, so the filter
          // agrees with what the user sees.
          return TableView.text(panel.getTableModel().formatValue(column, record));
        }
      });
      panel.filters.add(new FilterState(TableView.getDocument(panel).getId(), expression));
      panel.view.update(false, panel.filters, true);
      TableView.updateFilters(panel);
    }
  }
}
