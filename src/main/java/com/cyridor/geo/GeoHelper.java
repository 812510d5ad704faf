package com.cyridor.geo;

import com.cyridor.devicetracker.datatypes.Coords;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticMeasurement;
import org.gavaghan.geodesy.GlobalPosition;

public class GeoHelper {

	/**
	 * Measures the WGS84 distance across one degree centred on coords, once along the meridian and
	 * once along the parallel. Writes metres per degree of longitude to output[0] and of latitude
	 * to output[1], so output needs at least two slots.
	 */
	public static void getLonLatScaleAt(Coords coords, double[] output) {

		GeodeticCalculator geoCalc = new GeodeticCalculator();
		GlobalPosition p0, p1;

		p0 = new GlobalPosition(coords.lat - 0.5, coords.lon, 0);
		p1 = new GlobalPosition(coords.lat + 0.5, coords.lon, 0);
		GeodeticMeasurement meas_lat = geoCalc.calculateGeodeticMeasurement(
				Ellipsoid.WGS84, p0, p1);

		p0 = new GlobalPosition(coords.lat, coords.lon - 0.5, 0);
		p1 = new GlobalPosition(coords.lat, coords.lon + 0.5, 0);
		GeodeticMeasurement meas_lon = geoCalc.calculateGeodeticMeasurement(
				Ellipsoid.WGS84, p0, p1);

		double spanLat = meas_lat.getPointToPointDistance();
		double spanLon = meas_lon.getPointToPointDistance();

		output[0] = spanLon;
		output[1] = spanLat;
	}

	public static double getDistance(Coords p0, Coords p1) {

		GeodeticCalculator geoCalc = new GeodeticCalculator();

		GlobalPosition gp0 = new GlobalPosition(p0.lat, p0.lon, 0);
		GlobalPosition gp1 = new GlobalPosition(p1.lat, p1.lon, 0);

		GeodeticMeasurement meas = geoCalc.calculateGeodeticMeasurement(
				Ellipsoid.WGS84, gp0, gp1);

		return meas.getPointToPointDistance();
	}
	
	/**
	 * Haversine distance in metres on a sphere of radius 6371 km. It is cheaper than getDistance
	 * but ignores the ellipsoid.
	 */
	public static double getQuickDistance(Coords c1, Coords c2) {
		
		final int R = 6371000; // Radius of the earth in meters

		double latDistance = Math.toRadians(c2.lat - c1.lat);

		// The order c1 - c2 does not matter here because the sine of this value is only used
		// squared.
		double lonDistance = Math.toRadians(c1.lon - c2.lon);

		double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)

				+ Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2)

				* Math.cos(Math.toRadians(c1.lat)) * Math.cos(Math.toRadians(c2.lat));

		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		double distance = R * c;
		
		return distance;
	}

	/**
	 * Returns a bearing in degrees.
	 */
	public static double getQuickBearing(Coords c1, Coords c2)
	{		
		// convert to radians
        double lon_dist = Math.toRadians(c2.lon - c1.lon);
        double lat1 = Math.toRadians(c1.lat);
        double lat2 = Math.toRadians(c2.lat);

        double y = Math.sin(lon_dist)*Math.cos(lat2);
        double x = Math.cos(lat1)*Math.sin(lat2) - Math.sin(lat1)*Math.cos(lat2)*Math.cos(lon_dist);

        // atan2 puts the result in the range -180..180.
        return Math.toDegrees(Math.atan2(y,x));
	}
	
	/**
	 * Fills lower and upper with the corners of a wm by hm metre box centred on coords. Example:
	 * hm = 1000 with about 111000 m per degree of latitude gives latBit ≈ 0.009, so the box spans
	 * lat ± 0.0045.
	 */
	public static void createBoundsFromM(Coords coords, double wm, double hm,
			Coords lower, Coords upper) {

		double[] scale = new double[2];
		getLonLatScaleAt(coords, scale);
		double lonBit = wm / scale[0];
		double latBit = hm / scale[1];

		Coords offset = new Coords(lonBit * 0.5, latBit * 0.5);

		lower.lon = coords.lon - offset.lon;
		lower.lat = coords.lat - offset.lat;

		upper.lon = coords.lon + offset.lon;
		upper.lat = coords.lat + offset.lat;

	}
	/**
	 * Estimate a driving time for the given distance between the coords.
	 * Note: The accuracy of this crude estimator is only trustworthy for 
	 * 			distances <50km.
	 * 
	 * @return Estimated time in seconds.
	 */
	public static float estimateDrivingTime(Coords p0, Coords p1) {
		
		GeodeticCalculator geoCalc = new GeodeticCalculator();

		GlobalPosition gp0 = new GlobalPosition(p0.lat, p0.lon, 0);
		GlobalPosition gp1 = new GlobalPosition(p1.lat, p1.lon, 0);

		GeodeticMeasurement meas = geoCalc.calculateGeodeticMeasurement(
				Ellipsoid.WGS84, gp0, gp1);

		return estimateDrivingTime((float) meas.getPointToPointDistance());
	}
	
	/**
	 * Estimate a nett distance for the given gross distance.
	 * Note: The air-line distance is cropped at 50km for weighting; the scale factor
	 * 			moves from 1.6 at short distances to 1.15 at 50km and beyond.
	 * 
	 * @param meters gross distance (air-lined)
	 * @return meters nett distance (by road)
	 */
	public static float estimateDistance(float meters) {
		float km = meters / 1000;
		float v = km / 50; // We focus on distances < 50km
		if (v > 1) {
			v = 1; // crop distance at 50km
		}
		// Negative input counts as zero distance, which gives the largest factor, 1.6.
		if (v < 0) {
			v = 0;
		}
		
		// 2v - v² rises from 0 at v = 0 to 1 at v = 1 and flattens out near 50 km. Example: 25 km
		// gives v = 0.5, v2 = 0.75, and a factor of 0.75*1.15 + 0.25*1.6 = 1.2625.
		float v2 = 2.0f * v + -1.0f * v * v;
		
		float dist_factor = v2 * 1.15f + (1-v2)*(1.6f);
		
		return meters * dist_factor;
	}
	
	/**
	 * Estimate driving time for the given gross distance.
	 * Note: The accuracy of this cropper estimator is only trustworthy for 
	 * 			distances <50km.
	 * 
	 * @param meters gross distance in meters (air-lined)
	 * @return Estimated time in seconds.
	 */
	public static float estimateDrivingTime(float meters) 
	{

		float km = meters / 1000;
		float v = km / 50; // We focus on distances < 50km
		if (v > 1) {
			v = 1; // crop at 50km
		}
		if (v < 0) {
			v = 0;
		}
	
		float v2 = 2.0f * v + -1.0f * v * v; 
		
		
		// Speed goes from 20 km/h at zero distance to 75 km/h at 50 km and beyond. It never drops
		// below 20, so the division below cannot be by zero.
		float speed = 20 + 55 * v2; // km/h
		
		float dist_factor = v2 * 1.15f + (1-v2)*(1.6f);
		
		km *= dist_factor;
				
		// Example: 25 km gives 31.56 road km at 61.25 km/h, about 1855 s.
		return km / speed * 3600;
	}
}
