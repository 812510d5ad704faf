/*
 * Starts the app and checks that the airport tag resolves to the places_small_air small icon, and
 * that this resource loads as a drawable 24 pixels wide.
 */
package com.cyridor.datatypes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyridor.app.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaceTypeTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        ProgramRun.settle();
    }

    @Test
    public void airportTagShowsTheAirIconFromTheResourceTable() throws Exception {
        Context context = ProgramRun.startApp();
        PlaceType type = PlaceType.getFromTag("airport");

        // getResourceEntryName turns the id back into its name, so the check holds however
        // resource ids are numbered.
        assertEquals("places_small_air", context.getResources().getResourceEntryName(type.mSmallImgRes));
        Drawable icon = context.getResources().getDrawable(type.mSmallImgRes, null);
        // A real drawable came back from the id, not just a name in the table.
        assertEquals(24, icon.getIntrinsicWidth());
    }
}
