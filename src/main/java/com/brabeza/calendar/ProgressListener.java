/*
 * Callbacks for a task's start and finish, each changed Record with its list, and the final
 * ResourceEntry results.
 */
package com.brabeza.calendar;

import java.util.List;

public interface ProgressListener {
    void onStart();
    void onFinish();
    void onItemChanged(com.brabeza.Record record, List<com.brabeza.Record> values);
    void onResults(List<com.brabeza.ResourceEntry> values);
}
