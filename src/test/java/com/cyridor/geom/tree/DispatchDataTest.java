/*
 * Plain JUnit checks without Robolectric: ZoneTree picks the smallest zone holding a point, signed
 * LEB128 reads back what it wrote, and StandardWaitFormula prices waiting time.
 */
package com.cyridor.geom.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.tariff.StandardWaitFormula;
import com.cyridor.geom.Zone;
import com.cyridor.pack.Leb128Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The dispatch-side data the client ships: zones, LEB128 packing, the waiting tariff. */
public class DispatchDataTest {

    /**
     * Degrees become integer millionths by multiplying and truncating. The boundary is a flat x,y
     * list of the four corners, counter-clockwise from the corner at (lon, lat). For square(1,
     * 18.0, 59.0, 1.0) that runs from 18000000,59000000 to 19000000,60000000.
     */
    private static Zone square(int id, double lon, double lat, double size) throws Exception {
        int x0 = (int) (lon * 1e6), y0 = (int) (lat * 1e6), d = (int) (size * 1e6);
        return new Zone(new JSONObject("{\"id\":" + id + ",\"name\":\"z" + id + "\",\"boundary\":["
                + x0 + "," + y0 + "," + (x0 + d) + "," + y0 + "," + (x0 + d) + "," + (y0 + d) + "," + x0 + "," + (y0 + d) + "]}"));
    }

    @Test
    public void zoneTreeFindsTheSmallestZoneHoldingAPoint() throws Exception {
        ZoneTree tree = new ZoneTree();
        tree.addZone(square(1, 18.0, 59.0, 1.0));
        tree.addZone(square(2, 18.2, 59.2, 0.2));

        // The point lies in both squares; zone 2, the smaller one, must win.
        assertEquals(2, tree.getZone(new FixCoords(18.3, 59.3)).mId);
        // This point lies only in the big square.
        assertEquals(1, tree.getZone(new FixCoords(18.9, 59.9)).mId);
        assertNull(tree.getZone(new FixCoords(10.0, 50.0)));
    }

    @Test
    public void signedLeb128ReadsBackWhatItWrote() throws Exception {
        // One byte holds -64 to 63, so 63 and -64 take one byte while 64 and -65 take two. 300000
        // takes three, and Integer.MIN_VALUE takes five.
        int[] values = {0, 63, 64, -1, -64, -65, 300000, Integer.MIN_VALUE};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int size = 0;
        for (int v : values) {
            // The write returns the number of bytes it wrote, which must match the size computed
            // for the value.
            assertEquals(Leb128Utils.signedLeb128Size(v), Leb128Utils.writeSignedLeb128(v, out));
            size += Leb128Utils.signedLeb128Size(v);
        }
        // The total shows no bytes were written beyond the computed sizes.
        assertEquals(size, bytes.size());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (int v : values) {
            assertEquals(v, Leb128Utils.readSignedLeb128(in));
        }
    }

    @Test
    public void waitingIsChargedPerStartedUnitAfterTheDelay() throws Exception {
        StandardWaitFormula formula = StandardWaitFormula.createFromJSON(new JSONObject("{\"d\":60,\"up\":0.5,\"ul\":30}"));

        // With d 60, up 0.5 and ul 30: 60 is free, 61 costs 0.5, and 90 already costs 1.0, so a
        // second unit counts once 30 is reached past 60.
        assertEquals(0f, formula.getWaitPrice(60), 0f);
        assertEquals(0.5f, formula.getWaitPrice(61), 0f);
        assertEquals(1.0f, formula.getWaitPrice(90), 0f);
        // An up of 0 gives null instead of a formula.
        assertNull(StandardWaitFormula.createFromJSON(new JSONObject("{\"d\":60,\"up\":0}")));
    }
}
