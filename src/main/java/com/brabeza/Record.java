/*
 * Adapts an MPXJ task to the integer field keys of FieldDef, with get as the dispatch that filters
 * and the other methods read through. Children and predecessors are resolved back to Records
 * through the owning Document's map by unique id, so they rely on the Document having registered
 * the related tasks. Some fields are derived rather than read: a missing summary date rolls up
 * from the children, status comes from the active flag and percent complete, and kind comes from
 * the summary, milestone and external flags. Dates are converted from LocalDateTime in the system
 * default time zone.
 */
package com.brabeza;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Relation;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;

/**
 * One activity of a document: an MPXJ task with its fields numbered as {@link FieldDef} numbers them.
 */
public class Record {
    private final Task task;
    private final Document document;

    Record(Task task, Document document) {
        this.task = task;
        this.document = document;
    }

    public Task getItem() {
        return task;
    }

    public Integer getId() {
        return task.getUniqueID();
    }

    public String getSid() {
        // Uses the GUID when the task has one, and otherwise the unique id as text, such as "42".
        return task.getGUID() == null ? String.valueOf(task.getUniqueID()) : task.getGUID().toString();
    }

    public boolean isParent() {
        return !task.getChildTasks().isEmpty();
    }

    /**
     * @return the activities directly below this one, or null when it has none
     */
    public Iterable<Record> getChildren() {
        // Returns null rather than an empty list, so callers must check before iterating.
        if (!isParent()) {
            return null;
        }
        List<Record> children = new ArrayList<>();
        for (Task child : task.getChildTasks()) {
            // Looks each child up in the document's map; a child that was not registered there
            // becomes a null entry.
            children.add(document.getRecord(child.getUniqueID()));
        }
        return children;
    }

    /**
     * @return the unique ids of the successors
     */
    public LinkedList<Integer> getSuccessorIds() {
        LinkedList<Integer> ids = new LinkedList<>();
        for (Relation relation : task.getSuccessors()) {
            ids.add(relation.getTargetTask().getUniqueID());
        }
        return ids;
    }

    public NotesInfo getNotesInfo() {
        return new NotesInfo(task);
    }

    /**
     * @return the predecessors' records
     */
    public List<Record> getPredecessors() {
        List<Record> predecessors = new ArrayList<>();
        for (Relation relation : task.getPredecessors()) {
            predecessors.add(document.getRecord(relation.getTargetTask().getUniqueID()));
        }
        return predecessors;
    }

    public Object get(int key) {
        // The flag and text ranges are checked before the switch: key 74 reads flag 1, and key 179
        // reads text 30.
        if (key >= 74 && key <= 93) {
            return task.getFlag(key - 73);
        }
        if (key >= 150 && key <= 179) {
            return task.getText(key - 149);
        }
        switch (key) {
            case 0:
                // Falls back to the unique id when the task has no ID.
                return task.getID() == null ? task.getUniqueID() : task.getID();
            case 1:
                return task.getName();
            case 2:
            case 3:
                // Start and finish share date(); key 2 passes true to pick the start.
                return date(key == 2);
            case 4:
                return Duration.of(task.getDuration(), document);
            case 5:
                // A missing percentage becomes 0, and intValue truncates, so 99.9 reads as 99.
                return task.getPercentageComplete() == null ? 0 : task.getPercentageComplete().intValue();
            case FieldDef.RESOURCE_NAMES:
                return joinResources(false);
            case 7:
                return task.getCritical();
            case 8:
                return task.getOutlineLevel() == null ? 0 : task.getOutlineLevel();
            case 9:
                // Builds a new ChildList of the predecessors on every call.
                List<ChildEntry> entries = new ArrayList<>();
                for (Record predecessor : getPredecessors()) {
                    entries.add(new ChildEntry(predecessor));
                }
                return new ChildList(entries);
            case 10:
                return task.getHyperlinkAddress();
            case 11:
                return task.getMilestone();
            case 25:
                return status();
            case 60:
                return task.getSummary();
            case 61:
                return task.getActive();
            case 94:
                return task.getMarked();
            case 95:
                return task.getEstimated();
            case 96:
                return task.getRollup();
            case 139:
                return task.getExternalTask();
            case 180:
                return kind();
            case 181:
                return task.getUniqueID();
            case 182:
                return task.getHyperlink();
            case 185:
                return task.getOutlineNumber();
            case 186:
                return task.getWBS();
            case FieldDef.RESOURCE_GROUPS:
                return joinResources(true);
            case 188:
                return getSuccessorIds();
            case 189:
                return task.getHideBar();
            case 191:
                return task.getRecurring();
            // Any key without a case here, including the fallback keys FieldDef names "Field n",
            // returns null.
            default:
                return null;
        }
    }

    /**
     * @return the start (or finish) of the task; a summary without one takes its children's earliest
     * start (latest finish), any other task without one the project's start
     */
    private Date date(boolean start) {
        Date date = toDate(start ? task.getStart() : task.getFinish());
        // Children are only visited when the task has no date of its own; otherwise the empty list
        // skips the loop.
        for (Task child : date == null ? task.getChildTasks() : new ArrayList<Task>()) {
            // Reading the child through get(2) or get(3) recurses, so dates roll up through every
            // level of nested summaries.
            Date childDate = (Date) document.getRecord(child.getUniqueID()).get(start ? 2 : 3);
            // The first child's date is taken as it is; after that a start keeps the earliest date
            // and a finish the latest. Children starting on the 3rd and the 1st give the 1st.
            if (date == null || (start ? childDate.before(date) : childDate.after(date))) {
                date = childDate;
            }
        }
        // The project start date is the fallback for both start and finish.
        return date != null ? date : toDate(document.getProject().getProjectProperties().getStartDate());
    }

    private Kind kind() {
        // The parent and summary check comes first, so a summary marked as a milestone is still
        // DIRECTORY.
        if (isParent() || task.getSummary()) {
            return Kind.DIRECTORY;
        }
        if (task.getMilestone()) {
            return Kind.REQUIREMENT;
        }
        return task.getExternalTask() ? Kind.BUILDING : Kind.DOCUMENT;
    }

    private Status status() {
        // Being inactive takes priority over progress, so an inactive task at 100% is still
        // WITHDRAWN.
        if (!task.getActive()) {
            return Status.WITHDRAWN;
        }
        // get(5) always returns an Integer, so the cast holds: 100 or more is APPROVED, 1 to 99 is
        // IN_APPROVAL, and 0 or less is IN_DRAFT.
        int percent = (Integer) get(5);
        return percent >= 100 ? Status.APPROVED : percent > 0 ? Status.IN_APPROVAL : Status.IN_DRAFT;
    }

    private String joinResources(boolean groups) {
        // A LinkedHashSet drops repeated names but keeps the order of the assignments; FilterRange
        // INCLUDES splits the result on ", " to read the items back.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (ResourceAssignment assignment : task.getResourceAssignments()) {
            if (assignment.getResource() != null) {
                String name = groups ? assignment.getResource().getGroup() : assignment.getResource().getName();
                if (name != null && name.length() > 0) {
                    names.add(name);
                }
            }
        }
        return String.join(", ", names);
    }

    static Date toDate(LocalDateTime time) {
        // Reads the local time in the JVM's default zone; null stays null.
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}
