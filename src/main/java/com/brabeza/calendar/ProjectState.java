package com.brabeza.calendar;

import com.brabeza.Document;

/**
 * What the main window shows: the view, the toolbar's filter, the document and the
 * activity chosen in the details panel.
 */
class ProjectState {
    private final int view;
    private final FilterState filter;
    private final Document document;
    private final ProjectLoadRequest request;

    ProjectState(int view, FilterState filter) {
        this(view, filter, SPVFrame.getDocument(), null);
    }

    ProjectState(int view, FilterState filter, Document document, ProjectLoadRequest request) {
        this.view = view;
        this.filter = filter;
        this.document = document;
        this.request = request;
    }

    /**
     * @return the number of the view shown
     */
    int getView() {
        return view;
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
