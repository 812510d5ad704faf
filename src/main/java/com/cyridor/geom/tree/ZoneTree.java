/*
 * Keeps zones in an id map and in a quadtree over the full coordinate range, so a point can be
 * matched to the zones whose polygons contain it. addZone fills both structures. The lookups query
 * the tree and map the returned ids back through the map, and clear empties both together.
 */
package com.cyridor.geom.tree;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.geom.Point;
import com.cyridor.geom.Rect;
import com.cyridor.geom.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ZoneTree {
    QuadTreeNode mRoot = new QuadTreeNode(0,new Rect(new Point(-200.0, -90.0), new Point(200.0, 90.0)));
    HashMap<Integer,Zone> mZoneMap = new HashMap<Integer,Zone>();

    public ZoneTree()
    {
    }

    public void addZone(Zone zone)
    {
        // A zone whose id is already present is ignored, so the first zone added with a given id
        // is kept.
        if (!mZoneMap.containsKey(zone.mId))
        {
            mZoneMap.put(new Integer(zone.mId),zone);
            QuadTreeLeaf leaf = new QuadTreeLeaf(zone.mId,zone.mBoundary);
            mRoot.AddLeaf(leaf);
        }
    }

    /**
     * This will retrieve the zone that contains coords. If there are more than
     * one zone that contains it, the one that contains it and has the smallest
     * area of them will be returned.
     * @param coords the actual lon lat coordinates
     * @return the zone
     */
    public Zone getZone(FixCoords coords)
    {
        Vector<QuadTreeLeaf> zl = new Vector<QuadTreeLeaf>();
        // Fixed-point coordinates are scaled back by FixCoords.CONVERSION_FACTOR, with longitude
        // as x and latitude as y to match the tree.
        Point p = new Point((double)coords.mLon/FixCoords.CONVERSION_FACTOR,(double)coords.mLat/FixCoords.CONVERSION_FACTOR);
        mRoot.getLeaves(p, zl);
        Zone correctZone = null;
        if (!zl.isEmpty())
        {
            correctZone = mZoneMap.get(zl.get(0).mIndex);
            // Ties keep the earlier match. For example, a point inside a zone of area 0.5 and a
            // zone of area 20 resolves to the 0.5 zone.
            for(int i = 1; i < zl.size(); i++)
            {
                Zone z = mZoneMap.get(zl.get(i).mIndex);
                if (z != null)
                {
                    if (z.mBoundary.getArea() < correctZone.mBoundary.getArea())
                    {
                        correctZone = z;
                    }
                }
            }
        }
        return correctZone;
    }

    /**
     * Appends the matching ids to the caller's list and returns its new size, which includes any
     * entries the list already held. Unlike the fixed-point input of getZone, coords are used here
     * without scaling.
     */
    public int getZones(Coords coords, ArrayList<Integer> zoneArr){
        Vector<QuadTreeLeaf> zl = new Vector<QuadTreeLeaf>();
        mRoot.getLeaves(new Point(coords.lon,coords.lat), zl);
        for(int i = 0; i < zl.size(); i++)
        {
            zoneArr.add(zl.get(i).mIndex);
        }
        return zoneArr.size();
    }

    public Zone getZone(int id)
    {
        return mZoneMap.get(id);
    }

    public void clear()
    {
        mZoneMap.clear();
        mRoot.clear();
    }
}
