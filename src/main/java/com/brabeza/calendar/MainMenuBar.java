/*
 * Builds the main window's File, View and Tools menus. The File menu is rebuilt from a list of up
 * to five recent paths, newest first. That list is read from, and written back to, a stored
 * setting as newline-separated text. After opening a file, the frame calls select and then update,
 * so the stored list and the menu stay in step.
 */
package com.brabeza.calendar;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menus. The File menu lists the recently opened paths, newest first.
 */
class MainMenuBar extends JMenuBar {
    private static final int recentCount = 5;
    private final SPVFrame frame;
    private final JMenu fileMenu = new JMenu("File");
    private final LinkedList<String> recent = new LinkedList<>();

    MainMenuBar(SPVFrame frame) {
        this.frame = frame;
        String stored = AppEnvironment.recentPathsSetting().read();
        // Splitting an empty setting would give one empty path, so an empty setting is skipped.
        if (stored.length() > 0) {
            recent.addAll(Arrays.asList(stored.split("\n")));
        }
        add(fileMenu);
        // Fills the File menu once here. Later changes to the recent list show only after another
        // call to update.
        update();

        JMenu viewMenu = new JMenu("View");
        viewMenu.add(new ResetViewAction(frame, "Reset view", null));
        viewMenu.add(new FrameResetAction(frame, "Reset workspace", null));
        viewMenu.add("Resources and predecessors")
                .addActionListener(e -> RelationshipsPanel.setViewMode(NavigationType.RESOURCE_PREDECESSOR));
        viewMenu.add("Resources and critical predecessors")
                .addActionListener(e -> RelationshipsPanel.setViewMode(NavigationType.RESOURCE_CRITICAL));
        viewMenu.add(new SuccessorPredecessorAction(this, "Predecessors and successors"));
        add(viewMenu);

        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.add(new FrameOptionsAction(this, "Options...", null, frame));
        add(toolsMenu);
    }

    /**
     * Puts a path first among the recent paths.
     */
    void select(String path) {
        // Removing the path first keeps each path once, so a reopened path moves to the front. For
        // example, with [a, b, c, d, e], selecting f gives [f, a, b, c, d], and selecting c gives
        // [c, a, b, d, e].
        recent.remove(path);
        recent.addFirst(path);
        while (recent.size() > recentCount) {
            recent.removeLast();
        }
        // Writes the setting on every select, so the stored list matches the list in memory even
        // before update runs.
        AppEnvironment.recentPathsSetting().write(String.join("\n", recent));
    }

    /**
     * Rebuilds the File menu.
     */
    void update() {
        // Clears every item first, so recent paths aren't added twice when the menu is rebuilt.
        fileMenu.removeAll();
        fileMenu.add(new FrameOpenAction(this, "Open...", null, frame));
        JMenuItem export = new JMenuItem("Export...");
        export.addActionListener(e -> AppUtils.exportDocument());
        fileMenu.add(export);
        fileMenu.add(new FrameCloseAction(frame, "Close", null));
        // The separator and the path entries appear only when there is at least one recent path.
        if (!recent.isEmpty()) {
            fileMenu.addSeparator();
            for (String path : recent) {
                fileMenu.add(new SelectPathAction(this, path, null, path));
            }
        }
        fileMenu.addSeparator();
        fileMenu.add(new ExitAction(this, "Exit", null));
    }
}
