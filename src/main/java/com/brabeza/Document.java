package com.brabeza;

import java.io.IOException;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.StringJoiner;
import java.util.TreeSet;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.UniversalProjectReader;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * The open project: a project file read with MPXJ, one {@link Record} per task and
 * the columns the table shows for it.
 */
public class Document {
    private static final int[] defaultColumns = {0, 1, 4, 2, 3, 5, 9, FieldDef.RESOURCE_NAMES};
    private static String fontName = null;

    private final String path;
    private final ProjectFile project;
    private final LinkedHashMap<Integer, Record> records = new LinkedHashMap<>();
    private final ArrayList<Integer> columns = new ArrayList<>();
    private boolean filtered = false;

    /**
     * Reads a project file in any format that MPXJ reads.
     */
    public Document(String path) throws MPXJException {
        this.path = path;
        project = new UniversalProjectReader().read(path);
        if (project == null) {
            throw new MPXJException(MPXJException.INVALID_FORMAT);
        }
        for (Task task : project.getTasks()) {
            records.put(task.getUniqueID(), new Record(task, this));
        }
        for (int key : defaultColumns) {
            columns.add(key);
        }
    }

    /**
     * Sets the name of the font that the program's views draw with.
     */
    public static void setFontName(String name) {
        fontName = name;
    }

    public static String getFontName() {
        return fontName;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path;
    }

    public ProjectFile getProject() {
        return project;
    }

    public String getTitle() {
        String title = project.getProjectProperties().getProjectTitle();
        return title == null ? "" : title;
    }

    /**
     * @return the keys of the columns the table shows, in order; the table adds to it
     */
    public ArrayList<Integer> getSelectedIndices() {
        return columns;
    }

    /**
     * @return true once a column filter has been applied to this document
     */
    public boolean hasFlag() {
        return filtered;
    }

    /**
     * Writes the project as MSPDI XML.
     */
    public void export(String target) throws ExportException {
        try {
            new UniversalProjectWriter(FileFormat.MSPDI).write(project, target);
        } catch (IOException e) {
            throw new ExportException(e.getMessage(), e);
        }
    }

    /**
     * Applies a column filter to the activities.
     *
     * @return the unique ids of the activities that pass, as {@link #formatFilter} writes them
     */
    public String applyFilter(FilterRange range) {
        filtered = true;
        LinkedList<FilterRange> ranges = new LinkedList<>();
        ranges.add(range);
        return formatFilter(ranges);
    }

    /**
     * @return the unique ids of the activities that meet all the ranges, as "[1,2,3]"
     */
    public String formatFilter(LinkedList<FilterRange> ranges) {
        StringJoiner ids = new StringJoiner(",", "[", "]");
        for (Record record : records.values()) {
            boolean passes = true;
            if (ranges != null) {
                for (FilterRange range : ranges) {
                    passes &= range.matches(record);
                }
            }
            if (passes) {
                ids.add(String.valueOf(record.getId()));
            }
        }
        return ids.toString();
    }

    /**
     * @return the first day of the project's week as a {@link Calendar} day
     */
    public int getFirstDayOfWeek() {
        DayOfWeek day = project.getProjectProperties().getWeekStartDay();
        return day == null ? Calendar.MONDAY : day.getValue() % 7 + 1;
    }

    public LinkedList<ResourceEntry> getResources() {
        LinkedList<ResourceEntry> resources = new LinkedList<>();
        for (Resource resource : project.getResources()) {
            resources.add(new ResourceEntry(resource));
        }
        return resources;
    }

    /**
     * @return the resource groups, sorted
     */
    public TreeSet<String> getSources() {
        TreeSet<String> groups = new TreeSet<>();
        for (Resource resource : project.getResources()) {
            if (resource.getGroup() != null && resource.getGroup().length() > 0) {
                groups.add(resource.getGroup());
            }
        }
        return groups;
    }

    /**
     * @return a new list of the records in the project's order
     */
    public LinkedList<Record> getRecords() {
        return new LinkedList<>(records.values());
    }

    public Record getRecord(Integer uniqueId) {
        return records.get(uniqueId);
    }

    public DateFormatType getDateFormat() {
        return DateFormatType.of(project.getProjectProperties());
    }
}
