package com.cyridor.geom.tree;

import com.cyridor.geom.Boundary;

/**
 * A shape stored in the quad tree under the id of the zone it belongs to.
 */
public class QuadTreeLeaf {

    public int mIndex;
    public Boundary mShape;

    public QuadTreeLeaf(int index, Boundary shape) {
        mIndex = index;
        mShape = shape;
    }
}
