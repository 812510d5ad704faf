package com.cyridor.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.datatypes.ridepoint.CustomLocation;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.DistanceFormatter;
import com.cyridor.services.AsyncSender;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.DispatchServer;

/** The application start, the service clients and the formatting helpers the screens use. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartAndServicesTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        // Waits until no HTTPSender is busy and the request queue is empty, running the main
        // looper in the meantime.
        ProgramRun.settle();
    }

    @Test
    public void applicationStartBuildsEveryManagerFromTheBranding() throws Exception {
        // startApp writes the settings file, then gets the application, which runs onCreate.
        BaseApp app = ProgramRun.startApp();

        Object[] managers = {app.getClientSessionManager(), app.getPaymentMethodManager(), app.getBookingManager(),
                app.getProviderManager(), app.getLiveManager(), app.getBookerManager(), app.getMyJobsTracker(),
                app.getFavoritesManager(), app.getRecentManager(), app.getInterfaceManager(), app.getPaymentManager(),
                app.getGcmManager(), app.getLaunchManager(), app.getLocationTracker(), app.getBrandingManager()};
        for (Object manager : managers) {
            assertNotNull(manager);
        }
        // default_branding_settings.json and the brand resources
        assertEquals(app.getBrandingManager().settings.ui.background, CyriDorBrandingSettings.backgroundColor);
        assertEquals(app.getBrandingManager().settings.ui.signal.texts[0], CyriDorBrandingSettings.signal1);
        assertEquals(1, CyriDorAppSettings.appId);
        boolean minf = false;
        // minf is looked up by name among the shared AsyncSender client's cookies; its value is
        // not checked.
        for (Cookie cookie : AsyncSender.httpClient.getCookieStore().getCookies()) {
            minf |= cookie.getName().equals("minf");
        }
        assertTrue("the device cookie is set last in onCreate", minf);
    }

    @Test
    public void providerQueryReachesTheServerAndIsReadIntoTheCompanyList() throws Exception {
        DispatchServer server = ProgramRun.server();
        // Added before the query so that the server's reply can include provider 7.
        server.addProvider(7, 7, "Harbour Cabs", 7, 59.3326, 18.0649).addVehicleType(1, "Car", 4, 3, 0);
        BaseApp app = ProgramRun.startApp();
        CustomLocation pickup = new CustomLocation();
        pickup.setName("Central Station");
        // Coords gets the two values in the opposite order to addProvider.
        pickup.setCoords(new Coords(18.0580, 59.3303));
        app.getBookingManager().setRidePointFrom(pickup);

        final ProviderManager providers = app.getProviderManager();
        // The list fills only once the reply is processed on the main looper, so idleUntil polls
        // for provider 7 for up to 30 s.
        assertTrue(providers.updateProviders());
        ProgramRun.idleUntil(() -> providers.getProviderItemById(7) != null);

        ProviderManager.ProviderListItem item = providers.getProviderItemById(7);
        assertEquals("Harbour Cabs", item.mProvider.mName);
        // The item must carry a fare as well as the provider.
        assertNotNull(item.mFare);
    }

    @Test
    public void helpersFormatDurationsPricesAndDistancesWithTheAppsWords() throws Exception {
        ProgramRun.startApp();

        // 3720 s is 62 minutes, which reads as 1 hour 2 minutes. 7200 s is exactly 2 hours, so no
        // minutes part is shown.
        assertEquals("1 hour 2 minutes", TimeFormatter.longDurationToString(3720));
        assertEquals("2 hours", TimeFormatter.longDurationToString(7200));
        // 12500 gives 12.50, so the amount is given in thousandths of the currency unit.
        assertEquals("EUR 12.50", PriceFormatter.formatAmount(12500, "EUR"));
        assertEquals("850 m", DistanceFormatter.distanceToString(850));
        // 850 stays in metres, while 12345 m becomes 12.3 km, with one decimal.
        assertEquals("12.3 km", DistanceFormatter.distanceToString(12345));
    }
}
