package com.brabeza.calendar;

/**
 * Holds the main window's current state.
 */
class StateStore {
    private static final StateStore instance = new StateStore();
    private ProjectState project = new ProjectState(0, null, null, null);

    static StateStore getInstance() {
        return instance;
    }

    ProjectState getProject() {
        return project;
    }

    void setProject(ProjectState project) {
        this.project = project;
    }

    /**
     * Goes back to the first view, without filter or chosen activity.
     */
    void reset() {
        project = new ProjectState(0, null, project.getDocument(), null);
    }
}
