/*
 * Drives the map search screen end to end under Robolectric, using the plain map, the Places and
 * geocoder services and the dispatch server that ProgramRun provides. Each test starts the
 * activity through start(), opens the map from the booking screen's route card, and moves the map
 * with a synthetic finger drag or a button tap. It then checks the address bar, the booking
 * manager's ride points, the recent and favourite lists or the server's user records. Every wait
 * on an asynchronous reply goes through waitFor, which advances the main looper's clock, and the
 * @After hook lets replies still under way arrive before the next test.
 */
package com.cyridor.app.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.RouteUpdater;
import com.google.android.gms.location.places.Places;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DispatchServer;
import standin.map.PlainMapFragment;

/**
 * Map jobs: from the booking screen's route card into the map, on the plain map
 * stand-in, the Places and geocoder stand-ins and the dispatch server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        ProgramRun.settle();
    }

    /**
     * Set by start() before it seeds, so the server data, the Odengatan address and the Places
     * entry are added only the first time start() runs while this class stays loaded; later tests
     * reuse them.
     */
    static boolean sSeeded;

    @Test
    public void pickPickupAndDestinationOnTheMap() throws Exception {
        BaseActivity activity = start();
        // Every test in this class enters the map through the pickup row, so the map starts in its
        // pickup step.
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        // Confirming before any address is known is refused.
        map.getView().findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        // The refusal comes as a dialog, so the check reads that dialog's message view rather than
        // the screen.
        assertEquals(activity.getString(R.string.Invalid_location_), textOf(ShadowDialog.getLatestDialog(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        // The drag ends with the Centralplan coordinates at the map centre; the address bar then
        // fills asynchronously from the geocoder, hence the wait that follows.
        dragMapTo(map, 59.3303, 18.0580, 16);
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        map.getView().findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        // Two-step mode: the same map now asks for the destination.
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.fragment_map_search_button_drop_me_off_here).getVisibility());
        dragMapTo(map, 59.3420, 18.0490, 16);
        waitFor(() -> "Odengatan 1, Stockholm".equals(addressBarText(map)));
        map.getView().findViewById(R.id.fragment_map_search_button_drop_me_off_here).performClick();
        // Confirming the destination removes the map fragment, so findMap returning null marks the
        // return to the booking screen, whose visible texts should then hold both chosen
        // addresses.
        waitFor(() -> findMap(activity) == null);

        List<String> texts = ProgramRun.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Centralplan 15, Stockholm"));
        assertTrue(texts.toString(), texts.contains("Odengatan 1, Stockholm"));
    }

    @Test
    public void searchAnAddressMakesItThePickup() throws Exception {
        BaseActivity activity = start();
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        View bar = map.getView();
        bar.findViewById(R.id.view_address_search_button_address_search).performClick();
        EditText search = (EditText) bar.findViewById(R.id.view_address_search_edit_text_search);
        // Only a partial query is typed; the list must show suggestions from the Places entry
        // seeded in start() before the search action is fired.
        search.setText("centr");
        RecyclerView rows = (RecyclerView) bar.findViewById(R.id.view_address_search_recycler_view_addresses);
        // Waits until the suggestion adapter holds at least one row, so the IME search action acts
        // on loaded results.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The map flies to the place; once it stops, the geocoder names the spot.
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        PlainMapFragment plain = plainMap(map);
        // The camera must end on the seeded Places coordinates to within 1e-4 degrees.
        assertEquals(59.3303, plain.latitude, 1e-4);
        assertEquals(18.0580, plain.longitude, 1e-4);
        bar.findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        // The pickup confirmed here must reach the booking manager with the searched latitude.
        assertEquals(59.3303, app().getBookingManager().getRidePointFrom().getLocation().getGeoPoint().getCoords().lat, 1e-4);
    }

    @Test
    public void editTheShownAddress() throws Exception {
        BaseActivity activity = start();
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        dragMapTo(map, 59.3303, 18.0580, 16);
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        View bar = map.getView();
        bar.findViewById(R.id.view_address_search_button_address_edit).performClick();
        ((EditText) bar.findViewById(R.id.view_address_search_edit_text_edit)).setText("Centralplan 15, taxi rank");
        bar.findViewById(R.id.view_address_search_button_confirm_edit).performClick();
        // The first edit shows a warning once.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Idling runs the posted work of the confirmed edit before the address bar is read.
        ProgramRun.idle();
        assertEquals("Centralplan 15, taxi rank", addressBarText(map));
        bar.findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        // The edited text, not the geocoder's name, must travel into the booking manager's pickup.
        assertTrue(app().getBookingManager().getRidePointFrom().stringifyLocal().contains("taxi rank"));
    }

    @Test
    public void favouritePlacesAreAddedListedAndRemoved() throws Exception {
        BaseActivity activity = start();
        // Favourites are checked on the server's record for this user, so a signed-in session is
        // needed before the star is used.
        String email = signIn("fav@example.com");
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        dragMapTo(map, 59.3303, 18.0580, 16);
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        View star = map.getView().findViewById(R.id.fragment_map_search_button_favorite_round);
        star.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        DispatchServer server = ProgramRun.server();
        // The favourite is saved asynchronously; the wait polls the server's copy of the user's
        // favourites until the address appears.
        waitFor(() -> server.user(email).favorites.toString().contains("Centralplan 15"));

        map.getView().findViewById(R.id.view_address_search_button_address_search).performClick();
        RecyclerView rows = (RecyclerView) map.getView().findViewById(R.id.view_address_search_recycler_view_addresses);
        // The search panel lists saved places; rowWithText lays out the list before looking for
        // the favourite's row.
        View row = rowWithText(rows, "Centralplan 15, Stockholm");
        assertNotNull(row);
        row.findViewById(R.id.list_item_address_button_material_more).performClick();
        clickPopupItem("Remove favorite");
        waitFor(() -> !server.user(email).favorites.toString().contains("Centralplan 15"));
        ProgramRun.idle();
        // After the removal reaches the server and the list rebinds, no row may show the address
        // any more.
        assertEquals(null, rowWithText(rows, "Centralplan 15, Stockholm"));
    }

    @Test
    public void recentPlacesListThePickedPointsAndCanBeRemoved() throws Exception {
        BaseActivity activity = start();
        signIn("recent@example.com");
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        dragMapTo(map, 59.3303, 18.0580, 16);
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        // Confirming the pickup here is what should put the address into the recent places that
        // the search panel lists below.
        map.getView().findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();

        map.getView().findViewById(R.id.view_address_search_button_address_search).performClick();
        RecyclerView rows = (RecyclerView) map.getView().findViewById(R.id.view_address_search_recycler_view_addresses);
        View row = rowWithText(rows, "Centralplan 15, Stockholm");
        assertNotNull(row);
        // Adding the recent place as a favourite twice is refused the second time.
        row.findViewById(R.id.list_item_address_button_material_more).performClick();
        clickPopupItem("Add favorite");
        // The row is looked up again because the list may have rebound its views after the first
        // menu action, leaving the old reference on other data.
        row = rowWithText(rows, "Centralplan 15, Stockholm");
        row.findViewById(R.id.list_item_address_button_material_more).performClick();
        clickPopupItem("Add favorite");
        assertEquals(activity.getString(R.string.this_location_is_already_a_favorite), textOf(ShadowDialog.getLatestDialog(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        row.findViewById(R.id.list_item_address_button_material_more).performClick();
        clickPopupItem("Remove");
        ProgramRun.idle();
        // The recent manager's own list must be empty after Remove, not just the visible rows.
        assertEquals(0, app().getRecentManager().getRecent().mLocations.size());
    }

    @Test
    public void myLocationButtonCentresTheMapOnTheDevice() throws Exception {
        BaseActivity activity = start();
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.3350);
        here.setLongitude(18.0700);
        // A 5 m accuracy and the current time give the simulated fix a plausible precision and
        // freshness.
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, so the shadow LocationManager
        // delivers it to listeners.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // Lets the app receive the fix before the button asks for it.
        ProgramRun.idle();
        map.getView().findViewById(R.id.fragment_map_search_button_my_location_round).performClick();
        PlainMapFragment plain = plainMap(map);
        // The tighter 1e-6 tolerance holds because the camera is set on the fix itself, not on a
        // geocoded place.
        assertEquals(59.3350, plain.latitude, 1e-6);
        assertEquals(18.0700, plain.longitude, 1e-6);
    }

    @Test
    public void routeDistanceAndFareForTheChosenPoints() throws Exception {
        BaseActivity activity = start();
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        dragMapTo(map, 59.3303, 18.0580, 16);
        waitFor(() -> "Centralplan 15, Stockholm".equals(addressBarText(map)));
        map.getView().findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        dragMapTo(map, 59.3420, 18.0490, 16);
        waitFor(() -> "Odengatan 1, Stockholm".equals(addressBarText(map)));
        // Counts the geocoder lookups for the destination before confirming, so the later check
        // can require exactly one more.
        int lookups = ProgramRun.mapServices().lookups(59.3420, 18.0490);
        map.getView().findViewById(R.id.fragment_map_search_button_drop_me_off_here).performClick();

        RouteUpdater route = app().getBookingManager().getRouteUpdater();
        // A route for a point the map passed on the way may come first; the chosen points' follows.
        waitFor(() -> route.getRouteState() == 2 && Math.abs(route.getRoute().mDistance - 1400) < 200);
        assertTrue(route.getRoute().mEstDuration > 0);
        // The route waited for the one asked on the pickup; the destination was looked up once.
        assertEquals(lookups + 1, ProgramRun.mapServices().lookups(59.3420, 18.0490));
        // The fare for that distance shows on the booking screen's company card: 5.00 + 1.5 per km.
        View card = activity.findViewById(R.id.booking_flow_card_route_pickup);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        RecyclerView cards = (RecyclerView) card.getParent();
        // Each round scrolls to the last card, where the company card sits; with 1400 m the fare
        // is 5.00 + 1.4 × 1.5 = 5.00 + 2.10 = 7.10.
        waitFor(() -> {
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            return ProgramRun.visibleTexts(activity).toString().contains("City Taxi, EUR 7.10");
        });
    }

    @Test
    public void liveTaxisShowAndMoveOnTheMap() throws Exception {
        BaseActivity activity = start();
        MapSearchFragment map = openRouteCard(activity, R.id.booking_flow_card_route_pickup);
        PlainMapFragment plain = plainMap(map);
        // Both taxis are in view at zoom 13 around the station.
        dragMapTo(map, 59.3320, 18.0660, 13);
        // Markers are found by their callsign title and must be visible; both cars come from the
        // server data seeded in start().
        waitFor(() -> marker(plain, "CAB42") != null && marker(plain, "CAB43") != null);
        // Moves vehicle 42 of company 1 on the server; the app's own poll has to bring the new
        // position to the marker.
        ProgramRun.server().moveVehicle(1, 42, 59.3360, 18.0600);
        waitFor(() -> Math.abs(marker(plain, "CAB42").lat - 59.3360) < 1e-4);
        assertEquals(18.0600, marker(plain, "CAB42").lon, 1e-4);
    }

    // ---- helpers ----

    private static BaseActivity start() throws Exception {
        // The server is read before the seeding check, so it is fetched through ProgramRun on
        // every start.
        DispatchServer server = ProgramRun.server();
        if (!sSeeded) {
            sSeeded = true;
            ProgramRun.seed(server);
            ProgramRun.mapServices().addAddress("Odengatan 1, Stockholm", 59.3420, 18.0490);
            Places.addPlace("central", "Central Station", "Centralplan 15, Stockholm", 59.3303, 18.0580);
        }
        // A fresh activity is started for each test even when the seed data is reused.
        return ProgramRun.startActivity();
    }

    private static CyriDorAppBase app() {
        // The application under Robolectric is the app's own CyriDorAppBase, so its managers can
        // be read directly.
        return (CyriDorAppBase) org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static String signIn(String email) throws Exception {
        DispatchServer server = ProgramRun.server();
        // The user is added only when missing, so signing in with the same email twice reuses the
        // existing account.
        if (server.user(email) == null) {
            server.addUser(email, "secret1", "Ann", "Taxi", "+46700000000", "SE");
        }
        app().getClientSessionManager().login(email, "secret1");
        // Login completes asynchronously; the wait ends once the session manager reports an open
        // session.
        waitFor(() -> app().getClientSessionManager().isSessionOpen());
        return email;
    }

    /** Taps a row of the booking screen's route card and returns the map it opens. */
    private static MapSearchFragment openRouteCard(BaseActivity activity, int rowId) {
        // Idling first lets the booking screen finish laying out, so the route row exists to be
        // clicked.
        ProgramRun.idle();
        activity.findViewById(rowId).performClick();
        // Waits for both the map fragment's view and the nested plain map's view, because
        // dragMapTo needs the plain map's size and position conversion.
        waitFor(() -> findMap(activity) != null && findMap(activity).getView() != null
                && plainMap(findMap(activity)).getView() != null);
        return findMap(activity);
    }

    private static MapSearchFragment findMap(BaseActivity activity) {
        // Returns the first added MapSearchFragment; once the map is removed it yields null, which
        // callers use as the sign of leaving the map.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapSearchFragment && f.isAdded()) return (MapSearchFragment) f;
        }
        return null;
    }

    private static PlainMapFragment plainMap(MapSearchFragment map) {
        // The plain map is a child fragment inside the map search screen's map container.
        return (PlainMapFragment) map.getChildFragmentManager().findFragmentById(R.id.fragment_map_search_fragment_map);
    }

    /** Puts the camera near the point and drags the map by a few pixels onto it, as a finger would. */
    private static void dragMapTo(MapSearchFragment map, double lat, double lon, float zoom) {
        // Camera trick: centred on the target, the point 40 px left of centre is computed;
        // centring there puts the target 40 px right of centre, and a 40 px leftward drag brings
        // it back to the middle.
        PlainMapFragment plain = plainMap(map);
        plain.zoom = zoom;
        plain.latitude = lat;
        plain.longitude = lon;
        View view = plain.getView();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // fromScreen returns latitude then longitude for a screen position under the current
        // camera.
        double[] start = plain.fromScreen(x - 40, y);
        plain.latitude = start[0];
        plain.longitude = start[1];
        long t = SystemClock.uptimeMillis();
        // Down, two 20 ms moves of 20 px each and an up give the map a real drag gesture rather
        // than a jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 40, y, 0));
        // The address bar may still show the name found for where the map was before (the stand-in
        // geocoder answers the nearest address); the point is taken once the map has looked up here.
        waitFor(() -> map.sameCoords(map.mLocation.getCoords(), new Coords(lon, lat)));
    }

    private static String addressBarText(MapSearchFragment map) {
        // Reads the address bar's name view, which the geocoder answer or an edit fills.
        return ((TextView) map.getView().findViewById(R.id.view_address_search_text_view_name)).getText().toString();
    }

    private static String textOf(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns null for a hidden marker as well as a missing one, so waits treat both alike.
     */
    private static PlainMapFragment.Marker marker(PlainMapFragment plain, String title) {
        for (PlainMapFragment.Marker m : plain.markers) {
            if (title.equals(m.title) && m.visible) return m;
        }
        return null;
    }

    private static View rowWithText(RecyclerView rows, String text) {
        ProgramRun.idle();
        // Measures and lays out the list at 1000 × 2000 px so it creates its row views; rows
        // beyond that height are not searched, and null means no laid-out row shows the text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(rows.getChildAt(i), texts);
            if (texts.contains(text)) return rows.getChildAt(i);
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Collects every TextView's text, shown or not, so hidden labels count as well.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Clicks the item of the open popup menu (a window of its own) that shows the text. */
    @SuppressWarnings("unchecked")
    private static void clickPopupItem(String text) throws Exception {
        ProgramRun.idle();
        // WindowManagerGlobal is not public API, so its instance and window views are reached by
        // reflection; the popup is a window of its own and not inside the activity's view tree.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        ArrayList<View> roots = (ArrayList<View>) global.getMethod("getWindowViews").invoke(instance);
        // Walks the windows from the newest back, so the popup just opened is searched first.
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The popup's adapter items are menu items, matched on their title text exactly.
                if (text.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    // Clicks by position, with the position also used as the id and no row view
                    // passed.
                    list.performItemClick(null, i, i);
                    ProgramRun.idle();
                    return;
                }
            }
        }
        // Failing here names the missing item instead of letting a later check fail without a
        // reason.
        throw new AssertionError("no popup item " + text);
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found in the tree, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) view).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Runs the main looper with its clock moving on (map polls, debounces) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, 30 s, independent of how far the looper's clock is
        // advanced.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each round moves the looper's clock on by 50 ms, so map polls and debounces fire
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            try {
                // The real-time sleep gives threads outside the looper, such as server replies,
                // time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
