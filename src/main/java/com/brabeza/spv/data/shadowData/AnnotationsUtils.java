/*
 * Keeps the open project's notes in memory, grouped by activity id in a static map that every
 * caller shares; the map keeps the order in which activities got their first note. The file
 * manager empties the map with clear() before loading, fills it through saveAnnotation and reads
 * it back through all() when saving.
 */
package com.brabeza.spv.data.shadowData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notes of the open project, by activity.
 */
public class AnnotationsUtils {
    private static final Map<Integer, List<Annotation>> byTask = new LinkedHashMap<>();

    public static void saveAnnotation(String author, String text, Integer taskId, long timestamp) {
        byTask.computeIfAbsent(taskId, id -> new ArrayList<>()).add(new Annotation(author, text, taskId, timestamp));
    }

    public static void deleteAnnotation(Integer taskId, long timestamp) {
        List<Annotation> notes = byTask.get(taskId);
        if (notes != null) {
            // Every note of that activity with exactly this timestamp is removed. An unknown id
            // does nothing.
            notes.removeIf(note -> note.getTimestamp() == timestamp);
        }
    }

    /**
     * @return the notes of an activity, oldest first
     */
    public static List<Annotation> getAnnotations(Integer taskId) {
        // The caller gets a fresh copy, so changing the returned list never changes the stored
        // notes.
        return new ArrayList<>(byTask.getOrDefault(taskId, new ArrayList<>()));
    }

    static List<Annotation> all() {
        List<Annotation> notes = new ArrayList<>();
        byTask.values().forEach(notes::addAll);
        return notes;
    }

    static void clear() {
        byTask.clear();
    }
}
