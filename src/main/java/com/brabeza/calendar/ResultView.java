package com.brabeza.calendar;

import javax.swing.JComponent;

/**
 * A view of the main window, shown for the activity list it is given.
 */
public interface ResultView {
    void setProject(ActivityList project);

    /**
     * @return the view's number: 0 table, 2 resources, 5 details, 10 network
     */
    int getTabIndex();

    JComponent getComponent();
}
