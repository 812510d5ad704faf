package com.cyridor.geom;

/**
 * An axis-aligned rectangle from mMin to mMax. Edges count as inside.
 */
public class Rect {

	public Point mMin;
	public Point mMax;

	public Rect() {
		mMin = new Point();
		mMax = new Point();
	}

	public Rect(Point min, Point max) {
		mMin = min;
		mMax = max;
	}

	/**
	 * Sets the corner x,y and the size w,h.
	 */
	public void set(double x, double y, double w, double h) {
		mMin = new Point(x, y);
		mMax = new Point(x + w, y + h);
	}

	public boolean contains(Point p) {
		return p.x >= mMin.x && p.x <= mMax.x && p.y >= mMin.y && p.y <= mMax.y;
	}

	public boolean intersects(Rect r) {
		return r.mMin.x <= mMax.x && r.mMax.x >= mMin.x && r.mMin.y <= mMax.y && r.mMax.y >= mMin.y;
	}
}
