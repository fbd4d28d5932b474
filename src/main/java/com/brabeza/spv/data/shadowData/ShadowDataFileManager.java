package com.brabeza.spv.data.shadowData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the notes of a project in the shadow data file beside the project file
 * (the project's path with ".notes" added), as Java properties XML.
 */
public class ShadowDataFileManager {
    private static final ShadowDataFileManager instance = new ShadowDataFileManager();
    private String path = null;

    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    /**
     * Reads the notes of a project file; a project without a shadow data file has none.
     * A null path forgets the notes.
     */
    public void load(String projectPath) throws IOException {
        AnnotationsUtils.clear();
        path = projectPath == null ? null : projectPath + ".notes";
        if (path == null || !new java.io.File(path).isFile()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.loadFromXML(in);
        }
        for (String key : new java.util.TreeSet<>(properties.stringPropertyNames())) {
            if (key.endsWith("/text")) {
                String[] parts = key.split("/");
                String prefix = key.substring(0, key.length() - "text".length());
                AnnotationsUtils.saveAnnotation(properties.getProperty(prefix + "author"), properties.getProperty(key),
                        Integer.valueOf(parts[0]), Long.parseLong(parts[1]));
            }
        }
    }

    public void save() throws ShadowDataFileException {
        if (path == null) {
            throw new ShadowDataFileException("no project is open", null);
        }
        Properties properties = new Properties();
        for (Annotation note : AnnotationsUtils.all()) {
            String prefix = note.getTaskId() + "/" + note.getTimestamp() + "/";
            properties.setProperty(prefix + "author", note.getAuthor());
            properties.setProperty(prefix + "text", note.getText());
        }
        try (OutputStream out = new FileOutputStream(path)) {
            properties.storeToXML(out, null);
        } catch (IOException e) {
            throw new ShadowDataFileException(path + ": " + e.getMessage(), e);
        }
    }
}
