package com.brabeza.spv.data.shadowData;

/**
 * A note that a user added to an activity, identified by the activity's unique id and its time.
 */
public class Annotation {
    private final String author;
    private final String text;
    private final Integer taskId;
    private final long timestamp;

    public Annotation(String author, String text, Integer taskId, long timestamp) {
        this.author = author;
        this.text = text;
        this.taskId = taskId;
        this.timestamp = timestamp;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
