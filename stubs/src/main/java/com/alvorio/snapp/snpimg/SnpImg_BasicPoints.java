/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.snapp.snpimg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/** Strokes of points on a pad of the given size, drawn as an image. */
public class SnpImg_BasicPoints {
    private final int width;
    private final int height;
    private final ArrayList<ArrayList<Point>> strokes = new ArrayList<>();
    private ArrayList<Point> stroke = new ArrayList<>();

    public SnpImg_BasicPoints(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addPoint(Point point) {
        stroke.add(point);
    }

    /** Ends the current stroke; the next point starts a new one. */
    public void breakLine() {
        if (!stroke.isEmpty()) {
            strokes.add(stroke);
            stroke = new ArrayList<>();
        }
    }

    /** Black strokes on white; a stroke of one point is a dot. */
    public BufferedImage getImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (ArrayList<Point> s : strokes) {
            for (int i = 0; i < s.size(); i++) {
                Point from = s.get(Math.max(0, i - 1));
                g.drawLine(from.x, from.y, s.get(i).x, s.get(i).y);
            }
        }
        g.dispose();
        return image;
    }
}
