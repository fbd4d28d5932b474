package com.brabeza;

/**
 * Kind of an activity: a summary (DIRECTORY), a milestone (REQUIREMENT),
 * a task taken from another project (BUILDING) or a plain task (DOCUMENT).
 */
public enum Kind {
    DIRECTORY, DOCUMENT, REQUIREMENT, BUILDING
}
