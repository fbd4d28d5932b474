/*
 * Starts the application and holds, in static fields, the one window, the open document and its
 * views, which other classes reach through static getters. main builds the frame, checks the
 * licence, then runs open on the event thread to build the menus, the tabbed views over the
 * details panel, and the status line. openPath uses the views that open creates, so it must run
 * after open. openPath loads a document into each view and records a fresh ProjectState; showView
 * and showState change the shown view or row and update that state. beginBusy and endBusy bracket
 * work with a wait cursor.
 */
package com.brabeza.calendar;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.sf.mpxj.ResourceAssignment;

import com.brabeza.Document;
import com.brabeza.Record;
import com.brabeza.ResourceEntry;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window: menus, the views (activity table 0, resources 2, network 10) above the
 * details panel, and the status line.
 */
public class SPVFrame extends JFrame {
    // the feature the licence must cover
    static final int FEATURE = 1;

    /**
     * Set by the constructor; the static methods act on this one window.
     */
    static SPVFrame instance = null;
    static int debugCounter = 0;
    static int toggleState = 0;
    static ProjectView viewPanel = null;
    static MainMenuBar menuBar = null;

    /**
     * Told about each document that is opened or closed through loadState.
     */
    private static final Configurable config = new AppUtils();
    /**
     * Null while no file is open; isPresent and getRecordById check for that.
     */
    private static Document document = null;
    private static TableView workspace = null;
    private static ResourceView resourceView = null;
    private static JTabbedPane views = null;

    /**
     * Sets the look and feel and the fonts, checks the licence and opens the main window
     * when it passes; else the program ends.
     */
    public static void main(String[] args) {
        // The look and feel is set before any component is built, so every component uses it.
        AppUtils.initLookAndFeel();
        SPVFrame app = new SPVFrame();
        AppUtils.applyFonts(app);
        // A failed check disposes the frame and exits with status 1 before any window is shown.
        if (!AppUtils.checkLicenseState(false, FEATURE, true)) {
            app.dispose();
            System.exit(1);
        }
        // Builds the user interface on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(app::open);
    }

    SPVFrame() {
        // Published at once, so static helpers can reach the frame even before open runs.
        instance = this;
        // With EXIT_ON_CLOSE, JFrame runs the windowClosing listeners before exiting, so the flush
        // in prepareExit happens first.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /**
     * Builds the window's parts and shows it.
     */
    void open() {
        // The menu bar is built first; its constructor reads the stored recent paths and uses this
        // frame for its actions.
        menuBar = new MainMenuBar(this);
        setJMenuBar(menuBar);
        workspace = new TableView();
        resourceView = new ResourceView();
        viewPanel = new ProjectView();
        views = new JTabbedPane();
        views.addTab("Activities", workspace);
        views.addTab("Resources", resourceView);
        views.addTab("Network", viewPanel);
        RelationshipsPanel details = RelationshipsPanel.getInstance();
        // Kept hidden until a document with at least one row is open.
        details.setVisible(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, views, new JScrollPane(details));
        // The views get 60 percent of any extra height, and the details panel gets the rest.
        split.setResizeWeight(0.6);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(ErrorLog.line, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                prepareExit();
            }
        });
        setIconImage(AppUtils.getAppIcon());
        setSize(new Dimension(1100, 800));
        setVisible(true);
    }

    static SPVFrame getInstance() {
        return instance;
    }

    static Document getDocument() {
        return document;
    }

    static TableView getWorkspace() {
        return workspace;
    }

    static StateStore getStateStore() {
        return StateStore.getInstance();
    }

    /**
     * @return the view shown
     */
    static ResultView currentView() {
        // Casts the selected tab to ResultView, as showView does for every tab.
        return (ResultView) views.getSelectedComponent();
    }

    static boolean isPresent() {
        // True only once the window exists and a document is open.
        return instance != null && document != null;
    }

    static String rootPath() {
        // The working directory with a trailing separator, so file names can be appended directly.
        return System.getProperty("user.dir") + File.separator;
    }

    static String lookAndFeel() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    /**
     * Asks for a project file and opens it.
     */
    void openFromDialog() {
        // Starts in the last used directory, and stores the chosen path as the last path before
        // opening it.
        JFileChooser chooser = new JFileChooser(AppEnvironment.settings().lastDirectory());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getPath();
            AppEnvironment.settings().setLastPath(path);
            // openPath reports read errors instead of throwing, so the path is added to the recent
            // list and the menu is rebuilt even when the file can't be read.
            openPath(path);
            menuBar.select(path);
            menuBar.update();
        }
    }

    void showOptions() {
        OptionsDialog.show(this);
    }

    /**
     * Opens a project file; one that can't be read is reported and the open document stays.
     */
    static void openPath(String path) {
        Document opened;
        try {
            // The file is parsed before any state changes, so a parse failure leaves the current
            // document and views as they were.
            opened = new Document(path);
        } catch (Exception e) {
            ErrorLog.status(30, path + ": " + e.getMessage());
            return;
        }
        // From here the views change. The wait cursor and guard from beginBusy are undone in
        // finally, even when a step fails.
        beginBusy();
        try {
            // The document is set first, because later steps read it through getDocument, such as
            // the network view and the successor table.
            document = opened;
            config.loadState(opened);
            ShadowDataFileManager.getInstance().load(path);
            workspace.setDocument(opened);
            SpvTableModel model = workspace.getTableModel();
            viewPanel.setProject(model);
            // A fresh state for view 0, with no filter and no request, replaces the previous one.
            StateStore.getInstance().setCurrent(new ProjectState(0, null, opened, null));
            Registry.getInstance().fireResults(opened.getResources());
            // When the table has rows, row 0 is converted with toModelRow and stored as the
            // selected row. Its activity is then loaded into the details panel, and row 0 is
            // selected in the table.
            if (model.getRowCount() > 0) {
                model.setSelectedRow(model.toModelRow(0));
                RelationshipsPanel.load(new ProjectLoadRequest(model, model.getSelectedRow()));
                workspace.table.setRowSelectionInterval(0, 0);
            }
            RelationshipsPanel.getInstance().setVisible(model.getRowCount() > 0);
            instance.setTitle(path);
            ErrorLog.notice(path + ": " + model.getSummary());
        } catch (Exception e) {
            // Errors after the document is set are reported to the status line in the same way.
            ErrorLog.status(30, path + ": " + e.getMessage());
        } finally {
            endBusy();
        }
    }

    /**
     * Closes the document.
     */
    void close() {
        // Clears the document and tells config about it first. A failure while clearing the notes
        // manager or the table is logged, and the network and details views are still cleared.
        document = null;
        config.loadState(null);
        try {
            ShadowDataFileManager.getInstance().load(null);
            workspace.setDocument(null);
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
        viewPanel.setProject(null);
        RelationshipsPanel.getInstance().setVisible(false);
        setTitle("");
    }

    Record getRecordById(Integer id) {
        // Returns null while no document is open.
        return document == null ? null : document.getRecord(id);
    }

    /**
     * Shows a view by its number; the resource view shows the resources with the given ids.
     */
    static void showView(int view, Vector<Integer> resources) {
        // Selects the tab whose view number matches. If none matches, the selection stays as it
        // was.
        for (int i = 0; i < views.getTabCount(); i++) {
            if (((ResultView) views.getComponentAt(i)).getTabIndex() == view) {
                views.setSelectedIndex(i);
            }
        }
        // Only the resource view uses the id list; for other views it is ignored.
        if (view == resourceView.getTabIndex()) {
            resourceView.show(resources);
        }
        // Records the new view and keeps the current filter, document and request. This relies on
        // a current state existing, which openPath sets.
        ProjectState current = StateStore.getInstance().getCurrent();
        StateStore.getInstance().setCurrent(new ProjectState(view, current.getFilter(), current.getDocument(), current.getRequest()));
    }

    /**
     * Makes a state the current one and selects its chosen activity in the table.
     */
    static void showState(ProjectState state) {
        StateStore.getInstance().setCurrent(state);
        ProjectLoadRequest request = state.getRequest();
        SpvTableModel model = workspace.getTableModel();
        // Follows only a request made for the table's current model, compared by identity; a
        // request from an earlier load is ignored.
        if (request != null && request.activities == model) {
            int row = model.indexOfRow(request.selectedRow);
            // The row is selected and scrolled into view only when it is found and differs from
            // the selected row.
            if (row > -1 && row != workspace.table.getSelectedRow()) {
                workspace.table.setRowSelectionInterval(row, row);
                workspace.table.scrollRectToVisible(workspace.table.getCellRect(row, 0, true));
            }
        }
    }

    /**
     * Keeps the settings.
     */
    static void prepareExit() {
        // Runs from windowClosing, before the JVM exits.
        Setting.flush();
    }

    static void prepareView() {
        // Paired with refresh, which restores the default cursor directly, without asking
        // ChangeGuard.
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void refresh(boolean redraw) {
        instance.setCursor(Cursor.getDefaultCursor());
        if (redraw) {
            // When redraw is set, the table is told that all of its data changed.
            workspace.getTableModel().fireTableDataChanged();
        }
    }

    static void beginBusy() {
        // endBusy restores the cursor only when ChangeGuard reports no busy work left. Each
        // beginBusy needs a matching endBusy.
        ChangeGuard.begin();
        // instance is null until the constructor runs, so the cursor change is skipped before
        // then.
        if (instance != null) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    static void endBusy() {
        ChangeGuard.end();
        if (instance != null && !ChangeGuard.isBusy()) {
            instance.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The resource view: name, group and assigned activities of the resources asked for.
     */
    static class ResourceView extends JScrollPane implements ResultView {
        private final JTextArea text = new JTextArea();

        ResourceView() {
            text.setEditable(false);
            setViewportView(text);
        }

        /**
         * Goes through the document's resources in order. For each one whose id is in the list, it
         * writes the name and group, then every record assigned to it, indented. Null ids or no
         * open document give empty text.
         */
        void show(Vector<Integer> ids) {
            StringBuilder sb = new StringBuilder();
            if (ids != null && document != null) {
                for (ResourceEntry resource : document.getResources()) {
                    if (ids.contains(resource.getId())) {
                        sb.append(resource.getName()).append(" (").append(resource.getGroup()).append(")\n");
                        for (Record record : document.getRecords()) {
                            for (ResourceAssignment assignment : record.getItem().getResourceAssignments()) {
                                if (assignment.getResource() != null
                                        && resource.getId().equals(assignment.getResource().getUniqueID())) {
                                    sb.append("  ").append(record.get(0)).append(' ').append(record.get(1)).append('\n');
                                }
                            }
                        }
                    }
                }
            }
            text.setText(sb.toString());
        }

        public void setProject(ActivityList project) {
            // A new project clears the text; resources appear only through showView.
            show(null);
        }

        public int getTabIndex() {
            // 2 is the resource view's number.
            return 2;
        }

        public JComponent getComponent() {
            return this;
        }
    }
}
