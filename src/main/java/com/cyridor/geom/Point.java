package com.cyridor.geom;

/**
 * A point in the plane. In zone data x is the longitude and y the latitude, in degrees.
 */
public class Point {

	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
