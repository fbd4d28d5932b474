package com.brabeza.calendar;

/**
 * Holds the main window's current state.
 */
class StateStore {
    private static final StateStore instance = new StateStore();
    private ProjectState current = new ProjectState(0, null, null, null);

    static StateStore getInstance() {
        return instance;
    }

    ProjectState getCurrent() {
        return current;
    }

    void setCurrent(ProjectState current) {
        this.current = current;
    }

    /**
     * Goes back to the first view, without filter or chosen activity.
     */
    void reset() {
        current = new ProjectState(0, null, current.getDocument(), null);
    }
}
