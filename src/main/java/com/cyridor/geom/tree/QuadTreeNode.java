/*
 * Indexes shapes by bounding box in a quadtree, so a point lookup only runs exact polygon tests on
 * shapes stored near the point. Each node holds either a leaf list or four children, never both.
 * AddLeaf stores a shape in every node whose box meets the shape's box, and once a node holds more
 * than MAX_LEAVES shapes it splits and pushes them all down. getLeaves walks only the nodes whose
 * box contains the point and asks each stored Boundary for an exact test.
 */
package com.cyridor.geom.tree;

import com.cyridor.geom.Boundary;
import com.cyridor.geom.Point;
import com.cyridor.geom.Rect;

import java.util.Vector;

public class QuadTreeNode {
    public static final int MAX_LEAVES = 10;
    public static final int MAX_LEVEL = 10;
    public int level;
    public Rect bounds;
    /**
     * This is null until the node splits, and from then on leaves is null.
     */
    QuadTreeNode[] children = null;
    Vector<QuadTreeLeaf> leaves = null;

    public QuadTreeNode(int level, Rect bounds) {
        this.level = level;
        this.bounds = bounds;
    }

    /**
     * Splits this node's box at its midpoint into four quarters one level deeper. For the root box
     * from (-200,-90) to (200,90), hw is 200 and hh is 90, so the first quarter starts at
     * (-200,-90) and the fourth at (0,0). Using width - hw for the far quarters keeps their far
     * edges on this node's edge.
     */
    private void createChildren() {
        Point point = this.bounds.mMin;
        double width = this.bounds.mMax.x - this.bounds.mMin.x;
        double height = this.bounds.mMax.y - this.bounds.mMin.y;
        double hw = width / 2.0;
        double hh = height / 2.0;
        Rect[] bb = new Rect[]{new Rect(), new Rect(), new Rect(), new Rect()};
        bb[0].set(point.x, point.y, hw, hh);
        bb[1].set(point.x + hw, point.y, width - hw, hh);
        bb[2].set(point.x, point.y + hh, hw, height - hh);
        bb[3].set(point.x + hw, point.y + hh, width - hw, height - hh);

        this.children = new QuadTreeNode[]{new QuadTreeNode(this.level + 1, bb[0]), new QuadTreeNode(this.level + 1, bb[1]), new QuadTreeNode(this.level + 1, bb[2]), new QuadTreeNode(this.level + 1, bb[3])};
    }

    public void getLeaves(Point p, Vector<QuadTreeLeaf> outList) {
        if (this.bounds.contains(p)) {
            if (this.children != null) {
                for (int i = 0; i < 4; ++i) {
                    this.children[i].getLeaves(p, outList);
                }
            } else if (this.leaves != null) {
                for (int i = 0; i < this.leaves.size(); ++i) {
                    Boundary b = this.leaves.get(i).mShape;
                    if (b.contains(p)) {
                        outList.add(this.leaves.get(i));
                    }
                }
            }
        }
    }

    public void removeLeaf(long id) {
        if (this.bounds.intersects(this.bounds)) {
            if (this.children != null) {
                for (int i = 0; i < 4; ++i) {
                    this.children[i].removeLeaf(id);
                }
            } else if (this.leaves != null) {
                // The index advances only when nothing was removed, because remove shifts the
                // later entries down. Every entry with a matching id is dropped.
                for (int i = 0; i < this.leaves.size(); ) {
                    if (this.leaves.get(i).mIndex == id) {
                        this.leaves.remove(i);
                        continue;
                    }
                    ++i;
                }
            }
        }
    }

    /**
     * Returns how many placements were made during this call. When a split happens, the count
     * covers re-adding every shape the node held, not just sh.
     */
    public int AddLeaf(QuadTreeLeaf sh) {
        int total = 0;
        if (this.bounds.intersects(sh.mShape.getBounds())) {
            if (this.children == null) {
                if (this.leaves == null) {
                    this.leaves = new Vector();
                }
                this.leaves.add(sh);
                // Split into four children once the node is full, unless at max depth
                if (this.leaves.size() > MAX_LEAVES && this.level < MAX_LEVEL) {
                    this.createChildren();
                    for (int i = 0; i < 4; ++i) {
                        // Each held shape goes only to the quarters its box meets, and a child can
                        // split again in turn.
                        for (int l = 0; l < this.leaves.size(); ++l) {
                            total += this.children[i].AddLeaf(this.leaves.get(l));
                        }
                    }
                    // Dropping the list keeps the rule that a split node holds no shapes of its
                    // own.
                    this.leaves.clear();
                    this.leaves = null;
                } else {
                    ++total;
                }
            } else {
                for (int i = 0; i < 4; ++i) {
                    total += this.children[i].AddLeaf(sh);
                }
            }
        }
        return total;
    }

    /**
     * Drops the whole subtree but keeps this node's bounds, so the tree can be filled again
     * afterwards.
     */
    public void clear() {
        if (this.children != null) {
            for (int i = 0; i < 4; ++i) {
                this.children[i].clear();
                this.children[i] = null;
            }
            this.children = null;
        } else if (this.leaves != null) {
            this.leaves.clear();
            this.leaves = null;
        }
    }
}
