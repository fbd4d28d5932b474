package com.brabeza.calendar;

import com.brabeza.Document;

/**
 * What the main window shows: the view, the toolbar's filter, the document and the
 * activity chosen in the details panel.
 */
class ProjectState {
    private final int state;
    private final FilterState filter;
    private final Document document;
    private final ProjectLoadRequest request;

    ProjectState(int state, FilterState filter) {
        this(state, filter, SPVFrame.getDocument(), null);
    }

    ProjectState(int state, FilterState filter, Document document, ProjectLoadRequest request) {
        this.state = state;
        this.filter = filter;
        this.document = document;
        this.request = request;
    }

    /**
     * @return the number of the view shown
     */
    int getState() {
        return state;
    }

    FilterState getFilter() {
        return filter;
    }

    Document getDocument() {
        return document;
    }

    ProjectLoadRequest getRequest() {
        return request;
    }
}
