/*
 * Holds one stroke: a new list of its given points, plus a color and a float r stored with it.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.graphics.PointF;

import java.util.ArrayList;

public class FilePath {
    ArrayList<PointF> points;
    int color;
    float r;

    public FilePath(ArrayList<PointF> points, int color, float r) {
        this.points = new ArrayList<>(points);
        this.color = color;
        this.r = r;
    }
}
