/*
 * A single shared Swing panel shows the selected activity: its name, dates, duration, status and
 * percent labels, four relationship tables, a notes tab and, for titled documents, an entry tab.
 * getInstance must run first; load then stores the activity list and its selected record, calls
 * buildPanels to create the widgets once, and calls setViewMode to place two of the tables.
 * refreshDetails fills every label, table model and the notes text from selectedActivity.
 * Next/previous stepping and table clicks replace selectedActivity, publish a new ProjectState
 * through SPVFrame.showState and then call refreshDetails. All widgets and state are static fields
 * shared by every method.
 */
package com.brabeza.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Attachment;
import com.brabeza.Kind;
import com.brabeza.NotesInfo;
import com.brabeza.Record;

/**
 * Acts as table-model, result-view, selection and tab-change listener; because every field is
 * static, instance methods and static helpers all work on the same widgets.
 */
public class RelationshipsPanel extends FormPanel implements TableModelListener, ResultView, SelectionListener, ChangeListener
{
	/**
	 * Created lazily by getInstance; load, buildPanels and the table models all depend on it being
	 * non-null.
	 */
	private static RelationshipsPanel instance = null;

	/**
	 * The record being displayed; replaced by load, setProject, stepping and selectActivity, and
	 * read by refreshDetails and the four table refresh methods.
	 */
	private static Record selectedActivity = null;
	/**
	 * Activity list that supplies the selected record, the ready state and next/previous
	 * navigation.
	 */
	private static ActivityList project = null;

	/**
	 * Stays null until the first buildPanels; once set, later calls skip widget construction and
	 * only reconcile the entry tab.
	 */
	private static FormPanel rootPanel = null;
	/**
	 * Created when the class loads so the constructor can register its listener before any tab
	 * exists; tab index 1 is the notes tab because of the addTab order in buildPanels, and
	 * refreshDetails relies on that index.
	 */
	private static JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Only created when the document has a title, so it can be null; stateChanged and buildPanels
	 * check for that.
	 */
	private static EntryPanel entryPanel = null;

	/**
	 * Decides which pair of tables setViewMode shows; getInstance resets it to
	 * RESOURCE_PREDECESSOR on every call.
	 */
	private static NavigationType viewMode = NavigationType.RESOURCE_PREDECESSOR;

	private static JLabel nameLabel = null;
	private static JButton nextButton = null;
	private static JButton previousButton = null;

	private static JLabel startDateLabel = null;
	private static JLabel finishDateLabel = null;
	private static JLabel durationLabel = null;
	private static JLabel statusLabel = null;
	private static JLabel percentLabel = null;

	/**
	 * Horizontal box whose children setViewMode replaces; it is null until buildPanels, so an
	 * earlier setViewMode only records the mode.
	 */
	private static JPanel tablesPanel = null;

	private static JScrollPane resourcesScrollPane = null;
	private static JTable resourcesTable = null;

	private static JScrollPane predecessorsScrollPane = null;
	private static JTable predecessorsTable = null;

	private static JScrollPane criticalScrollPane = null;
	private static JTable criticalTable = null;

	private static JScrollPane successorsScrollPane = null;
	private static JTable successorsTable = null;

	/**
	 * Created on first use by getCellRenderer and shared by the renderer-bearing columns of all
	 * four tables.
	 */
	private static DefaultTableCellRenderer cellRenderer = null;
	private static JTextArea notesArea = null;

	/**
	 * Bold form of the application font at the same size, used for both caption and value labels.
	 */
	private static final Font labelFont = new Font(AppUtils.getFont().getName(), Font.BOLD, AppUtils.getFont().getSize());
	/**
	 * Tab titles are resolved through Strings.get once, when the class loads.
	 */
	private static final String resourcesTabTitle = Strings.get(decryptString(decryptChars("")));
	private static final String notesTabTitle = Strings.get(decryptString(decryptChars("")));
	private static final String noNotesTabTitle = Strings.get(decryptString(decryptChars("")));
	private static final String entryTabTitle = Strings.get(decryptString(decryptChars("")));

	/**
	 * Public switch read at the start of many methods; at its initial value 0 every switch case
	 * breaks after its own block, and each build and refresh path takes its single branch.
	 */
	public static int flag = 0;
	/**
	 * Looked up by position throughout, for example [3] as the name caption, [12] as the load
	 * error message and [11] as the action property key, so reordering entries changes those uses;
	 * some entries go through Strings.get and others are used directly.
	 */
	private static final String[] labelTexts = {
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
	};

	/**
	 * Width is 800 times the font scale; height is a fixed 250 when the theme index is 0 and is
	 * scaled otherwise, so with scale 1.5 the size is 1200 x 250 or 1200 x 375.
	 */
	private RelationshipsPanel()
	{
		super(new Dimension((int) (800 * AppUtils.getFontScale()), AppUtils.getThemeIndex() == 0 ? 250 : (int) (250 * AppUtils.getFontScale())), FlowLayout.CENTER);
		tabbedPane.addChangeListener(this);
	}

	/**
	 * Every call resets viewMode, so a load that follows shows the resources and predecessors
	 * tables unless setViewMode is called afterwards.
	 */
	public static RelationshipsPanel getInstance()
	{
		if (null == instance)
		{
			instance = new RelationshipsPanel();
		}

		viewMode = NavigationType.RESOURCE_PREDECESSOR;
		return instance;
	}

	/**
	 * Precondition: getInstance has run, otherwise an Exception carrying labelTexts[12] is thrown.
	 * The row is selected on the list before the record is read, so the panel shows the requested
	 * row.
	 */
	public static void load(ProjectLoadRequest request) throws Exception
	{
		if (null == instance)
		{
			throw new Exception(labelTexts[12]);
		}

		project = request.activities;
		project.setSelectedRow(request.selectedRow);

		selectedActivity = project.getSelectedRecord();

		buildPanels();
		setViewMode(viewMode);
	}

	/**
	 * The mode is stored even when the tables panel is not built yet, so a later load still
	 * applies it.
	 */
	public static void setViewMode(NavigationType viewMode)
	{
		int branchFlag = RelationshipsPanel.flag;

		RelationshipsPanel.viewMode = viewMode;
		if(null == tablesPanel)
		{
			return;
		}

		Dimension gapDimension = new Dimension(30, 0);
		// The same four scroll panes are reused, so clearing first stops repeated calls from
		// adding duplicate children.
		tablesPanel.removeAll();

		// With flag 0, RESOURCE_PREDECESSOR shows resources and predecessors, RESOURCE_CRITICAL
		// shows resources and critical, RESULT_SUCCESSOR and SUCCESSOR_PREDECESSOR show
		// predecessors and successors, and any other mode leaves the panel empty; each table is
		// preceded by a 30-pixel gap.
		switch (viewMode)
		{
			case RESOURCE_PREDECESSOR:
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(resourcesScrollPane);
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(predecessorsScrollPane);
				if(branchFlag == 0)
				{break;}
			case RESOURCE_CRITICAL:
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(resourcesScrollPane);
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(criticalScrollPane);
				if(branchFlag == 0)
				{break;}
			case RESULT_SUCCESSOR:
			case SUCCESSOR_PREDECESSOR:
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(predecessorsScrollPane);
				tablesPanel.add(Box.createRigidArea(gapDimension));
				tablesPanel.add(successorsScrollPane);
			default:
				break;
		}

		// After the children change, revalidate makes BoxLayout lay them out again and repaint
		// clears the pixels of removed panes.
		tablesPanel.revalidate();
		tablesPanel.repaint();
	}

	private static void clearSelection()
	{
	}

	/**
	 * True when the SPVFrame document title is non-empty; this decides whether the entry tab
	 * exists.
	 */
	private static boolean hasProjectName()
	{
		return SPVFrame.getDocument().getTitle().length() != 0;
	}

	/**
	 * The first call builds the whole widget tree, and later calls only add or remove the entry
	 * tab to match the document title; with flag 0 every path ends in refreshDetails. Sizes scale
	 * with the font: at scale 1.0 the panel is 675 x 220 and contentWidth is (int)(675 * 0.966) =
	 * 652.
	 */
	public static void buildPanels()
	{
		int branchFlag = RelationshipsPanel.flag;

		int panelWidth = (int) (675 * AppUtils.getFontScale());
		int panelHeight = (int) (220 * AppUtils.getFontScale());

		Dimension panelSize = new Dimension(panelWidth, panelHeight);

		// Construction is guarded by rootPanel, so the label, button and table fields are assigned
		// only once.
		if (null == rootPanel)
		{
			int contentWidth = (int) (panelWidth * 0.966);
			Dimension gapDimensionSmall = new Dimension(2, 0);
			Dimension gapDimensionMedium = new Dimension(5, 0);
			Dimension gapDimensionLarge = new Dimension(10, 0);

			rootPanel = new FormPanel(panelSize, FlowLayout.CENTER);

			FormPanel relationshipsPanel = new FormPanel(panelSize, FlowLayout.CENTER, 5);
			FormPanel notesPanel = new FormPanel(panelSize, FlowLayout.CENTER, 5);

			// The entry panel is only constructed for a titled document; an untitled first build
			// leaves entryPanel null.
			if (hasProjectName())
			{
				entryPanel = new EntryPanel(panelSize, FlowLayout.CENTER, 5);
			}

			// Name row: caption, value label, a 47-pixel spacer, then the previous and next
			// buttons driven by their actions.
			JPanel namePanel = new FormPanel(new Dimension(contentWidth, 28), FlowLayout.LEFT, 5);
			namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
			JLabel nameLabelPanel = createTextLabel(45, 18, Strings.get(labelTexts[3]));
			nameLabel = createInfoLabel(400, 18);
			nameLabelPanel.setLabelFor(nameLabel);
			namePanel.add(nameLabelPanel);
			namePanel.add(Box.createRigidArea(gapDimensionSmall));
			namePanel.add(nameLabel);
			namePanel.add(Box.createRigidArea(new Dimension(47, 0)));

			NextActivityAction nextAction = new NextActivityAction(Strings.get(labelTexts[8]));
			PreviousActivityAction previousAction = new PreviousActivityAction(Strings.get(labelTexts[10]));

			previousButton = new JButton(previousAction);
			nextButton = new JButton(nextAction);

			namePanel.add(previousButton);
			namePanel.add(Box.createRigidArea(gapDimensionMedium));
			namePanel.add(nextButton);

			// Dates row: five caption/value pairs in a horizontal box, with numeric values
			// right-aligned.
			JPanel datesPanel = new FormPanel(new Dimension(contentWidth, 28), FlowLayout.LEFT, 5);
			datesPanel.setLayout(new BoxLayout(datesPanel, BoxLayout.X_AXIS));
			JLabel startDateLabelPanel = createTextLabel(40, 18, Strings.get(labelTexts[7]));

			startDateLabel = createInfoLabel(85, 18);
			startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			startDateLabelPanel.setLabelFor(startDateLabel);
			datesPanel.add(startDateLabelPanel);
			datesPanel.add(Box.createRigidArea(gapDimensionSmall));
			datesPanel.add(startDateLabel);
			datesPanel.add(Box.createRigidArea(gapDimensionMedium));

			JLabel endDateLabelPanel = createTextLabel(45, 18, Strings.get(labelTexts[6]));
			finishDateLabel = createInfoLabel(85, 18);
			finishDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			endDateLabelPanel.setLabelFor(finishDateLabel);
			datesPanel.add(endDateLabelPanel);
			datesPanel.add(Box.createRigidArea(gapDimensionSmall));
			datesPanel.add(finishDateLabel);
			datesPanel.add(Box.createRigidArea(gapDimensionLarge));

			JLabel durationLabelPanel = createTextLabel(40, 18, Strings.get(labelTexts[5]));
			durationLabel = createInfoLabel(45, 18);
			durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			durationLabelPanel.setLabelFor(durationLabel);
			datesPanel.add(durationLabelPanel);
			datesPanel.add(Box.createRigidArea(gapDimensionSmall));
			datesPanel.add(durationLabel);
			datesPanel.add(Box.createRigidArea(gapDimensionLarge));

			JLabel statusLabelPanel = createTextLabel(40, 18, Strings.get(labelTexts[4]));
			statusLabel = createInfoLabel(90, 18);
			statusLabelPanel.setLabelFor(statusLabel);
			datesPanel.add(statusLabelPanel);
			datesPanel.add(Box.createRigidArea(gapDimensionSmall));
			datesPanel.add(statusLabel);
			datesPanel.add(Box.createRigidArea(gapDimensionLarge));

			JLabel percentLabelPanel = createTextLabel(55, 18, Strings.get(labelTexts[9]));
			percentLabel = createInfoLabel(38, 18);
			percentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			percentLabelPanel.setLabelFor(percentLabel);
			datesPanel.add(percentLabelPanel);
			datesPanel.add(Box.createRigidArea(gapDimensionSmall));
			datesPanel.add(percentLabel);

			// Tables area is 125 pixels high scaled by the font; its children are added later by
			// setViewMode, not here.
			int tableHeight = (int) (125 * AppUtils.getFontScale());
			tablesPanel = new FormPanel(new Dimension(contentWidth, tableHeight), FlowLayout.LEFT, 5);
			tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.X_AXIS));

			// Each builder constructs its model with instance, so the singleton must already exist
			// at this point.
			buildResourcesTable();
			buildPredecessorsTable();
			buildCriticalTable();
			buildSuccessorsTable();

			// Read-only and wrapping, so long notes stay inside the 100-column area; the added
			// mouse listener receives clicks on the notes text.
			notesArea = new JTextArea(5, 100);
			notesArea.setEditable(false);
			notesArea.setLineWrap(true);
			notesArea.addMouseListener(new NotesAreaMouseListener());
			JScrollPane scroll = new JScrollPane(notesArea);
			notesPanel.addComponent(scroll);

			relationshipsPanel.add(namePanel);
			relationshipsPanel.add(datesPanel);
			relationshipsPanel.add(tablesPanel);

			// This add order fixes the tab indexes: 0 relationships, 1 notes, 2 entry when
			// present.
			tabbedPane.addTab(resourcesTabTitle, relationshipsPanel);
			tabbedPane.addTab(notesTabTitle, notesPanel);

			if (hasProjectName())
			{
				tabbedPane.addTab(entryTabTitle, entryPanel);
			}

			rootPanel.addComponent(tabbedPane);
			// Attaching to the singleton is why load insists on instance being set.
			instance.addComponent(rootPanel);
			clearSelection();
			// With flag 0 the first build stops here after refreshing, skipping the entry-tab
			// reconciliation below.
			if(branchFlag == 0)
			{
				refreshDetails();
				return;
			}
		}

		// Untitled document: the entry tab is removed, but entryPanel keeps its reference, so a
		// later titled call reuses the same panel.
		if (!hasProjectName())
		{
			if (null == tabbedPane || null == entryPanel)
			{
				refreshDetails();
				return;
			}

			tabbedPane.remove(entryPanel);
			if(branchFlag == 0)
			{
				refreshDetails();
				return;
			}
		}

		// Titled document on a later call: reuse or create the entry panel and add its tab.
		if (null == entryPanel)
		{
			entryPanel = new EntryPanel(panelSize, FlowLayout.CENTER, 5);
		}

		tabbedPane.addTab(entryTabTitle, entryPanel);
		// Mode is reset to 0 and the panel is hidden; stateChanged makes it visible only while its
		// tab is selected.
		EntryPanel.setMode(0);
		entryPanel.setVisible(false);
		refreshDetails();
	}

	/**
	 * The popup starts with a header item and a separator, so itemCount is 2 after them; an item
	 * is then added for each file attachment with a non-empty path and usable file name, and the
	 * menu is shown only when the count has grown. For example, two file attachments, one with an
	 * empty file name, give 3 components and the menu is shown.
	 */
	private static void showActivityMenu(MouseEvent event)
	{
		int branchFlag = RelationshipsPanel.flag;

		JPopupMenu menu = new JPopupMenu();
		menu.add(Strings.get(labelTexts[2]));
		menu.addSeparator();

		boolean menuAdded = false;
		int itemCount = menu.getComponentCount();

		// A null NotesInfo adds no items, so the menu is not shown.
		NotesInfo notesInfo = selectedActivity.getNotesInfo();
		if (null != notesInfo)
		{
			Iterator iterator = notesInfo.getAttachments().iterator();
			while (iterator.hasNext())
			{
				Attachment attach = (Attachment) iterator.next();
				if(branchFlag != 0)
				{
					itemCount = attach.isFile() ? 1 : 0;
					break;
				}

				if (attach.isFile())
				{
					String file = attach.getPath();
					if (null != file && file.length() > 0)
					{
						AbstractAction action = createMenuAction(file);
						if (null != action)
						{
							menu.add(action);
							// The same tooltip is set on the whole menu each time an item is
							// added.
							menu.setToolTipText(Strings.get(labelTexts[1]));
						}
					}
				}
			}
		}

		menuAdded = (itemCount < menu.getComponentCount()) ;
		if (menuAdded)
		{
			// The event's coordinates are applied relative to this panel.
			menu.show(instance, event.getPoint().x, event.getPoint().y);
		}
	}

	/**
	 * Returns null when AppUtils.fileName gives an empty name, and the caller then skips it; the
	 * full path is also stored on the action under the key labelTexts[11].
	 */
	private static AbstractAction createMenuAction(String attachmentPath)
	{
		String fileName = AppUtils.fileName(attachmentPath);
		if (fileName.length() > 0)
		{
			AbstractAction action = new AttachmentAction(fileName, attachmentPath, fileName);
			action.putValue(labelTexts[11], attachmentPath);
			return action;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Preconditions: project and selectedActivity are set, and getNotesInfo returns non-null,
	 * since its result is used here without a check. With flag 0 the buttons are disabled when the
	 * list is not ready or the current view's tab index is 10, and enabled otherwise.
	 */
	private static void refreshDetails()
	{
		int branchFlag = RelationshipsPanel.flag;

		if (project.isReady())
		{
			int tabIndex = SPVFrame.currentView().getTabIndex();
			if (tabIndex == 10)
			{
				nextButton.setEnabled(false);
				previousButton.setEnabled(false);
				if(branchFlag == 0)
				{;}
				else
				{
					nextButton.setEnabled(true);
					previousButton.setEnabled(true);
					if(branchFlag == 0)
					{;}
					else
					{
						nextButton.setEnabled(false);
						previousButton.setEnabled(false);
					}
				}
			}
			else
			{
				nextButton.setEnabled(true);
				previousButton.setEnabled(true);
				if(branchFlag == 0)
				{;}
				else
				{
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
				}
			}
		}
		else
		{
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		}

		// Record fields 1 to 5 supply name, start, finish, duration and percent; the duration and
		// percent values must be non-null because toString is called on them.
		setLabelText(nameLabel, (String) selectedActivity.get(1));
		setLabelText(startDateLabel, DateFormats.formatDate((Date) selectedActivity.get(2)));
		setLabelText(finishDateLabel, DateFormats.formatDate((Date) selectedActivity.get(3)));
		setLabelText(durationLabel, selectedActivity.get(4).toString());

		String status;
		// Field 180 must be a non-null Kind, since switching on a null enum throws
		// NullPointerException. With flag 0, REQUIREMENT maps to labelTexts[18], BUILDING to [17]
		// and any other kind to [15].
		Kind kind = (Kind) selectedActivity.get(180);
		switch (kind)
		{
			case REQUIREMENT:
				status = Strings.get(labelTexts[18]);
				if(branchFlag == 0)
				{break;}
			case BUILDING:
				status = Strings.get(labelTexts[17]);
				if(branchFlag == 0)
				{break;}
			default:
				status = Strings.get(labelTexts[15]);
				break;
		}

		setLabelText(statusLabel, status);
		setLabelText(percentLabel, selectedActivity.get(5).toString());

		// The notes text is an attachment summary followed by the notes; for example 3 attachments
		// give "3 " + text [16] + " " + text [13] and two newlines, while a count of 1 uses [14]
		// instead of [16].
		String notes = "";
		// All four models are reloaded on every refresh, so the tables always follow the current
		// selection.
		refreshResourcesModel();
		refreshPredecessorsModel();
		refreshCriticalModel();
		refreshSuccessorsModel();

		NotesInfo notesInfo = selectedActivity.getNotesInfo();
		int attachmentCount = notesInfo.getAttachmentCount();
		if (attachmentCount > 0)
		{
			notes += (attachmentCount + " " + (attachmentCount == 1 ? Strings.get(labelTexts[14]) : Strings.get(labelTexts[16])) + " " + Strings.get(labelTexts[13]) + "\n" + "\n");
		}
		notes += (notesInfo.getNotes());

		// Non-empty text enables the notes tab under its normal title; empty text clears the area
		// so the previous activity's notes do not linger, and disables the tab under
		// noNotesTabTitle.
		if (notes.length() > 0)
		{
			notesArea.setText(notes);
			tabbedPane.setTitleAt(1, notesTabTitle);
			tabbedPane.getComponentAt(1).setEnabled(true);
			if(branchFlag == 0)
			{;}
			else
			{
				notesArea.setText("");
				tabbedPane.setTitleAt(1, noNotesTabTitle);
				tabbedPane.getComponentAt(1).setEnabled(false);
			}
		}
		else
		{
			notesArea.setText("");
			tabbedPane.setTitleAt(1, noNotesTabTitle);
			tabbedPane.getComponentAt(1).setEnabled(false);
		}

		// The entry panel's data source follows the selection even when its tab is not present.
		EntryPanel.setDataSource(selectedActivity);
	}

	/**
	 * Value boxes are white with a black border; setOpaque is needed because a JLabel does not
	 * paint its background otherwise.
	 */
	private static InfoLabel createInfoLabel(int width, int height)
	{
		InfoLabel infoLabel = new InfoLabel(width, height);
		infoLabel.setBorder(LineBorder.createBlackLineBorder());
		infoLabel.setOpaque(true);
		infoLabel.setBackground(Color.WHITE);
		infoLabel.setFont(labelFont);
		return infoLabel;
	}

	/**
	 * Caption labels are right-aligned so they sit against the value they describe.
	 */
	private static InfoLabel createTextLabel(int width, int height, String text)
	{
		InfoLabel label = new InfoLabel(width, height);
		setLabelText(label, text);
		label.setFont(labelFont);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		return label;
	}

	/**
	 * The tooltip repeats the text so a value cut off by the fixed label width can still be read
	 * on hover.
	 */
	private static void setLabelText(JLabel label, String text)
	{
		label.setText(text);
		label.setToolTipText(text);
	}

	/**
	 * fireSelectionChanged publishes the list's selected row, and refreshDetails then redraws from
	 * the new selectedActivity.
	 */
	private static void stepToNext()
	{
		selectedActivity = project.nextRecord();
		fireSelectionChanged();
		refreshDetails();
	}

	private static void stepToPrevious()
	{
		selectedActivity = project.previousRecord();
		fireSelectionChanged();
		refreshDetails();
	}

	/**
	 * Keeps the current state's view, filter and document and swaps in a load request for the
	 * current row; with no current state nothing is published.
	 */
	private static void fireSelectionChanged()
	{
		ProjectLoadRequest request = new ProjectLoadRequest(project, project.getSelectedRow());
		ProjectState currentState = StateStore.getInstance().getCurrent();

		if (null != currentState)
		{
			SPVFrame.showState(new ProjectState(currentState.getView(), currentState.getFilter(), currentState.getDocument(), request));
		}
	}

	/**
	 * An event from the predecessors model validates that table and, with flag 0, returns; events
	 * from any other model validate the resources table.
	 */
	@Override
	public void tableChanged(TableModelEvent event)
	{
		if (event.getSource() instanceof PredecessorsTableModel)
		{
			predecessorsTable.validate();
			if(flag == 0)
			{return;}
		}

		resourcesTable.validate();
	}

	/**
	 * Column widths are 30, 152 and 45 scaled, with the shared renderer on columns 0 and 2; at
	 * scale 1 they add up to 227, the pane width.
	 */
	private static void buildResourcesTable()
	{
		int branchFlag = RelationshipsPanel.flag;
		resourcesTable = new JTable();
		configureTable(resourcesTable);

		// The width is not scaled while the height and column widths are, so at scale 1.5 the
		// columns span about 340 pixels inside a 227-pixel pane.
		int width = 227;
		int height = (int) (100 * AppUtils.getFontScale());
		Dimension tableSize = new Dimension(width, height);
		resourcesTable.setModel(new ResourcesTableModel(instance));
		resourcesScrollPane = new JScrollPane(resourcesTable);
		resourcesScrollPane.setPreferredSize(tableSize);
		resourcesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		resourcesTable.setPreferredScrollableViewportSize(tableSize);

		// Attaches this table's click handler before the columns are sized.
		addTableListener(TableKind.TABLE_RESOURCES);
		for (int i = 0; i < resourcesTable.getColumnModel().getColumnCount(); i++)
		{
			TableColumn tableColumn = resourcesTable.getColumnModel().getColumn(i);
			if(branchFlag != 0)
			{return;}
			switch (i)
			{
				case 0:
					tableColumn.setPreferredWidth((int) (30 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
				case 1:
					tableColumn.setPreferredWidth((int) (152 * AppUtils.getFontScale()));
					if(branchFlag == 0)
					{break;}
				case 2:
					tableColumn.setPreferredWidth((int) (45 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
			}
		}

		refreshResourcesModel();
	}

	/**
	 * Clears and then reloads; the other three refresh methods call load without clearing first.
	 */
	private static void refreshResourcesModel()
	{
		if (null != resourcesTable)
		{
			ResourcesTableModel model = (ResourcesTableModel) resourcesTable.getModel();
			model.clear();
			model.load(selectedActivity);
		}
	}

	/**
	 * The pane is 243 wide and the columns 30 + 170 + 43 = 243, all scaled, so they fill the pane
	 * up to rounding; at scale 1.25 the pane is 303 and the columns are 37 + 212 + 53 = 302.
	 */
	private static void buildCriticalTable()
	{
		int branchFlag = RelationshipsPanel.flag;
		criticalTable = new JTable();
		configureTable(criticalTable);

		int tableWidth = (int) (243 * AppUtils.getFontScale());
		int tableHeight = (int) (120 * AppUtils.getFontScale());
		Dimension tableSize = new Dimension(tableWidth, tableHeight);
		criticalTable.setModel(new CriticalTableModel(instance));
		criticalScrollPane = new JScrollPane(criticalTable);
		criticalScrollPane.setPreferredSize(tableSize);
		criticalScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		criticalTable.setPreferredScrollableViewportSize(tableSize);

		addTableListener(TableKind.TABLE_CRITICAL_PREDECESSORS);
		for (int i = 0; i < criticalTable.getColumnModel().getColumnCount(); i++)
		{
			TableColumn tableColumn = criticalTable.getColumnModel().getColumn(i);
			if(branchFlag != 0)
			{return;}
			switch (i)
			{
				case 0:
					tableColumn.setPreferredWidth((int) (30 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
				case 1:
					tableColumn.setPreferredWidth((int) (170 * AppUtils.getFontScale()));
					if(branchFlag == 0)
					{break;}
				case 2:
					tableColumn.setPreferredWidth((int) (43 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
			}
		}

		refreshCriticalModel();
	}

	/**
	 * Same sizing as the critical table; its model's change events are handled specially in
	 * tableChanged.
	 */
	private static void buildPredecessorsTable()
	{
		int branchFlag = RelationshipsPanel.flag;
		predecessorsTable = new JTable();
		configureTable(predecessorsTable);

		int tableWidth = (int) (243 * AppUtils.getFontScale());
		int tableHeight = (int) (120 * AppUtils.getFontScale());
		Dimension tableSize = new Dimension(tableWidth, tableHeight);
		predecessorsTable.setModel(new PredecessorsTableModel(instance));
		predecessorsScrollPane = new JScrollPane(predecessorsTable);
		predecessorsScrollPane.setPreferredSize(tableSize);
		predecessorsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		predecessorsTable.setPreferredScrollableViewportSize(tableSize);

		addTableListener(TableKind.TABLE_PREDECESSORS);

		for (int i = 0; i < predecessorsTable.getColumnModel().getColumnCount(); i++)
		{
			TableColumn tableColumn = predecessorsTable.getColumnModel().getColumn(i);
			if(branchFlag != 0)
			{return;}
			switch (i)
			{
				case 0:
					tableColumn.setPreferredWidth((int) (30 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
				case 1:
					tableColumn.setPreferredWidth((int) (170 * AppUtils.getFontScale()));
					if(branchFlag == 0)
					{break;}
				case 2:
					tableColumn.setPreferredWidth((int) (43 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
			}
		}

		refreshPredecessorsModel();
	}

	/**
	 * Same sizing as the other relationship tables but backed by ResultTableModel, whose activity
	 * id is read from column 2 on click.
	 */
	private static void buildSuccessorsTable()
	{
		int branchFlag = RelationshipsPanel.flag;
		successorsTable = new JTable();
		configureTable(successorsTable);

		int tableWidth = (int) (243 * AppUtils.getFontScale());
		int tableHeight = (int) (120 * AppUtils.getFontScale());
		Dimension tableSize = new Dimension(tableWidth, tableHeight);
		successorsTable.setModel(new ResultTableModel(instance));
		successorsScrollPane = new JScrollPane(successorsTable);
		successorsScrollPane.setPreferredSize(tableSize);
		successorsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		successorsTable.setPreferredScrollableViewportSize(tableSize);

		addTableListener(TableKind.TABLE_SUCCESSORS);

		for (int i = 0; i < successorsTable.getColumnModel().getColumnCount(); i++)
		{
			TableColumn tableColumn = successorsTable.getColumnModel().getColumn(i);
			if(branchFlag != 0)
			{return;}
			switch (i)
			{
				case 0:
					tableColumn.setPreferredWidth((int) (30 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
				case 1:
					tableColumn.setPreferredWidth((int) (170 * AppUtils.getFontScale()));
					if(branchFlag == 0)
					{break;}
				case 2:
					tableColumn.setPreferredWidth((int) (43 * AppUtils.getFontScale()));
					tableColumn.setCellRenderer(getCellRenderer());
					if(branchFlag == 0)
					{break;}
			}
		}

		refreshSuccessorsModel();
	}

	/**
	 * The null guard skips reloading when the table has not been built yet.
	 */
	private static void refreshPredecessorsModel()
	{
		if (null != predecessorsTable)
		{
			PredecessorsTableModel model = (PredecessorsTableModel) predecessorsTable.getModel();
			model.load(selectedActivity);
		}
	}

	private static void refreshCriticalModel()
	{
		if (null != criticalTable)
		{
			CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
			model.load(selectedActivity);
		}
	}

	private static void refreshSuccessorsModel()
	{
		if (null != successorsTable)
		{
			ResultTableModel model = (ResultTableModel) successorsTable.getModel();
			model.load(selectedActivity);
		}
	}

	/**
	 * One renderer serves every column that sets it; Swing uses a renderer to paint cells one at a
	 * time, so sharing it works.
	 */
	private static DefaultTableCellRenderer getCellRenderer()
	{
		if (cellRenderer == null)
		{
			cellRenderer = new CellRenderer();
		}

		return cellRenderer;
	}

	/**
	 * Auto-resize is off so preferred column widths hold, and the headers cannot be resized or
	 * reordered; rows are 19 pixels high and the grid is drawn in the background color.
	 */
	private static void configureTable(JTable table)
	{
		table.setAutoCreateColumnsFromModel(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(false);
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(19);
		table.setGridColor(AppUtils.backgroundColor);
	}

	/**
	 * Takes the row under the click, reads the resource id from model column 3 and opens view 2
	 * with a one-element id vector.
	 */
	private static void onResourceClick(MouseEvent event)
	{
		ResourcesTableModel model = (ResourcesTableModel) resourcesTable.getModel();
		int row = resourcesTable.rowAtPoint(event.getPoint());
		Integer resourceId = (Integer) model.getValueAt(row, 3);
		Vector<Integer> selectedResources = new Vector<Integer>();
		selectedResources.add(resourceId);
		SPVFrame.showView(2, selectedResources);
	}

	/**
	 * Prints labelTexts[0] followed by the clicked row to standard output, then selects the
	 * activity whose id is in model column 3.
	 */
	private static void onPredecessorClick(MouseEvent event)
	{
		PredecessorsTableModel model = (PredecessorsTableModel) predecessorsTable.getModel();
		int row = predecessorsTable.rowAtPoint(event.getPoint());
		System.out.println(labelTexts[0] + row);
		selectActivity((Integer) model.getValueAt(row, 3));
	}

	private static void onCriticalClick(MouseEvent event)
	{
		CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
		int row = criticalTable.rowAtPoint(event.getPoint());
		Integer activityId = (Integer) model.getValueAt(row, 3);
		selectActivity(activityId);
	}

	/**
	 * The activity id is read from model column 2 here, not column 3 as in the other activity
	 * tables.
	 */
	private static void onSuccessorClick(MouseEvent event)
	{
		ResultTableModel model = (ResultTableModel) successorsTable.getModel();
		int row = successorsTable.rowAtPoint(event.getPoint());
		Integer activityId = (Integer) model.getValueAt(row, 2);
		selectActivity(activityId);
	}

	/**
	 * Finds the activity's row by id in the workspace model and does nothing when indexOfId gives
	 * -1. In the project view (tab index 10) the grid is scrolled to centre the node and then
	 * shifted: with node x 1000, a visible width 800 and scale(175) = 175 the horizontal value is
	 * 1000 - 400 + 175 = 775. The node is marked, made current and repainted.
	 */
	private static void selectActivity(Integer activityId)
	{
		SpvTableModel tableModel = SPVFrame.getWorkspace().getTableModel();
		int row = tableModel.indexOfId(activityId);
		if (row > -1)
		{
			Record record = tableModel.getRecord(row);
			if (SPVFrame.currentView().getTabIndex() == 10)
			{
				ProjectView projectView = (ProjectView) SPVFrame.currentView();
				if (projectView.getGrid().nodes.containsKey(record))
				{
					ActivityNode node = projectView.getGrid().nodes.get(record);
					Rectangle rect = projectView.getGrid().getVisibleRect();
					int xOffset = node.getX() - (int) rect.getWidth() / 2;
					int yOffset = node.getY() - (int) rect.getHeight() / 2;
					xOffset += projectView.getGrid().scale(175);
					yOffset += projectView.getGrid().scale(62);
					projectView.getScrollPane().getHorizontalScrollBar().setValue(xOffset);
					projectView.getScrollPane().getVerticalScrollBar().setValue(yOffset);
					node.marked = true;
					ActivityNode.current = node;
					projectView.getGrid().repaintAll(true);
				}
			}

			// Field 181 holds the id; the list's selection is only moved when the workspace model
			// reports that id as selected, but the panel shows the record either way.
			if (null != record)
			{
				Integer id = (Integer) record.get(181);
				if (tableModel.isSelected(id))
				{
					project.setSelectedRecord(record);
				}

				selectedActivity = record;
				fireSelectionChanged();
				refreshDetails();
			}
		}
	}

	/**
	 * With flag 0 one handler of the given kind goes on the matching table, and TABLE_PREDECESSORS
	 * reaches the default branch; each builder calls this once for its own table.
	 */
	private static void addTableListener(TableKind tableKind)
	{
		int match = RelationshipsPanel.flag;
		TableClickHandler tableHandler = new TableClickHandler(tableKind);
		switch (tableKind)
		{
			case TABLE_RESOURCES:
				resourcesTable.addMouseListener(tableHandler);
				if(match == 0)
				{break;}
			case TABLE_CRITICAL_PREDECESSORS:
				criticalTable.addMouseListener(tableHandler);
				if(match == 0)
				{break;}
			case TABLE_SUCCESSORS:
				successorsTable.addMouseListener(tableHandler);
				if(match == 0)
				{break;}
			default:
				predecessorsTable.addMouseListener(tableHandler);
		}
	}

	/**
	 * Replaces the list and re-reads its selection without rebuilding, so buildPanels must already
	 * have run.
	 */
	@Override
	public void setProject(ActivityList project)
	{
		RelationshipsPanel.project = project;
		selectedActivity = project.getSelectedRecord();
		refreshDetails();
	}

	/**
	 * Fixed tab index for this view; other code here tests tab index 10 for the project view.
	 */
	@Override
	public int getTabIndex()
	{
		return 5;
	}

	/**
	 * Returns the shared singleton.
	 */
	@Override
	public JComponent getComponent()
	{
		return instance;
	}

	/**
	 * Shows the entry panel only while its tab is selected, and on selecting it runs
	 * checkPrerequisites before reset; when no entry panel exists, tab changes are ignored.
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		Component tab = tabbedPane.getSelectedComponent();
		if (null != entryPanel)
		{
			entryPanel.setVisible(tab.equals(entryPanel));
			if (tab.equals(entryPanel))
			{
				EntryPanel.checkPrerequisites();
				EntryPanel.reset();
			}
		}
	}

	@Override
	public void onActivityChanged(Record activity)
	{

	}

	/**
	 * Package-level entry points that forward to the private static handlers, so other classes in
	 * the package can drive stepping, menus and table clicks.
	 */
	static void stepToNextStatic()
	{
		stepToNext();
	}

	static void stepToPreviousStatic()
	{
		stepToPrevious();
	}

	static void showActivityMenuStatic(MouseEvent event)
	{
		showActivityMenu(event);
	}

	static void onResourceClickStatic(MouseEvent event)
	{
		onResourceClick(event);
	}

	static void onCriticalClickStatic(MouseEvent event)
	{
		onCriticalClick(event);
	}

	static void onSuccessorClickStatic(MouseEvent event)
	{
		onSuccessorClick(event);
	}

	static void onPredecessorClickStatic(MouseEvent event)
	{
		onPredecessorClick(event);
	}

	// First decoding step: single-character strings get their only char flipped.
	private static char[] decryptChars(String encoded)
	{
		// toCharArray returns a new array, so the xor below never changes the argument string.
		char[] encryptedChars = encoded.toCharArray();
		int length = encryptedChars.length;
		if (length < 2)
		{
			if (length == 0)
			{
				return encryptedChars;
			}

			int index = 0;
			int key = 94;
			encryptedChars[index] ^= key;
		}

		return encryptedChars;
	}

	// Second decoding step: every char is flipped with a repeating five-value key.
	private static String decryptString(char[] encryptedChars)
	{
		// Works in place on the array it is given; the key cycles with index % 5, so index 7 gives
		// 7 % 5 = 2 and key 1.
		char[] openChars = encryptedChars;
		int length = openChars.length;
		int index = 0;
		while (index < length)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 48;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 94;
					break;
			}

			openChars[index] ^= key;
			index++;
		}

		// intern returns the canonical pooled instance, so equal results share one String.
		return new String(openChars).intern();
	}
}
