/*
 * Action that steps the details panel back to the previous activity through RelationshipsPanel.
 */
package com.brabeza.calendar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousActivityAction extends AbstractAction {

    PreviousActivityAction(String s) {
        super(s);
    }

    public void actionPerformed(ActionEvent event) {
        RelationshipsPanel.stepToPreviousStatic();
    }
}
