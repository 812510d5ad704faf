package com.cyridor.datatypes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceTypeTest {

    @Test
    public void airportTagShowsTheAirIconFromTheResourceTable() {
        Context context = RuntimeEnvironment.getApplication();
        PlaceType type = PlaceType.getFromTag("airport");

        assertEquals("places_small_air", context.getResources().getResourceEntryName(type.mSmallImgRes));
        Drawable icon = context.getResources().getDrawable(type.mSmallImgRes, null);
        assertEquals(24, icon.getIntrinsicWidth());
    }
}
