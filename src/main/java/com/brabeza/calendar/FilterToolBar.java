/*
 * A Swing toolbar with five filter dropdowns for status, type, date, level and resource. It keeps
 * one formatted filter string per field in currentValues, indexed by FilterField ordinal. Each
 * change ends in updateCriteria, which stores the string for one field, rebuilds filterState,
 * publishes a ProjectState and asks the owner to apply the filter. applyDateFilter turns the
 * chosen date option into ranges, using day, week, month, quarter and year bounds around a
 * reference date. setFilterState pushes a saved state back into the boxes with updating set, and
 * the progress callbacks rebuild the level and resource lists with refreshing set.
 */
package com.brabeza.calendar;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Document;
import com.brabeza.FilterRange;
import com.brabeza.MatchMode;
import com.brabeza.Record;
import com.brabeza.ResourceEntry;

/**
 * Holds the dropdowns, the per-field values and two guard flags: updating, set by setFilterState,
 * and refreshing, set by the progress callbacks. The static helpers near the end give other
 * classes in the package access to private members.
 */
public class FilterToolBar extends JToolBar implements Refreshable, ProgressListener {
	/**
	 * One entry per FilterField, at that field's ordinal. set(field.ordinal(), ...) only reaches
	 * the right slot because resetValues adds the any entries in STATUS, TYPE, DATE, LEVEL,
	 * RESOURCE order and so fills every slot first.
	 */
	private ArrayList<String> currentValues = null;
	private JComboBox statusBox;
	private JComboBox typeBox;
	private JComboBox dateBox;
	private JComboBox levelBox;
	private JComboBox resourceBox;
	
	private FilterOwner owner = null;
	FilterCriteria lastFilter = null;
	// Index restored when the range dialog is cancelled
	private int lastIndex = 0;
	// When true, the extended date options are left out
	private boolean visibleOnly = false;
	
	ActionHelper actionHelper;
	// the currently selected ranges
	LinkedList<FilterRange> selectedRanges = null;
	// Used to track changes in state
	FilterState filterState = null;
	// If true, suppresses change event
	private boolean updating = false;
	// Used to filter by level
	private Action levelListener = null;
	// Used to filter by resource
	private Action resourceListener = null;
	// Supplies the level count when data changes
	private SpvTableModel tableModel = null;
	// used to avoid triggering update when refreshing
	private boolean refreshing = false;
	
	/**
	 * Dropdown labels, filled in by the static block. applyDateFilter picks a branch by calling
	 * equals on these labels, so the first matching label in its if/else chain decides the ranges.
	 */
	public static final String STATUS_ANY;
	public static final String TYPE_ANY;
	public static final String DATE_ANY;
	public static final String LEVEL_ANY;
	public static final String RESOURCE_ANY;
	public static final String DATE_OPTION_3;
	public static final String DATE_OPTION_4;
	public static final String DATE_OPTION_5;
	public static final String DATE_OPTION_6;
	public static final String DATE_OPTION_13;
	public static final String DATE_OPTION_14;
	public static final String DATE_OPTION_15;
	public static final String DATE_OPTION_16;
	public static final String DATE_OPTION_17;
	public static final String DATE_OPTION_18;
	public static final String DATE_OPTION_1;
	public static final String DATE_OPTION_19;
	public static final String DATE_OPTION_20;
	public static final String DATE_OPTION_21;
	public static final String DATE_OPTION_22;
	public static final String DATE_OPTION_2;
	public static final String DATE_OPTION_7;
	public static final String DATE_OPTION_23;
	public static final String DATE_OPTION_8;
	public static final String DATE_OPTION_9;
	public static final String DATE_OPTION_10;
	public static final String DATE_OPTION_11;
	public static final String DATE_OPTION_12;
	public static final String STATUS_OPTION_4;
	public static final String STATUS_OPTION_3;
	public static final String STATUS_OPTION_1;
	public static final String DATE_OPTION_24;
	public static final String STATUS_OPTION_2;
	public static final String STATUS_OPTION_7;
	public static final String STATUS_OPTION_6;
	public static final String STATUS_OPTION_5;
	public static final String TYPE_OPTION_3;
	public static final String TYPE_OPTION_1;
	public static final String TYPE_OPTION_2;
	public static final String EXTRA_OPTION_1;
	public static final String EXTRA_OPTION_2;
	public static final String EXTRA_OPTION_3;
	public static final String LEVEL_OPTION_1;
	/**
	 * Shared by every toolbar. When it is set, setFilterState copies values even for an empty
	 * state, the fill loops in populateLevels and populateResources stop after one item,
	 * setEnabled stops after the first component, and init bumps SPVFrame.debugCounter.
	 */
	public static boolean debugMode=false;
	/**
	 * Five labels used by index: 0 is the toolbar caption, 1 the limit message, 2 the key marker
	 * tested in setFilterState, 3 the prefix for source entries in the resource list, and 4 the
	 * message logged when resources can't be read.
	 */
	private static final String[] decodedLabels = {decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars("")), decryptString(decryptChars("")),
			decryptString(decryptChars(""))};
	
	static {
		// Static initializers run in textual order, so decodedLabels is already built when this
		// block runs. Each constant goes through decryptChars, then decryptString, then
		// Strings.decode.
		STATUS_ANY = Strings.decode(decryptString(decryptChars("")));
		TYPE_ANY = Strings.decode(decryptString(decryptChars("")));
		DATE_ANY = Strings.decode(decryptString(decryptChars("")));
		LEVEL_ANY = Strings.decode(decryptString(decryptChars("")));
		RESOURCE_ANY = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_3 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_4 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_5 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_6 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_13 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_14 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_15 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_16 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_17 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_18 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_1 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_19 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_20 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_21 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_22 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_2 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_7 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_23 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_8 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_9 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_10 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_11 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_12 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_4 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_3 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_1 = Strings.decode(decryptString(decryptChars("")));
		DATE_OPTION_24 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_2 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_7 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_6 = Strings.decode(decryptString(decryptChars("")));
		STATUS_OPTION_5 = Strings.decode(decryptString(decryptChars("")));
		TYPE_OPTION_3 = Strings.decode(decryptString(decryptChars("")));
		TYPE_OPTION_1 = Strings.decode(decryptString(decryptChars("")));
		TYPE_OPTION_2 = Strings.decode(decryptString(decryptChars("")));
		EXTRA_OPTION_1 = Strings.decode(decryptString(decryptChars("")));
		EXTRA_OPTION_2 = Strings.decode(decryptString(decryptChars("")));
		EXTRA_OPTION_3 = Strings.decode(decryptString(decryptChars("")));
		LEVEL_OPTION_1 = Strings.decode(decryptString(decryptChars("")));
	}
	
	/**
	 * visibleOnly is assigned before init because init reads it to decide whether the extended
	 * date options are added.
	 */
	public FilterToolBar(String label, FilterOwner owner, boolean visibleOnly) {
        super(label);
        this.visibleOnly = visibleOnly;
        init(owner);
    }
	
	/**
	 * Constructor that takes the model supplying the level count.
	 * @param label
	 * @param owner
	 * @param tableModel
	 */
	public FilterToolBar(String label, FilterOwner owner, SpvTableModel tableModel) {
		// This form always hides the extended date options. It keeps tableModel so that
		// onItemChanged can rebuild the level list from getMaxLevel, and sets both fields before
		// init runs.
		super(label);
		this.visibleOnly=true;
		this.tableModel=tableModel;
		init(owner);
	}
	
	/**
	 * Stores the formatted ranges for the given field and, unless updating,
	 *  applies the new filter state.
	 * @param field
	 */
	private void updateCriteria(FilterField field, LinkedList<FilterRange> ranges) {
		if (null==ranges){
			ranges=this.selectedRanges;
		}
        currentValues.set(field.ordinal(), SPVFrame.getDocument().formatFilter(ranges));
		// setFilterState sets updating while it selects items in each box. Selection changes made
		// then still record their value but do not rebuild filterState or reapply the filter once
		// per box.
		if (updating) return;
        // The new state keeps the previous label and takes the current values.
        filterState = new FilterState(filterState.getLabel(), currentValues);
        // Apply new filter setting
        if (SPVFrame.isPresent() && !Environment.isReadOnly()){
            // The current view is kept and only the filter part of the project state is replaced.
            // The false flag is passed as is to the owner's applyFilter.
            SPVFrame.showState(new ProjectState(StateStore.getInstance().getCurrent().getView(), new FilterState(filterState.getLabel(), currentValues)));
            owner.applyFilter(false,this);
        }
	}
	
	/**
	 * Initialize the GUI.
	 * @param owner
	 */
	public void init(FilterOwner owner) {
		Registry.getInstance().register(this);
		// Track calling view for use with GUI updates
		this.owner = owner;
		setFloatable(false);
		
		// decodedLabels[0] is passed through Strings.decode a second time here, unlike indices 1
		// and 4, which are used without it.
		add(new JLabel(Strings.decode(decodedLabels[0])));
		addSeparator();
		
		actionHelper = new ActionHelper(this);
		
		// Each index represents a filter field
		currentValues = new ArrayList<>(FilterField.values().length);
		resetValues();
		// Starts with an empty label; updateCriteria later carries this label over into each new
		// state.
		filterState = new FilterState("", currentValues);
		
		Vector statuses = new Vector();

		statuses.addElement(STATUS_ANY);
		statuses.addElement(STATUS_OPTION_1);
		statuses.addElement(STATUS_OPTION_2);
		statuses.addElement(STATUS_OPTION_3);
		statuses.addElement(STATUS_OPTION_4);
		statuses.addElement(STATUS_OPTION_5);
		statuses.addElement(STATUS_OPTION_6);
		statuses.addElement(STATUS_OPTION_7);

		statusBox = new JComboBox(statuses);
		// JToolBar lays out with BoxLayout, which would stretch a combo box to fill spare width.
		// Capping the maximum at the preferred size stops that. The other boxes do the same.
		statusBox.setMaximumSize(statusBox.getPreferredSize());
		add(statusBox);
		addSeparator();
		
		Vector types = new Vector();
		
		types.addElement(TYPE_ANY);
		types.addElement(TYPE_OPTION_1);
		types.addElement(TYPE_OPTION_2);
		types.addElement(TYPE_OPTION_3);
		
		typeBox = new JComboBox(types);
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		add(typeBox);
		addSeparator();
		
		Vector timeframes = new Vector();
		
		timeframes.addElement(DATE_ANY);
		timeframes.addElement(DATE_OPTION_1);
		timeframes.addElement(DATE_OPTION_2);
		timeframes.addElement(DATE_OPTION_3);
		timeframes.addElement(DATE_OPTION_4);
		timeframes.addElement(DATE_OPTION_5);
		timeframes.addElement(DATE_OPTION_6);
		timeframes.addElement(DATE_OPTION_7);
		timeframes.addElement(DATE_OPTION_8);
		timeframes.addElement(DATE_OPTION_9);
		timeframes.addElement(DATE_OPTION_10);
		timeframes.addElement(DATE_OPTION_11);
		timeframes.addElement(DATE_OPTION_12);
		
		// With visibleOnly set, DATE_OPTION_13 to DATE_OPTION_22 are left out of the list. Their
		// branches in applyDateFilter can then only be reached through the value argument.
		if ( !this.visibleOnly ) {
			timeframes.addElement(DATE_OPTION_13);
			timeframes.addElement(DATE_OPTION_14);
			timeframes.addElement(DATE_OPTION_15);
			timeframes.addElement(DATE_OPTION_16);
			timeframes.addElement(DATE_OPTION_17);
			timeframes.addElement(DATE_OPTION_18);
			timeframes.addElement(DATE_OPTION_19);
			timeframes.addElement(DATE_OPTION_20);
			timeframes.addElement(DATE_OPTION_21);
			timeframes.addElement(DATE_OPTION_22);
			
		}
		
		dateBox = new JComboBox(timeframes);
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		add(dateBox);
		addSeparator();
		
		// Default range matching any value
		selectedRanges = new LinkedList<>();
		// This one-element list is what updateCriteria formats whenever it receives null ranges.
		selectedRanges.add(new FilterRange(0, MatchMode.IS_ANY_VALUE, null, null, true));
		
		Vector levels = new Vector();
		
		levels.addElement(LEVEL_ANY);
		levels.addElement(LEVEL_OPTION_1);
		
		levelBox = new JComboBox(levels);
		levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));
		add(levelBox);
		addSeparator();
		
		Vector resources = new Vector();
		
		resources.addElement(RESOURCE_ANY);
		
		resourceBox = new JComboBox(resources);
		// The width is fixed at 200 pixels so that long resource names, added later by
		// populateResources, cannot widen the toolbar.
		resourceBox.setMaximumSize(new Dimension(200, (int)resourceBox.getPreferredSize().getHeight()));
		
		add(resourceBox);
		
		addSeparator();
		
		// These actions each handle dropdowns in a specific way
		statusBox.addActionListener(new StatusListener(this, STATUS_ANY));
		typeBox.addActionListener(new TypeListener(this, TYPE_ANY));
		dateBox.addActionListener(new DateListener(this, DATE_ANY));
		
		bindLevelListener();
		
		bindResourceListener();
		if(debugMode){
			SPVFrame.debugCounter++;
		}
	}

	/**
	 * Attaches an appropriate listener to the level combo box
	 */
	private void bindLevelListener() {
		if ( levelListener!=null )
			levelBox.removeActionListener(levelListener);
		this.levelListener = new LevelListener(this);
		levelBox.addActionListener(levelListener);
	}
	
	/**
	 * Attaches an appropriate listener to the resource combo box
	 */
	private void bindResourceListener() {
		// Same replace-not-stack rule as bindLevelListener, for the resource box.
		if ( resourceListener!=null )
			resourceBox.removeActionListener(resourceListener);
		this.resourceListener = new ResourceListener(this);
		resourceBox.addActionListener(resourceListener);
	}

	/**
	 * Shows a message if the limit flag is set
	 * @return true if the limit flag is set
	 */
	private boolean isLimitReached() {
		if (AppUtils.isFlagSet())
			ErrorLog.showMessage(10, decodedLabels[1]);
		return AppUtils.isFlagSet();
	}
	
	/**
	 * This method applies a new date filter to the table, either by calling the dialog, or by accepting an externally passed criteria,
	 *  that is a string representation of a date filter expression. 
	 * 
	 * @param value
	 * @param date - should be null if no date is selected
	 */
	public void applyDateFilter(String value, GregorianCalendar date){
		boolean debugMode=FilterToolBar.debugMode;
		String selected = !value.equals("")?value:((String)dateBox.getSelectedItem());
		
        // Without a caller date this is the current time, and dateSelected stays false.
        GregorianCalendar currentDate = new GregorianCalendar();
        boolean dateSelected;
        // If date is null, use current date
        if (null==date){
		    currentDate.setTimeInMillis(System.currentTimeMillis());
		    dateSelected=false;
		    if(debugMode){
		    	currentDate.setTimeInMillis(date.getTimeInMillis());
		    	dateSelected=true;
		    }
		} else {
		    currentDate.setTimeInMillis(date.getTimeInMillis());
		    dateSelected=true;
		}
	    
	    // Each bound is a clone, so adjusting one bound never moves currentDate or another bound.
	    GregorianCalendar startOfCurrentDay = (GregorianCalendar)currentDate.clone();
	    CalendarUtils.adjustDay(startOfCurrentDay,false);
	    
	    // start + 1 day
	    GregorianCalendar endOfCurrentDay = (GregorianCalendar)startOfCurrentDay.clone();
	    // The end is the start plus one day, less one second. Each period's end then stays inside
	    // that period and never touches the next start.
	    CalendarUtils.adjustDay(endOfCurrentDay,false);
	    endOfCurrentDay.add(Calendar.DAY_OF_YEAR,1);
	    // remove 1 second
	    endOfCurrentDay.add(Calendar.SECOND,-1);
	    
	    // The document's first day of the week must be set before the next line, which reads it
	    // back to compute diff.
	    currentDate.setFirstDayOfWeek(SPVFrame.getDocument().getFirstDayOfWeek());
	    // The difference between the current day of the week and the first one tells us how much to subtract from today to get the first week day 
	    int diff = (currentDate.get(Calendar.DAY_OF_WEEK)-currentDate.getFirstDayOfWeek()+7)%7;
	    
	    GregorianCalendar startOfCurrentWeek = (GregorianCalendar)currentDate.clone();
	    startOfCurrentWeek.add(Calendar.DAY_OF_MONTH, -diff);
	    CalendarUtils.adjustDay(startOfCurrentWeek,false);
	    
	    // start + 1 week
	    GregorianCalendar endOfCurrentWeek = (GregorianCalendar)startOfCurrentWeek.clone();
	    // Start of week plus seven days, then minus one second, gives the last second of the week.
	    endOfCurrentWeek.add(Calendar.DAY_OF_MONTH, 7);
	    // remove 1 second
	    endOfCurrentWeek.add(Calendar.SECOND,-1);
	    
	    GregorianCalendar startOfCurrentMonth = (GregorianCalendar)currentDate.clone();
	    // The true flag is the variant used for the month, quarter and year starts; the day and
	    // week starts pass false.
	    CalendarUtils.adjustDay(startOfCurrentMonth,true);
	    
	    // start + 1 month
	    GregorianCalendar endOfCurrentMonth = (GregorianCalendar)startOfCurrentMonth.clone();
	    endOfCurrentMonth.add(Calendar.MONTH, 1);
	    endOfCurrentMonth.add(Calendar.SECOND,-1);
	    
	    // quarter is one based, so its first month is 3*quarter-3
	    int quarter = CalendarUtils.quarterOf(currentDate.get(Calendar.MONTH));
	    
	    GregorianCalendar startOfCurrentQuarter = (GregorianCalendar)currentDate.clone();
	    // The month is set before adjustDay so that the adjustment works on the quarter's first
	    // month.
	    startOfCurrentQuarter.set(Calendar.MONTH, 3*quarter-3);
	    CalendarUtils.adjustDay(startOfCurrentQuarter,true);
	    
	    // start + 3 months
	    GregorianCalendar endOfCurrentQuarter = (GregorianCalendar)startOfCurrentQuarter.clone();
	    endOfCurrentQuarter.add(Calendar.MONTH, 3);
	    endOfCurrentQuarter.add(Calendar.SECOND,-1);
	    
	    GregorianCalendar startOfCurrentYear = (GregorianCalendar)currentDate.clone();
	    CalendarUtils.adjustDay(startOfCurrentYear,true);
	    // January is set after adjustDay, so the start moves to the same adjusted position in the
	    // first month of the year.
	    startOfCurrentYear.set(Calendar.MONTH,Calendar.JANUARY);
	    
	    // start + 1 year
	    GregorianCalendar endOfCurrentYear = (GregorianCalendar)startOfCurrentYear.clone();
	    endOfCurrentYear.add(Calendar.YEAR, 1);
	    endOfCurrentYear.add(Calendar.SECOND,-1);
	    
	    /* Used to process and pass date ranges */
	    LinkedList dateRanges = null;
	    	    
	    if ( selected.equals(DATE_ANY) ) {
	    	dateRanges = null;
	    	if (!debugMode) {
	    		// lastIndex is what the dialog branches restore on cancel, so it tracks the last
	    		// accepted choice.
	    		lastIndex = dateBox.getSelectedIndex();
	    		updateCriteria(FilterField.DATE, dateRanges);
	    		return;
	    	}
	    }
	    
	    if ( selected.equals(DATE_OPTION_2) ) {
	    	DateSelection.load(SPVFrame.instance);
	    		
	    	// The dialog reports status 1 when accepted. Any other status puts the box back on the
	    	// previous accepted entry and changes no criteria.
	    	if ( 1!=DateSelection.getStatus() ) {
	    		dateBox.setSelectedIndex(lastIndex);
	    		return;
	    	}
	    	
	    	dateRanges = FilterRange.between(DateSelection.getStart(), DateSelection.getEnd());
	    }
	    
	    else if ( selected.equals(DATE_OPTION_13) ) {
	    	// With a caller date, the current day is kept with between(..., true); without one,
	    	// span is used with mode 2. The week, month, quarter and year branches up to
	    	// DATE_OPTION_17 follow the same pattern.
	    	if ( dateSelected ) {
		    	dateRanges = FilterRange.between(startOfCurrentDay.getTime(), endOfCurrentDay.getTime(), true);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(2, startOfCurrentDay.getTime(), endOfCurrentDay.getTime());	    	
	    	}
	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_3) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.between(startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime(), true);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(2, startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime());	    	
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_5) ) {
	    	if ( dateSelected ) {
		    	dateRanges = FilterRange.between(startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime(), true);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(2, startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime());	    	
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_15) ) {
	    	if ( dateSelected ) {
		    	dateRanges = FilterRange.between(startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime(), true);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(2, startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime());	    	
	    	}	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_17) ) {
	    	if ( dateSelected ) {
		    	dateRanges = FilterRange.between(startOfCurrentYear.getTime(), endOfCurrentYear.getTime(), true);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(2, startOfCurrentYear.getTime(), endOfCurrentYear.getTime());	    	
	    	}	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_14) ) {
	    	// This group passes false to between and mode 3 to span, over the same bounds as the
	    	// group above.
	    	if ( dateSelected ) {
		    	dateRanges = FilterRange.between(startOfCurrentDay.getTime(), endOfCurrentDay.getTime(), false);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(3, startOfCurrentDay.getTime(), endOfCurrentDay.getTime());	    		
	    	}
	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_4) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.between(startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime(), false);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(3, startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime());	    		
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_6) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.between(startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime(), false);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(3, startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime());	    		
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_16) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.between(startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime(), false);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(3, startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime());	    		
	    	}	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_18) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.between(startOfCurrentYear.getTime(), endOfCurrentYear.getTime(), false);
	    	} else {	    			    		
	    		dateRanges = FilterRange.span(3, startOfCurrentYear.getTime(), endOfCurrentYear.getTime());	    		
	    	}	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_1) ) {
	    	// The last group uses after when a date was given and before otherwise, over the same
	    	// period bounds.
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.after(startOfCurrentDay.getTime(), endOfCurrentDay.getTime());
	    	} else {
	    		dateRanges = FilterRange.before(startOfCurrentDay.getTime(), endOfCurrentDay.getTime());
	    	}
	    	
	    }
	    
	    else if ( selected.equals(DATE_OPTION_19) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.after(startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime());
	    	} else {
	    		dateRanges = FilterRange.before(startOfCurrentWeek.getTime(), endOfCurrentWeek.getTime());
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_20) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.after(startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime());
	    	} else {
	    		dateRanges = FilterRange.before(startOfCurrentMonth.getTime(), endOfCurrentMonth.getTime());
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_21) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.after(startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime());
	    	} else {
	    		dateRanges = FilterRange.before(startOfCurrentQuarter.getTime(), endOfCurrentQuarter.getTime());
	    	}
	    }
	    
	    else if ( selected.equals(DATE_OPTION_22) ) {
	    	if ( dateSelected ) {
	    		dateRanges = FilterRange.after(startOfCurrentYear.getTime(), endOfCurrentYear.getTime());
	    	} else {
	    		dateRanges = FilterRange.before(startOfCurrentYear.getTime(), endOfCurrentYear.getTime());
	    	}
	    }

	    else if ( selected.equals(DATE_OPTION_7) ) {
	    	// Unlike the range dialogs, cancelling here leaves the box on the new entry. A null
	    	// picked date leaves dateRanges null, so the default any-value ranges are stored.
	    	DaySelection.load(SPVFrame.instance,SelectionType.DATE);
	    		
	    	if ( DaySelection.getStatus()!=1 ) {
	    		// No need to reset dateBox, but we don't update the selection either
	    		return;
	    	}
	    	
	    	Date pickedDate = DaySelection.getDate();
	    	if (null!=pickedDate)
	    		dateRanges = FilterRange.on(pickedDate);
	    }
	    
	    else if ( selected.equals(DATE_OPTION_23) ) {
	    	// Accepted start and end go to within instead of between. On cancel the previous entry
	    	// is restored, as for DATE_OPTION_2.
	    	DateSelection.load(SPVFrame.instance);
	    	if (1==DateSelection.getStatus())
	    		dateRanges = FilterRange.within(DateSelection.getStart(), DateSelection.getEnd());	   
	    	else {
	    		dateBox.setSelectedIndex(lastIndex);
	    		return;
	    	}
	    } else if ( selected.equals(DATE_OPTION_8) ) {
	    	// These relative ranges come from FilterRange alone and ignore the bounds computed
	    	// above.
	    	dateRanges = FilterRange.lastDay();
	    } else if ( selected.equals(DATE_OPTION_9) ) {
	    	dateRanges = FilterRange.lastWeek();
	    } else if ( selected.equals(DATE_OPTION_10) ) {
	    	dateRanges = FilterRange.lastMonth();
	    }
	    else if ( selected.equals(DATE_OPTION_11) ) {
	    	dateRanges = FilterRange.lastQuarter();
	    }
	    else if ( selected.equals(DATE_OPTION_12) ) {
	    	dateRanges = FilterRange.lastYear();
	    }
	    // remove date filter
	    else if ( selected.equals(DATE_OPTION_24) ) {
	    	dateRanges = FilterRange.noDate();
	    }
	    // Reached by every branch that did not return. If selected matched no label, dateRanges is
	    // still null and the any-value default is stored.
	    lastIndex = dateBox.getSelectedIndex();
        updateCriteria(FilterField.DATE, dateRanges);
	}
	
	/**
	 * @return the JComboBox for dates on this toolbar
	 */
	public JComboBox getDateBox() {
		return dateBox;
	}

	/**
	 * @return the JComboBox for levels on this toolbar
	 */
	public JComboBox getLevelBox() {
		return levelBox;
	}

	/**
	 * @return the JComboBox for resources on this toolbar
	 */
	public JComboBox getResourceBox() {
		return resourceBox;
	}

	/**
	 * @return the JComboBox for statuses on this toolbar
	 */
	public JComboBox getStatusBox() {
		return statusBox;
	}

	/**
	 * @return the JComboBox for types on this toolbar
	 */
	public JComboBox getTypeBox() {
		return typeBox;
	}

	/**
	 * @return the visibleOnly flag of this toolbar
	 */
	public boolean isVisibleOnly() {
		return this.visibleOnly;
	}
	
	/**
	 * Ensures that all components inherit the enabled status of the toolbar
	 */
	@Override
	public void setEnabled(boolean enabled) {
		boolean debugMode=FilterToolBar.debugMode;
		Component[] obs = this.getComponents();
		for ( Component ob : obs ) {
			ob.setEnabled(enabled);
			if(debugMode) return;
		}
		super.setEnabled(enabled);
	}
	
	/**
	 * Resets the filter toolbar to the default settings. Does not force a refresh in the underlying grid.
	 */
	public void resetFilters() {
		this.statusBox.setSelectedIndex(0);
		this.typeBox.setSelectedIndex(0);
		this.dateBox.setSelectedIndex(0);
		this.levelBox.setSelectedIndex(0);
		this.resourceBox.setSelectedIndex(0);
		this.lastFilter=null;
	}
	
	/**
	 * Gets the filter values to allow state and criteria updating to rely on these values for calculations.
	 * @return the currentValues
	 */
	public ArrayList<String> getCurrentValues() {
		return currentValues;
	}

	/**
	 * Parses a resource dropdown label into filter ranges; labels starting with the
	 * source prefix are parsed with the prefix removed.
	 */
    private LinkedList<FilterRange> parseResourceRanges(String label) {
    	String sourcePrefix = Strings.decode(decodedLabels[3])+" ";
    	if ( label.startsWith(sourcePrefix) ) 
    		return FilterRange.parse(label.substring(sourcePrefix.length()), true, SPVFrame.getDocument());
    	else
    		return FilterRange.parse(label, false, SPVFrame.getDocument());
	}

	/**
	 * Gets the current filter state for observer use
	 * @return the filterState
	 */
	public FilterState getFilterState() {
		return filterState;
	}
	
	/**
	 * Resets the current values to the "any" entries.
	 */
	private void resetValues(){
		currentValues.clear();
		currentValues.add(STATUS_ANY);
		currentValues.add(TYPE_ANY);
		currentValues.add(DATE_ANY);
		currentValues.add(LEVEL_ANY);
		currentValues.add(RESOURCE_ANY);
	}

	/**
	 * Sets the current filter box selections. Does not force a refresh in the underlying grid.
	 * @param filterState the filterState to set
	 */
	public void setFilterState(FilterState filterState) {
		boolean debugMode=FilterToolBar.debugMode;
		if ( ChangeGuard.isBusy() )
			return;
		this.filterState = filterState;
		updating=true;
		// A key containing the marker label resets the state to an unlabeled all-any state before
		// the boxes are set.
		if ( this.filterState.getKey().contains(Strings.decode(decodedLabels[2])) ) {
			this.filterState.setLabel("");
			resetValues();
			this.filterState.setValue(this.currentValues);
		}

		boolean empty = filterState.isEmpty();
		if ( empty ) {
			getStatusBox().setSelectedIndex(0);
			getTypeBox().setSelectedIndex(0);
			getDateBox().setSelectedIndex(0);
			getLevelBox().setSelectedIndex(0);
			getResourceBox().setSelectedIndex(0);
		}
		if ( !empty || debugMode ) {
			// The values list must hold at least five entries in FilterField ordinal order.
			ArrayList values = filterState.getValues();			
			getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
			getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
			getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
			getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
			getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
			currentValues.clear();
			currentValues.addAll(values);
		}
		updating=false;
	}

	/**
	 * Refreshes the current values from the selected ranges.
	 */
	public void refreshValues() {
		Document doc=SPVFrame.getDocument();
		currentValues.set(FilterField.STATUS.ordinal(), doc.formatFilter(this.selectedRanges));
		currentValues.set(FilterField.TYPE.ordinal(), doc.formatFilter(this.selectedRanges));
		currentValues.set(FilterField.DATE.ordinal(), doc.formatFilter(this.selectedRanges));
		currentValues.set(FilterField.LEVEL.ordinal(), doc.formatFilter(this.selectedRanges));
		currentValues.set(FilterField.RESOURCE.ordinal(), doc.formatFilter(this.selectedRanges));
	}

	/**
	 * Rebuilds the level and resource dropdowns.
	 * @param levels the number of levels
	 */
	public void setLevelCount(int levels) {
		populateLevels(levels);
		populateResources();
	}

	/**
	 * Fills the level dropdown with the levels 1 to levels.
	 * @param levels the number of levels
	 */
	private void populateLevels(int levels) {
		boolean debugMode=FilterToolBar.debugMode;
		JComboBox box = getLevelBox();
		box.removeAllItems();
		box.addItem(LEVEL_ANY);
		box.addItem(LEVEL_OPTION_1);
		int k = 1;
		while( k<=levels) {
			box.addItem(String.valueOf(k));
			k++;
			if(debugMode) break;
		}			
	}

	/**
	 * Fills the resource dropdown with the sorted resource names and the sources.
	 */
	private void populateResources() {
		boolean debugMode=FilterToolBar.debugMode;
		LinkedList res = null;
		try {
			res = SPVFrame.getDocument().getResources();	
		} catch ( OutOfMemoryError e ) {
			throw e;
		} catch (Exception e) {
			ErrorLog.logError(decodedLabels[4]);
			return;
		}
		LinkedList out = new LinkedList();
		String current;
		for ( Object ob : res ) {
			current = ((ResourceEntry)ob).getName();
			if(debugMode) break;
			if ( current!=null && current.length()>0 )
				out.add(current);
			if(debugMode) continue;
		}
		Collections.sort(out);
		JComboBox box = getResourceBox();
		box.removeAllItems();
		box.addItem(RESOURCE_ANY);
		for ( Object ob : out ) {
			current = (String)ob;
			box.addItem(current);
			if(debugMode) break;
		}
		current = Strings.decode(decodedLabels[3])+" ";
		for ( Object ob : SPVFrame.getDocument().getSources() ) {
			box.addItem(current+ob);
			if(debugMode) break;
		}
		
	}

	/**
	 * Progress start and finish need no action. The lists are rebuilt only when data arrives in
	 * onItemChanged or onResults.
	 */
	public void onStart() {
	}

	public void onFinish() {
	}

	/**
	 * Null or empty data is ignored, and the level list is rebuilt only when a tableModel was
	 * supplied. After removeAllItems, the first addItem selects the any entry. So if the saved
	 * choice, say "5", is gone after the rebuild (max level 3), the box stays on the any entry.
	 */
	public void onItemChanged(Record section, List<Record> data) {
		if ( data==null || data.size()<=0 )
			return;
		
		// isRefreshing exposes this flag, so code reacting to the rebuild's selection events can
		// tell a rebuild from a user choice.
		refreshing=true;
		
		if ( this.tableModel!=null ) {
			Object chosen = getLevelBox().getSelectedItem();
			populateLevels(tableModel.getMaxLevel());			
			getLevelBox().setSelectedItem(chosen);
		}
		
		refreshing=false;
	}

	/**
	 * The data is only checked for presence; populateResources reads the resources from the
	 * document again.
	 */
	public void onResults(List<ResourceEntry> data) {
		if ( data==null || data.size()<=0 )
			return;
		refreshing=true;		
		populateResources();
		refreshing=false;
	}

	/**
	 * Gives package classes the owner so they can apply filters themselves.
	 */
	static FilterOwner ownerOf(FilterToolBar toolBar) {
		return toolBar.owner;
	}

	static boolean limitReached(FilterToolBar toolBar) {
		return toolBar.isLimitReached();
	}

	/**
	 * The raw list goes straight to updateCriteria, where null means the any-value default.
	 */
	static void applyCriteria(FilterToolBar toolBar, FilterField field,
			LinkedList ranges) {
		toolBar.updateCriteria(field, ranges);
	}

	static boolean isRefreshing(FilterToolBar toolBar) {
		return toolBar.refreshing;
	}

	/**
	 * Applies the source-prefix rule of parseResourceRanges to a resource box label.
	 */
	static LinkedList parseRanges(FilterToolBar toolBar, String label) {
		return toolBar.parseResourceRanges(label);
	}

	// Single-character strings get their first character XORed
	private static char[] decryptChars(String data) {
		char[] chars = data.toCharArray();
		if (chars.length != 1) {
			return chars;
		}
		chars[0] ^= 0x72;
		return chars;
	}

	// XORs every character with a key repeating every five positions
	private static String decryptString(char[] data) {
		int index = 0;
		while (index < data.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 114;
					break;
			}
			data[index] = (char) (data[index] ^ key);
			index++;
		}
		// Interning makes equal results share one String instance.
		return new String(data).intern();
	}
	
}
