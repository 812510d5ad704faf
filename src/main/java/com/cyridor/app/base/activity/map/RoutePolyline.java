package com.cyridor.app.base.activity.map;

import com.cyridor.devicetracker.datatypes.Coords;

import java.util.ArrayList;

/**
 * A route drawn on the map: its colour, the route points, and the start and finish the line is
 * joined to at either end.
 */
public class RoutePolyline {
	public int mColor;
	public ArrayList<Coords> mPoints = new ArrayList<Coords>();
	public Coords mStart;
	public Coords mFinish;

	public RoutePolyline(int color) {
		mColor = color;
	}

	public ArrayList<Coords> getPoints() {
		return mPoints;
	}

	public void setStart(Coords start) {
		mStart = start;
	}

	public void setFinish(Coords finish) {
		mFinish = finish;
	}
}
