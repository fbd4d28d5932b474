package com.brabeza;

/**
 * Status of an activity, shown in the table's status column (field 25).
 */
public enum Status {
    APPROVED, DEPRECATED, REJECTED, IN_DRAFT, IN_APPROVAL, WITHDRAWN, ARCHIVED, DELETED
}
