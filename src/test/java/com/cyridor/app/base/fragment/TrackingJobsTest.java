/*
 * Drives the ride tracker and the booked-rides history end to end under Robolectric, against the
 * dispatch server that ProgramRun provides. Each test calls startAndBook first, which fills the
 * shared fields mServer, mApp, mMain, mCompany and mCar, so every later helper depends on it
 * having run. startAndBook registers a company under a new number with one car and a rider, signs
 * in, and books through the booking screen's handler. The test then advances the job on the
 * server, moves the car or taps the screens, while until() pumps the main looper and the @After
 * hook lets pending replies arrive.
 */
package com.cyridor.app.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.ClientJob;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DispatchServer;
import standin.Model;

/**
 * Tracking a booked ride and the bookings history: each test starts the program, signs in a
 * rider of a taxi company of its own, books a ride through the booking
 * screen's own handler and then works the screens as a user would while the stand-in server moves
 * the ride on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrackingJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        ProgramRun.settle();
    }

    /** Pickup and destination of the rides booked here. */
    private static final double FROM_LAT = 59.3300, FROM_LON = 18.0600, TO_LAT = 59.3500, TO_LON = 18.0800;
    /** Each test's company number, so its car is free and its rides are its own. */
    private static int sCompany = 900;

    private DispatchServer mServer;
    private BaseApp mApp;
    private BaseActivity mMain;
    private int mCompany;
    /**
     * The one car of this test's company, vehicle 42; its callsign and driver phone are what the
     * tracker and rating dialog are checked for.
     */
    private Model.Vehicle mCar;

    @Test
    public void trackARideShowsStatusEtaDistanceAndTheMovingTaxi() throws Exception {
        long jobId = startAndBook("d1", true, false);
        // The booking screen hands over to the tracker with its success pop-up; Back closes it.
        Dialog success = ShadowDialog.getLatestDialog();
        assertNotNull(success.findViewById(R.id.dialog_booking_success_ok));
        // Back closes the success pop-up here, while the other tests use its OK button through
        // closeSuccessDialog.
        success.onBackPressed();
        ProgramRun.idle();
        assertTrue(ProgramRun.visibleTexts(mMain).contains("Booked ride"));
        until(() -> shows("No vehicle yet"));
        // "2" is the bags tag that book() puts into the job.
        assertEquals("2", ((TextView) mMain.findViewById(R.id.fragment_track_ride_pane_bags)).getText().toString());

        mServer.advanceJob(jobId); // a car is assigned
        mServer.advanceJob(jobId); // and sent out
        until(() -> shows("Taxi is on its way") && shows(mCar.callsign));
        TextView distance = (TextView) mMain.findViewById(R.id.act_trackride_distance_text);
        TextView eta = (TextView) mMain.findViewById(R.id.act_trackride_time_text);
        // The wait needs the ETA shown, starting with "~", and a non-empty distance before the
        // distance text is recorded for comparison.
        until(() -> eta.isShown() && eta.getText().toString().startsWith("~") && distance.getText().length() > 0);
        String before = distance.getText().toString();

        // The car starts 0.001° north and east of the pickup, about 125 m away; here it moves to
        // 0.0002° off, about 25 m, so the distance text must change.
        mServer.moveVehicle(mCompany, mCar.vid, FROM_LAT + 0.0002, FROM_LON + 0.0002);
        until(() -> !distance.getText().toString().equals(before));
        // Only the unit is checked: a distance this short must end in " m".
        assertTrue(distance.getText() + " after " + before, distance.getText().toString().endsWith(" m"));
    }

    @Test
    public void callTheDriverDialsTheDriversNumber() throws Exception {
        long jobId = startAndBook("d2", true, false);
        closeSuccessDialog();
        mServer.advanceJob(jobId);
        mServer.advanceJob(jobId);
        // The driver's phone appears once the car is assigned and sent out, so the call button has
        // a number to dial.
        until(() -> shows(mCar.driverPhone));

        mMain.findViewById(R.id.pane_activeride_call_driver_button).performClick();

        // Robolectric records the started intent instead of dialling; the test reads it back and
        // checks action and tel: URI.
        Intent call = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + mCar.driverPhone, call.getDataString());
    }

    @Test
    public void cancelARideAsksThenCancelsAndAClosedRideCannotBeCanceled() throws Exception {
        long jobId = startAndBook("d3", true, false);
        closeSuccessDialog();
        mServer.advanceJob(jobId);
        mServer.advanceJob(jobId);
        until(() -> shows("Taxi is on its way"));

        mMain.findViewById(R.id.trackRideCancelButton).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        // The positive button confirms the cancellation; the success title and the switch to the
        // bookings list follow asynchronously.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "Ride successfully canceled".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        until(() -> top() instanceof MyBookingsFragment);
        // The job's status on the server must carry the bit that the assertion message names as
        // canceled.
        assertTrue("canceled", (mServer.jobJSON(jobId).getJSONObject("state").getInt("status") & 0x40000) != 0);

        // The next ride ends before the server gets the request: it refuses, and the progress goes.
        long second = book(true, false);
        closeSuccessDialog();
        mMain.findViewById(R.id.trackRideCancelButton).performClick();
        // Five advances close the ride on the server while the confirmation is still open, so the
        // cancel request meets a ride that has already ended.
        for (int i = 0; i < 5; i++) {
            mServer.advanceJob(second);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The progress dialog is the last one shown after confirming; it must close again once the
        // server refuses.
        Dialog progress = shown.get(shown.size() - 1);
        assertTrue(progress.isShowing());
        until(() -> !progress.isShowing());
        assertTrue(top() instanceof RideTrackerFragment);
        // A status of 0 shows the ride was closed and the cancel did not take effect.
        assertEquals("closed, not canceled", 0, mServer.jobJSON(second).getJSONObject("state").getInt("status"));
    }

    @Test
    public void setTheDestinationOfABookedRideSendsTheNewRoute() throws Exception {
        // Booked without a destination, so the tracker offers "Set destination".
        long jobId = startAndBook("d4", false, false);
        closeSuccessDialog();
        until(() -> shows("Set destination"));

        mMain.findViewById(R.id.setDestinationFrameLayout).performClick();
        ProgramRun.idle();
        MapSearchFragment search = (MapSearchFragment) top();
        // Coords takes longitude first; the map moves to the destination point registered in
        // startAndBook.
        search.moveToLocation(true, new com.cyridor.devicetracker.datatypes.Coords(TO_LON, TO_LAT), 15, 30);
        until(() -> shows("Harbour Road 9"));
        // The drop-off button sends the new route for the booked ride and returns to the tracker.
        search.getView().findViewById(R.id.fragment_map_search_button_drop_me_off_here).performClick();

        until(() -> "Destination has been set".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof RideTrackerFragment);
        JSONObject route = mServer.jobJSON(jobId).getJSONObject("route");
        assertEquals("Harbour Road 9", route.getString("to_text"));
        assertEquals(TO_LAT, route.getJSONObject("to").getDouble("lat"), 1e-6);
        // the distance of the route to the new destination (about 2.5 km), once it is in
        float[] metres = new float[1];
        android.location.Location.distanceBetween(FROM_LAT, FROM_LON, TO_LAT, TO_LON, metres);
        // The pickup and destination lie 0.02° apart in each direction, about 2224 m north and
        // 1136 m east, about 2497 m straight-line; the server's dist must match within 50 m.
        assertEquals(metres[0], route.getDouble("dist"), 50);
        until(() -> shows("Harbour Road 9") && !shows("Set destination"));
        assertTrue(mMain.findViewById(R.id.fragment_track_ride_pane_destination_icon).isShown());
    }

    @Test
    public void fellowPassengersOfASharedRideShowInTheTracker() throws Exception {
        long jobId = startAndBook("d6", true, true);
        closeSuccessDialog();
        // A second rider is registered and given phoneStatus 1, as the main rider is in
        // startAndBook, before joining.
        Model.User bob = mServer.addUser("t9-d6-bob@example.com", "pw", "Bob", "Jones", "+46700000962", "SE");
        bob.phoneStatus = 1;
        joinAs(bob, jobId);

        // The companions are fetched when the tracker opens: open it again from Booked rides.
        openBookedRides();
        until(() -> activeList().getChildCount() > 0);
        activeList().getChildAt(0).findViewById(R.id.view_active_job_list_item_card).performClick();
        // Robolectric does not launch the started activity, so the tracker is built from the
        // recorded intent.
        CyriDorBase tracker = Robolectric.buildActivity(CyriDorBase.class, shadowOf(mMain).getNextStartedActivity()).setup().get();

        until(() -> ProgramRun.visibleTexts(tracker).contains("Bob Jones"));
        List<String> companions = texts(tracker.findViewById(R.id.act_trackride_profile_grid));
        assertTrue(companions.contains("Bob Jones"));
        assertTrue(!companions.contains("t9 d6")); // the rider herself is left out
    }

    @Test
    public void rateTheDriverWhenTheRideCloses() throws Exception {
        long jobId = startAndBook("d8", true, false);
        closeSuccessDialog();
        // Five advances bring the ride to its close, which opens the rating dialog.
        for (int i = 0; i < 5; i++) {
            mServer.advanceJob(jobId);
        }
        DialogFragment rate = ratingDialog();

        rate.getDialog().findViewById(R.id.starButton4).performClick();
        ((TextView) rate.getDialog().findViewById(R.id.rating_comment_field)).setText("Great ride");
        // The OK button of the rating dialog uses this id; the rating and comment must reach the
        // server's job.
        rate.getDialog().findViewById(R.id.dialog_forgot_password_ok_button).performClick();

        until(() -> rate.getDialog() == null || !rate.getDialog().isShowing());
        // Read through reflection, so the check sees the server's stored value and not the app's
        // copy.
        Object rating = ratingOnServer(jobId);
        assertEquals(100, ((JSONObject) rating).getInt("rating"));
        assertEquals("Great ride", ((JSONObject) rating).getString("comment"));
    }

    @Test
    public void bookedRidesListsActiveAndClosedRides() throws Exception {
        long closed = startAndBook("e1", true, false);
        closeSuccessDialog();
        for (int i = 0; i < 5; i++) {
            mServer.advanceJob(closed);
        }
        // The rating dialog sits over the screens and has to be closed before the next booking.
        closeRatingDialog();
        long active = book(true, false);
        closeSuccessDialog();

        openBookedRides();
        until(() -> activeList().getChildCount() > 0);
        // Active rows show "#" and the job id; the closed ride must not be listed among the active
        // ones.
        assertTrue(texts(activeList()).contains("#" + active));
        assertTrue(!texts(activeList()).contains("#" + closed));
        ((ViewPager) mMain.findViewById(R.id.pager)).setCurrentItem(1);
        until(() -> texts(mMain.findViewById(R.id.closedBookingsListView)).containsAll(Arrays.asList("#" + closed, "Closed")));
    }

    @Test
    public void openAnActiveBookingShowsItsTracker() throws Exception {
        long jobId = startAndBook("e2", true, false);
        closeSuccessDialog();
        openBookedRides();
        until(() -> activeList().getChildCount() > 0);

        activeList().getChildAt(0).findViewById(R.id.view_active_job_list_item_card).performClick();

        Intent summary = shadowOf(mMain).getNextStartedActivity();
        // The list card starts an activity carrying the job id under "jobid"; building it must put
        // a RideTrackerFragment in the container.
        assertEquals(jobId, summary.getLongExtra("jobid", 0));
        CyriDorBase tracker = Robolectric.buildActivity(CyriDorBase.class, summary).setup().get();
        ProgramRun.idle();
        assertTrue(tracker.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RideTrackerFragment);
        until(() -> ProgramRun.visibleTexts(tracker).contains("Booked ride")
                && ProgramRun.visibleTexts(tracker).contains("Main Street 1"));
    }

    @Test
    public void openAClosedBookingShowsItsDriverRating() throws Exception {
        long jobId = startAndBook("e3", true, false);
        closeSuccessDialog();
        for (int i = 0; i < 5; i++) {
            mServer.advanceJob(jobId);
        }
        closeRatingDialog();
        openBookedRides();
        ((ViewPager) mMain.findViewById(R.id.pager)).setCurrentItem(1);
        ViewGroup closed = (ViewGroup) mMain.findViewById(R.id.closedBookingsListView);
        until(() -> closed.getChildCount() > 0 && shows("#" + jobId));

        closed.getChildAt(0).findViewById(R.id.view_closed_job_list_item_card).performClick();

        // Opening a closed booking shows the rating dialog with the driver's details, the same as
        // when the ride closes.
        ratingDialog();
        closeRatingDialog();

        // closed again before the driver's details arrive: the server answers only once it is gone
        synchronized (mServer) {
            closed.getChildAt(0).findViewById(R.id.view_closed_job_list_item_card).performClick();
            ProgramRun.idle();
            DialogFragment rate = (DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag("dialog");
            rate.getDialog().findViewById(R.id.dialog_forgot_password_close_button).performClick();
            ProgramRun.idle();
        }
        // Once the monitor is released the late reply arrives; the check then makes sure it does
        // not bring the dialog back.
        ProgramRun.settle();
        ProgramRun.idle();
        assertNull(mMain.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    // ---- the program's start and a booking ----

    /** Starts the program, signs in a new rider of a company with one car, and books a ride. */
    private long startAndBook(String who, boolean withDestination, boolean shared) throws Exception {
        mServer = ProgramRun.server();
        // Both addresses are registered with the geocoder so that the tracker and the map can name
        // the pickup and destination.
        ProgramRun.mapServices().addAddress("Main Street 1", FROM_LAT, FROM_LON);
        ProgramRun.mapServices().addAddress("Harbour Road 9", TO_LAT, TO_LON);
        mCompany = ++sCompany;
        mServer.addProvider(mCompany, mCompany, "Cab Co " + mCompany, mCompany, FROM_LAT, FROM_LON);
        // The car is placed 0.001° north and east of the pickup, about 125 m away.
        mCar = mServer.addVehicle(mCompany, 42, "CAB" + mCompany, FROM_LAT + 0.001, FROM_LON + 0.001);
        mCar.driverPhone = "+4670" + mCompany + "0042";
        mCar.driverAvatar = "d" + mCompany;
        String email = "t9-" + who + "@example.com";
        // The rider's phoneStatus is set to 1 on the user the server returns.
        mServer.addUser(email, "pw", "t9", who, "+4670" + mCompany + "0001", "SE").phoneStatus = 1;

        mMain = ProgramRun.startActivity();
        mApp = (BaseApp) mMain.getApplication();
        mApp.getClientSessionManager().login(email, "pw");
        until(() -> mApp.getClientSessionManager().isSessionOpen());
        // startAndBook must run before any other helper, since book() and the waits read the
        // fields set above.
        return book(withDestination, shared);
    }

    /** Books a ride the way the booking screen does: the screen itself takes the reply. */
    private long book(boolean withDestination, boolean shared) throws Exception {
        // Only navigates when the booking screen is not already on top, as after a cancel or after
        // visiting the bookings list.
        if (!(top() instanceof BookingFlowFragmentNew)) {
            clickText(mMain.findViewById(R.id.drawer_recycler), "Make booking");
            until(() -> top() instanceof BookingFlowFragmentNew);
        }
        // The booking screen is passed as the response handler, so the screen itself handles the
        // server's reply and opens the tracker.
        BookerManager.BookerResponseHandler bookingScreen = (BookingFlowFragmentNew) top();
        JSONObject job = ClientJob.createDefault().toJSON();
        job.put("company_id", mCompany);
        // Three passengers and two bags go into the job's tags; the tracker shows the bag count.
        job.getJSONObject("extra").getJSONObject("tags").put("passengers", 3).put("bags", 2);
        JSONObject route = new JSONObject().put("from", new JSONObject().put("lat", FROM_LAT).put("lon", FROM_LON))
                .put("from_text", "Main Street 1").put("route_points", new JSONArray());
        if (withDestination) {
            // A destination comes with a fixed dist of 3000; without it the tracker offers to set
            // one later.
            route.put("to", new JSONObject().put("lat", TO_LAT).put("lon", TO_LON)).put("to_text", "Harbour Road 9").put("dist", 3000);
        }
        job.put("route", route);
        // The last job id is taken before booking, so the wait can tell the new job from earlier
        // ones.
        long last = mServer.lastJobId();
        if (shared) {
            // The shared variant goes through the longer book call with options that turn
            // verify_changes off.
            mApp.getBookerManager().book(job, new JSONObject().put("verify_changes", false), null, null, bookingScreen);
        } else {
            mApp.getBookerManager().book(job, null, bookingScreen);
        }
        // Waits for both the tracker on screen and a new job id on the server, then returns that
        // id.
        until(() -> top() instanceof RideTrackerFragment && mServer.lastJobId() != last);
        return mServer.lastJobId();
    }

    /** The rating dialog that comes up when the ride closes: once it shows the driver, Close. */
    private void closeRatingDialog() throws InterruptedException {
        DialogFragment rate = ratingDialog();
        rate.getDialog().findViewById(R.id.dialog_forgot_password_close_button).performClick();
        // Closing succeeds once no fragment is left under the "dialog" tag.
        until(() -> mMain.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** The rating dialog, once it shows the driver's name and picture. */
    private DialogFragment ratingDialog() throws InterruptedException {
        until(() -> mMain.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment rate = (DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog is ready only when it shows the driver with this car's callsign and the
        // driver image has a click listener, which the driver's details bring.
        until(() -> rate.getDialog() != null && texts(rate.getDialog().getWindow().getDecorView()).contains("Driver " + mCar.callsign)
                && rate.getDialog().findViewById(R.id.vinfo_driver_image).hasOnClickListeners());
        return rate;
    }

    private void closeSuccessDialog() {
        // The newest dialog is taken to be the booking success pop-up; idling lets its dismissal
        // settle.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_booking_success_ok).performClick();
        ProgramRun.idle();
    }

    /** Another rider joins the shared ride from a device of their own. */
    private void joinAs(Model.User user, long jobId) throws Exception {
        // One-element array that holds the session cookie between the login and the join requests.
        String[] cookie = {null};
        post("user", "login", new JSONObject().put("email", user.email).put("pwd", user.pwd), cookie);
        JSONObject job = new JSONObject().put("company_id", mCompany)
                .put("route", new JSONObject().put("from", new JSONObject().put("lat", FROM_LAT + 0.001).put("lon", FROM_LON + 0.001)));
        String reply = post("booker", "joinjob", new JSONObject().put("shared_job_id", jobId).put("job", job), cookie);
        // A retcode of 0 in the reply marks the join as accepted; on failure the reply is shown.
        assertTrue(reply, reply.contains("\"retcode\":0"));
    }

    private String post(String service, String method, JSONObject data, String[] cookie) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "https://127.0.0.1:" + mServer.port() + "/TaxiServer/" + service).openConnection();
        c.setDoOutput(true);
        if (cookie[0] != null) {
            c.setRequestProperty("Cookie", cookie[0]);
        }
        // The body is a JSON object holding the method name and its data, encoded in UTF-8.
        c.getOutputStream().write(new JSONObject().put("method", method).put("data", data).toString().getBytes("UTF-8"));
        // Reading a header completes the request; only the name=value part of Set-Cookie, before
        // the first ";", is kept for the next call.
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie[0] = set.split(";")[0];
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The rating the server keeps for the job (the stand-in has no look-up of its own for it). */
    private Object ratingOnServer(long jobId) throws Exception {
        // Reads the server's private jobs map and the job's rating field by reflection; the value
        // is returned as stored.
        java.lang.reflect.Field jobs = DispatchServer.class.getDeclaredField("jobs");
        jobs.setAccessible(true);
        Object job = ((java.util.Map<?, ?>) jobs.get(mServer)).get(jobId);
        java.lang.reflect.Field rating = job.getClass().getDeclaredField("rating");
        rating.setAccessible(true);
        return rating.get(job);
    }

    // ---- screens ----

    /** Opens drawer item 2 the way a user does: a tap on "Booked rides" in the drawer. */
    private void openBookedRides() throws InterruptedException {
        // The drawer tap goes through clickText, which climbs to the first clickable ancestor of
        // the label.
        clickText(mMain.findViewById(R.id.drawer_recycler), "Booked rides");
        until(() -> top() instanceof MyBookingsFragment);
    }

    private ViewGroup activeList() {
        return (ViewGroup) mMain.findViewById(R.id.activeBookingsListView);
    }

    /**
     * Lets the main thread take the server's replies until the condition holds (30 s at most),
     * moving the looper's clock on so that the trackers' timed polls run; the failure names what
     * the screen showed.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before the first idle, so a condition that already holds
        // returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure lists the visible texts of the main activity, to show which screen
                // the test was stuck on.
                throw new AssertionError("condition not reached in 30 s; screen: " + ProgramRun.visibleTexts(mMain));
            }
            // Advances the looper's clock by 100 ms per round so timed polls run; the 20 ms sleep
            // gives server threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Fragment top() {
        // The fragment in the main container stands for the screen the user sees.
        return mMain.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean shows(String text) {
        return ProgramRun.visibleTexts(mMain).contains(text);
    }

    /**
     * Depth-first: at the first TextView with exactly this text, climbs to the nearest clickable
     * ancestor and clicks it; returns whether a click was made, or false when no such text exists.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            // When no ancestor is clickable, the top view of the tree is clicked anyway.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Keeps only shown TextViews with non-blank text, trimmed, unlike the collector in the map
        // tests, which takes every text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
