/*
 * Network view: a scrollable grid with no layout manager, holding one ActivityNode for each record
 * whose value 0 is nonzero. A node's column comes from value 8 and its row from record order.
 * Lines are drawn from each predecessor node to its successor. Every position and size passes
 * through scale, so a new zoom step shows only after resetLayout. setProject ignores its argument
 * and rebuilds from the frame's current document.
 */
package com.brabeza.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Document;
import com.brabeza.Record;

/**
 * The network view: one node per activity, a column per outline level and a row per activity
 * in the project's order, with a line from each predecessor to its successor.
 */
class ProjectView extends JPanel implements ResultView {
    private final Grid grid = new Grid();
    private final JScrollPane scrollPane = new JScrollPane(grid);
    // the scale is (4 + zoomStep) / 4
    private int zoomStep = 0;

    ProjectView() {
        super(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    Grid getGrid() {
        return grid;
    }

    JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Does not lay the nodes out again; call resetLayout and repaintAll on the grid for the new
     * scale to show.
     */
    void setZoomStep(int zoomStep) {
        this.zoomStep = zoomStep;
    }

    /**
     * Reads the frame's document, not the given list. After close sets the document to null, this
     * leaves the grid empty.
     */
    public void setProject(ActivityList project) {
        grid.build(SPVFrame.getDocument());
    }

    public int getTabIndex() {
        // 10 is the network view's number among the ResultView numbers.
        return 10;
    }

    public javax.swing.JComponent getComponent() {
        return this;
    }

    class Grid extends JPanel {
        final Map<Record, ActivityNode> nodes = new LinkedHashMap<>();

        Grid() {
            // With no layout manager, nodes keep the bounds that resetLayout gives them.
            super(null);
            setBackground(Color.WHITE);
        }

        void build(Document document) {
            removeAll();
            nodes.clear();
            // The shared current node is cleared so it can't refer to a node that was just
            // removed.
            ActivityNode.current = null;
            if (document != null) {
                for (Record record : document.getRecords()) {
                    // Records whose value 0 is 0 get no node. The cast expects value 0 to be an
                    // Integer.
                    if ((Integer) record.get(0) != 0) {
                        ActivityNode node = new ActivityNode(record);
                        nodes.put(record, node);
                        add(node);
                    }
                }
            }
            resetLayout();
            repaintAll(true);
        }

        /**
         * @return a size in the view's scale
         */
        int scale(int size) {
            // Uses integer arithmetic: step 0 gives 1x, step 4 gives 2x and step -2 gives 0.5x.
            // For example, scale(350) at step 2 is 350*6/4 = 525.
            return size * (4 + zoomStep) / 4;
        }

        void resetSelection() {
            // Clears the mark on every node and clears the shared current node; it does not
            // repaint.
            nodes.values().forEach(node -> node.marked = false);
            ActivityNode.current = null;
        }

        void resetLayout() {
            int row = 0;
            int width = 0;
            for (ActivityNode node : nodes.values()) {
                // Levels below 1 go in the first column. Columns start 400 apart for nodes 350
                // wide, and rows 150 apart for nodes 124 high, which leaves room for the lines.
                // For example, level 3 in row 2 at step 0 is placed at x 820, y 320.
                int level = Math.max(1, (Integer) node.record.get(8));
                node.setBounds(scale(20 + 400 * (level - 1)), scale(20 + 150 * row), scale(350), scale(124));
                width = Math.max(width, node.getX() + node.getWidth());
                row++;
            }
            // The preferred size covers the widest node plus a margin and every row. revalidate
            // lets the scroll pane take up the new size.
            setPreferredSize(new Dimension(width + scale(20), scale(20 + 150 * row)));
            revalidate();
        }

        void repaintAll(boolean withNodes) {
            if (withNodes) {
                nodes.values().forEach(ActivityNode::repaint);
            }
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.DARK_GRAY);
            for (ActivityNode node : nodes.values()) {
                // Predecessors that have no node are skipped, because only nodes in the map are
                // joined.
                for (Record predecessor : node.record.getPredecessors()) {
                    ActivityNode from = nodes.get(predecessor);
                    if (from != null) {
                        Rectangle a = from.getBounds();
                        Rectangle b = node.getBounds();
                        // round the boxes: right of the predecessor, above the successor's row, left of the successor
                        int gap = scale(13), x = a.x + a.width, y = b.y - gap;
                        // The line leaves the middle of the predecessor's right edge, runs right
                        // by the gap and then to just above the successor. It then runs left to
                        // before the successor, down to its middle and into its left edge, where a
                        // dot of fixed, unscaled size marks it. For example, at step 0 with the
                        // predecessor at (20,20,350,124) and the successor at (420,170,350,124),
                        // the points are (370,82), (383,82), (383,157), (407,157), (407,232) and
                        // (420,232).
                        g.drawPolyline(new int[] {x, x + gap, x + gap, b.x - gap, b.x - gap, b.x},
                                new int[] {a.y + a.height / 2, a.y + a.height / 2, y, y, b.y + b.height / 2, b.y + b.height / 2}, 6);
                        g.fillOval(b.x - 4, b.y + b.height / 2 - 4, 8, 8);
                    }
                }
            }
        }
    }
}
