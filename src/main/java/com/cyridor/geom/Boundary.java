/*
 * Holds a polygon read from JSON as pairs of fixed-point integers, and caches its bounding box,
 * area and vertex mean so that point lookups stay cheap. fromJSONArray fills the vertices and then
 * refreshes the cached box and area. contains uses that box as a quick reject before the exact
 * ray-casting test.
 */
package com.cyridor.geom;

import com.cyridor.devicetracker.datatypes.FixCoords;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class Boundary {

	private Point[] mPoints;
	double mArea;
	Rect mBounds;
	Point mCenter;

	public Boundary() {
		mArea = 0;
		mPoints = new Point[0];
		mBounds = new Rect();
		mCenter = new Point();
	}

	/**
	 * A polygon needs at least three vertices, and with fewer of them calculateArea leaves the
	 * area at 0.
	 */
	public boolean isValid() {
		return mPoints.length > 2;
	}

	public double getArea() {
		return mArea;
	}

	public Point getCenter() {
		return mCenter;
	}

	public final Point[] getPoints() {
		return mPoints;
	}

	public double calculateArea() {
		// Shoelace formula; also computes the centroid of the vertices
		double area = 0;
		double sum = 0;
		if (mPoints.length > 2) {
			// j is the last index. The loop pairs each vertex with the next one, and the step
			// after it closes the ring from the last vertex back to the first. For example, the
			// square (0,0),(2,0),(2,2),(0,2) gives terms 0, 4, 4 and 0, so the sum is 8 and the
			// area is 4.
			int j = mPoints.length - 1;
			int i;
			for (i = 0; i < j; i++) {
				sum = sum + mPoints[i].x * mPoints[i + 1].y - mPoints[i + 1].x * mPoints[i].y;
			}
			sum = sum + mPoints[j].x * mPoints[0].y - mPoints[0].x * mPoints[j].y;
			area = sum / 2;
		}
		// The sign of the sum depends on the winding order, and a clockwise ring gives a negative
		// sum, so the sign is dropped.
		if (area < 0) {
			area = -1 * area;
		}

		mArea = area;

		// The center is the plain mean of the vertices, not the area centroid. For the square
		// above it is (1,1), and an empty polygon gets (0,0).
		mCenter = new Point(0, 0);
		if (mPoints.length > 0) {
			for (int k = 0; k < mPoints.length; k++) {
				mCenter.x += mPoints[k].x;
				mCenter.y += mPoints[k].y;
			}
			mCenter.x /= (double) mPoints.length;
			mCenter.y /= (double) mPoints.length;
		}
		return (area);
	}

	private void calcBounds() {
		// The min starts above and the max below the coordinate range, so the first vertex sets
		// both. With no vertices the box stays inverted.
		mBounds.mMin = new Point(200.0, 90.0);
		mBounds.mMax = new Point(-200.0, -90.0);
		for (int k = 0; k < mPoints.length; k++) {
			Point point = mPoints[k];
			mBounds.mMin.x = (point.x < mBounds.mMin.x ? point.x : mBounds.mMin.x);
			mBounds.mMin.y = (point.y < mBounds.mMin.y ? point.y : mBounds.mMin.y);
			mBounds.mMax.x = (point.x > mBounds.mMax.x ? point.x : mBounds.mMax.x);
			mBounds.mMax.y = (point.y > mBounds.mMax.y ? point.y : mBounds.mMax.y);
		}
	}

	public Rect getBounds() {
		return mBounds;
	}

	public boolean contains(Point point) {
		// Ray casting point-in-polygon test
		boolean found = false;
		// The bounding box check rejects far points before the per-edge loop runs.
		if (mBounds.contains(point)) {
			double vtx_x = point.x;
			double vtx_y = point.y;
			int nvert = mPoints.length;
			int i, j;
			for (i = 0, j = nvert - 1; i < nvert; j = i++) {
				// An edge counts only when it straddles the point's y and is not wholly to its
				// right. Each crossing to the left of the point flips found, so an odd count means
				// the point is inside.
				if (((mPoints[i].y < vtx_y && mPoints[j].y >= vtx_y) || (mPoints[j].y < vtx_y && mPoints[i].y >= vtx_y))
						&& (mPoints[i].x <= vtx_x || mPoints[j].x <= vtx_x)) {
					if (mPoints[i].x + (vtx_y - mPoints[i].y) / (mPoints[j].y - mPoints[i].y) * (mPoints[j].x - mPoints[i].x) < vtx_x) {
						found = !found;
					}
				}
			}
		}
		return (found);
	}

	public void fromJSONArray(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				// The values come as x,y pairs scaled by FixCoords.CONVERSION_FACTOR, and an odd
				// trailing value is ignored.
				mPoints = new Point[jsonArray.length() / 2];
				for (int i = 0; i < mPoints.length; i++) {
					Point point = new Point(((double) jsonArray.getInt(i * 2)) / FixCoords.CONVERSION_FACTOR, ((double) jsonArray.getInt(i * 2 + 1)) / FixCoords.CONVERSION_FACTOR);
					mPoints[i] = point;
				}
				calcBounds();
				calculateArea();
				return;
			}
			catch (JSONException e) {
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, "JSONException: " + e.toString());
			}
		}
		// This is reached on null input or on a parse failure. It leaves the polygon empty, so
		// isValid is false and the edge loop in contains never runs.
		mPoints = new Point[0];
	}
}
