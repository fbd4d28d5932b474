package com.brabeza.calendar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;

import javax.swing.JComponent;

import com.brabeza.Document;
import com.brabeza.Record;

/**
 * An activity drawn as a box of the network view: id and name, start, finish and duration.
 * The node the details panel went to last is the current one and is drawn in red;
 * other nodes it went to are marked in blue.
 */
class ActivityNode extends JComponent {
    static ActivityNode current = null;
    boolean marked = false;
    final Record record;

    ActivityNode(Record record) {
        this.record = record;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        g2.setColor((Boolean) record.get(7) ? new Color(255, 235, 235) : Color.WHITE);
        g2.fillRect(0, 0, w, h);
        g2.setColor(this == current ? Color.RED : marked ? Color.BLUE : Color.BLACK);
        g2.setStroke(new BasicStroke(this == current || marked ? 3 : 1));
        g2.drawRect(1, 1, w - 2, h - 2);
        g2.setColor(Color.BLACK);
        g2.setFont(new Font(Document.getFontName(), Font.PLAIN, Math.max(9, h / 9)));
        int line = g2.getFontMetrics().getHeight();
        String[] lines = {record.get(0) + "  " + text(record.get(1)), date(record.get(2)), date(record.get(3)),
                String.valueOf(record.get(4))};
        for (int i = 0; i < lines.length; i++) {
            g2.drawString(lines[i], 8, 6 + line * (i + 1));
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String date(Object value) {
        return value instanceof Date ? DateFormats.formatDate((Date) value) : "";
    }
}
