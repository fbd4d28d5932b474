package com.brabeza.calendar;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * One setting of the program, kept with java.util.prefs under its own key.
 * Its value is a String, an Integer or a Boolean, as its default is.
 * getValue gives the value in use, which setValue may change without storing it.
 */
public class Setting<T> {
    static final Preferences store = Preferences.userRoot().node("com/brabeza/calendar");

    private final String key;
    private final T defaultValue;
    private T value = null;

    Setting(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored value, or the default; it becomes the value in use
     */
    @SuppressWarnings("unchecked")
    public T read() {
        Object stored;
        if (defaultValue instanceof Integer) {
            stored = store.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            stored = store.getBoolean(key, (Boolean) defaultValue);
        } else {
            stored = store.get(key, (String) defaultValue);
        }
        value = (T) stored;
        return value;
    }

    public void write(T newValue) {
        store.put(key, String.valueOf(newValue));
        value = newValue;
    }

    public void clear() {
        store.remove(key);
        value = null;
    }

    public void resetToDefault() {
        write(defaultValue);
    }

    /**
     * @return true when no value, or an empty one, is stored
     */
    public boolean isEmpty() {
        return store.get(key, "").length() == 0;
    }

    public T getDefault() {
        return defaultValue;
    }

    public T getValue() {
        return value != null ? value : read();
    }

    public void setValue(T newValue) {
        value = newValue;
    }

    static void flush() {
        try {
            store.flush();
        } catch (BackingStoreException e) {
            ErrorLog.error(e.getMessage());
        }
    }
}
