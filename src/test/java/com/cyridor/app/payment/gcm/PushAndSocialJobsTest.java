/*
 * Runs the whole app under Robolectric from its launch and checks push handling, shared-ride
 * verification, posting about a ride, branding persistence and phone-state logging. The tests sign
 * in and book through the real screens by finding and clicking visible text, against the dispatch
 * server that ProgramRun runs locally. Pushes go in through deliverPush as c2dm RECEIVE
 * broadcasts, and deliverPush then runs the started GcmMessageHandler by hand. The resulting
 * notification, id 100 in every test, is read back from the shadow NotificationManager, and its
 * content intent is opened as a fresh activity. seededServer seeds the server only while its
 * marker user is absent, and newUser gives each account a unique e-mail.
 */
package com.cyridor.app.payment.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.BrandingManager;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.activity.VerifySharedJobActivity;
import com.cyridor.app.base.fragment.RideTrackerFragment;
import com.cyridor.app.managers.GcmManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.services.SettingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import standin.DispatchServer;

/**
 * Pushes, shared-ride verification, sharing a ride, branding refresh and the phone-state
 * receiver, each from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushAndSocialJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        // Being an @After method, this also runs when a test's assertion fails, so the next test
        // never starts with replies still on the way.
        ProgramRun.settle();
    }

    @Test
    public void signingInRegistersForPushAndBookingsCarryTheRegistrationId() throws Exception {
        DispatchServer server = seededServer();
        BaseActivity activity = ProgramRun.startActivity();
        signIn(activity, newUser(server, "push-i1"));

        // The empty default makes a missing registration fail the assertion below instead of
        // throwing here.
        String regid = app().getSharedPreferences("Activity", Context.MODE_PRIVATE).getString(GcmManager.PROPERTY_REG_ID, "");
        // The register method shown returns the package name, a colon and the sender ids joined by
        // commas. With one sender id, the gcm_project_number string, no comma appears.
        assertEquals("com.cyridor.asupertaxi.app:" + app().getString(R.string.gcm_project_number), regid);

        long jobId = book(activity, server, false);
        // The booking sent to the server carries the push target in notify: platform 1 and, as
        // data, the same registration id the app stored.
        JSONObject notify = server.jobJSON(jobId).getJSONObject("notify");
        assertEquals(1, notify.getInt("platform"));
        assertEquals(regid, notify.getString("data"));
    }

    @Test
    public void gcmReceiveBroadcastIsHandedToTheMessageHandler() throws Exception {
        ProgramRun.startActivity();
        // The returned intent is the one that started GcmMessageHandler, so the push's own extras
        // can be checked on it.
        Intent started = deliverPush("action", "JOB_UPDATED", "job_id", "0");
        assertEquals("JOB_UPDATED", started.getStringExtra("action"));
        // A JOB_UPDATED push posts notification 100 with the ride-updated text, even for job id 0.
        assertEquals(app().getString(R.string._ride_updated), shadowOf(notification(100)).getContentText().toString());

        // A send-error message is dropped: nothing is posted.
        notificationManager().cancelAll();
        // With message_type set to send_error, getMessageType returns that type instead of "gcm",
        // and the handler posts nothing. Clearing the notifications first makes the size of 0
        // below count only this push.
        deliverPush("message_type", "send_error", "action", "JOB_UPDATED", "job_id", "0");
        assertEquals(0, shadowOf(notificationManager()).size());
    }

    @Test
    public void rideUpdatedPushRefreshesJobsAndItsNotificationOpensTheRide() throws Exception {
        DispatchServer server = seededServer();
        BaseActivity activity = ProgramRun.startActivity();
        signIn(activity, newUser(server, "push-i3"));
        long jobId = book(activity, server, false);
        // Straight after booking, no driver is assigned yet (0), so only the push below can change
        // this value.
        assertEquals(0, app().getBookerManager().getMyJobsTracker().getStampedJob(jobId).mJob.mAccount.mAssignedDriver);

        // This changes the job on the server only. The client's copy changes only after the push
        // makes it fetch again.
        server.advanceJob(jobId);
        deliverPush("action", "JOB_UPDATED", "job_id", String.valueOf(jobId));
        // idleUntil keeps running the main looper until the tracked job shows a non-zero driver.
        ProgramRun.idleUntil(() -> app().getBookerManager().getMyJobsTracker().getStampedJob(jobId).mJob.mAccount.mAssignedDriver != 0);

        // getSavedIntent unwraps the notification's PendingIntent to the Intent that tapping it
        // would start.
        Intent open = shadowOf(notification(100).contentIntent).getSavedIntent();
        assertEquals(CyriDorBase.class.getName(), open.getComponent().getClassName());
        CyriDorBase opened = Robolectric.buildActivity(CyriDorBase.class, open).setup().get();
        ProgramRun.idle();
        // The ride tracker in R.id.container shows the intent led to the booked ride, not to the
        // start screen.
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RideTrackerFragment);
        List<String> texts = ProgramRun.visibleTexts(opened);
        // The message lists every visible text, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.contains("Vehicle assigned") && texts.contains("Centralplan 15, Stockholm"));
    }

    @Test
    public void passengerAskingToJoinMySharedRideIsAccepted() throws Exception {
        DispatchServer server = seededServer();
        BaseActivity activity = ProgramRun.startActivity();
        signIn(activity, newUser(server, "share-owner"));
        // Passing true turns on ride sharing with verification, so a join request waits for the
        // owner to answer.
        long jobId = book(activity, server, true);

        // Another passenger asks to join, through the server's own booker API.
        String rider = newUser(server, "share-rider");
        // The rider logs in over HTTP as a second client would; the cookie returned authenticates
        // the join call.
        String cookie = call("user", "login", new JSONObject().put("email", rider).put("pwd", "secret1"), null);
        // Parsing the text again gives a separate object, so the removals below leave the server's
        // own job untouched.
        JSONObject job = new JSONObject(server.jobJSON(jobId).toString());
        job.remove("id");
        job.remove("share_criteria");
        call("booker", "joinjob", new JSONObject().put("shared_job_id", jobId).put("job", job), cookie);
        // The server keeps the request PENDING until the owner answers. Its id goes into the push
        // as verify_client_id.
        long entry = server.lastJoinRequest().id;
        assertEquals("PENDING", server.lastJoinRequest().state);

        deliverPush("action", "VERIFY_REQUEST", "job_id", String.valueOf(jobId), "verify_client_id", String.valueOf(entry));
        Intent open = shadowOf(notification(100).contentIntent).getSavedIntent();
        assertEquals(VerifySharedJobActivity.class.getName(), open.getComponent().getClassName());

        // The controller is kept so the screen can be paused, stopped and destroyed once it has
        // finished.
        ActivityController<VerifySharedJobActivity> screen = Robolectric.buildActivity(VerifySharedJobActivity.class, open).setup();
        VerifySharedJobActivity verify = screen.get();
        // The accept button is only waited for until it shows, after the request details have
        // loaded.
        ProgramRun.idleUntil(() -> verify.findViewById(R.id.verifyAcceptButton).isShown());
        // "Pat" is the first name newUser gives every account, and the last name is the name
        // passed in.
        assertTrue(ProgramRun.visibleTexts(verify).contains("Pat share-rider"));
        verify.findViewById(R.id.verifyAcceptButton).performClick();
        ProgramRun.idleUntil(verify::isFinishing);
        // After destroy, neither tracker may still hold the screen as a listener. listeners reads
        // their private mListeners field to check this.
        screen.pause().stop().destroy();
        assertFalse("the closed screen hears no more", listeners(app().getBookerManager().getMyJobsTracker()).contains(verify)
                || listeners(app().getBookerManager().getPendingTracker().getActiveJobTracker()).contains(verify));
        assertEquals("ACCEPTED", server.lastJoinRequest().state);
        // It must be the same request that was accepted, not a new one.
        assertEquals(entry, server.lastJoinRequest().id);
        // Answering the request also removes notification 100.
        assertEquals(null, shadowOf(notificationManager()).getNotification(100));
    }

    @Test
    public void phoneStateBroadcastLogsTheCall() throws Exception {
        // startApp is enough here: only the application and its broadcast receiver are needed, not
        // a screen.
        ProgramRun.startApp();
        // The expected log below shows two stages. This broadcast, which carries a number but no
        // state extra, yields an idle entry with a null number plus the number line. Ringing then
        // idle, set below, yields ringing, idle and a missed-call entry.
        app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "+46701112233"));
        ProgramRun.idle();
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // Call states are pushed through the shadow telephony manager to the phone-state listener.
        // Ringing comes first, then idle with an empty number.
        shadowOf(telephony).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "+46701112233");
        shadowOf(telephony).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, "");
        List<String> logged = new java.util.ArrayList<String>();
        // ShadowLog keeps every log call; only entries under the NetworkTest tag are compared.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("NetworkTest")) {
            logged.add(item.msg);
        }
        assertEquals(java.util.Arrays.asList("CALL_STATE_IDLE ==> null", "Phone Number: +46701112233", "CALL_STATE_RINGING ==> +46701112233",
                "CALL_STATE_IDLE ==> +46701112233", "CALL_STATE_REJECT_MISSED ==> +46701112233"), logged);
    }

    @Test
    public void brandingRefreshIsSavedForTheNextLaunch() throws Exception {
        DispatchServer server = ProgramRun.server();
        // The path is relative to the working directory of the test run. The served settings then
        // differ from the bundled ones only in social_sharing_enabled.
        String bundled = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/main/assets/default_branding_settings.json")), "UTF-8");
        server.setBranding(new JSONObject(bundled).put("social_sharing_enabled", false));
        try {
            ProgramRun.startApp();
            // At startup the manager still holds the bundled value true; the server's false
            // arrives afterwards.
            assertEquals(true, app().getBrandingManager().settings.social_sharing_enabled);
            java.io.File saved = new java.io.File(app().getFilesDir(), "branding_settings.json");
            // The app writes the downloaded settings to branding_settings.json in its files
            // directory; the test waits for that file.
            ProgramRun.idleUntil(saved::exists);
            assertEquals(false, new JSONObject(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"))
                    .getBoolean("social_sharing_enabled"));
        } finally {
            // In finally, so later tests get the server's default branding even if an assertion
            // above fails.
            server.setBranding(null);
        }
        // The next launch reads the saved copy.
        assertEquals(false, new BrandingManager(app(), new SettingService(null, 0)).settings.social_sharing_enabled);
    }

    @Test
    public void sharingMyRideWithoutFacebookSessionSaysThePostFailed() throws Exception {
        DispatchServer server = seededServer();
        BaseActivity activity = ProgramRun.startActivity();
        signIn(activity, newUser(server, "social"));
        long jobId = book(activity, server, false);
        server.advanceJob(jobId);
        server.advanceJob(jobId); // the taxi is on its way: a booked and a waiting post
        deliverPush("action", "JOB_UPDATED", "job_id", String.valueOf(jobId));
        // Opening the JOB_UPDATED notification lands on the ride tracker, as in the ride-updated
        // test.
        CyriDorBase opened = Robolectric.buildActivity(CyriDorBase.class,
                shadowOf(notification(100).contentIntent).getSavedIntent()).setup().get();
        // Both the callout state text and a shown share button are required before clicking.
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(opened).contains(opened.getString(R.string.job_state_callout))
                && opened.findViewById(R.id.fragment_track_ride_pane_fb_share).isShown());
        opened.findViewById(R.id.fragment_track_ride_pane_fb_share).performClick();
        ProgramRun.idle();
        // The share choices are shown by the DialogFragment tagged "dialog".
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment)
                opened.getSupportFragmentManager().findFragmentByTag("dialog");
        // Each post choice appears as one visible text in the dialog's view tree.
        List<String> posts = texts(share.getDialog().getWindow().getDecorView());
        // The booked post ends with a pickup time, so it is matched by prefix. The null from
        // orElse makes the next assertion fail with the whole list.
        String post = posts.stream().filter(t -> t.startsWith("I booked a ride with City Taxi, and I'm expected to be picked up ")).findFirst().orElse(null);
        assertTrue(posts.toString(), post != null);
        assertTrue(posts.toString(), posts.stream().anyMatch(t -> t.startsWith("I'm waiting for a ride. It's a ride from City Taxi")));
        // Resetting first means the latest toast can only come from the click below.
        org.robolectric.shadows.ShadowToast.reset();
        assertTrue(clickText(share.getDialog().getWindow().getDecorView(), post));
        ProgramRun.idle();
        // Without a signed-in session on the social network, the post fails and a toast says so.
        assertEquals(app().getString(R.string.facebook_post_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the tree depth-first, parents before children. Because isShown is checked first, a
     * hidden view drops its whole subtree. Each text is trimmed, and blank ones are skipped.
     */
    private static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<String>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Sends a GCM push as the c2dm RECEIVE broadcast, then runs the service the receiver started. */
    private static Intent deliverPush(String... extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.cyridor.asupertaxi.app");
        // Extras come in key, value pairs. An odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) push.putExtra(extras[i], extras[i + 1]);
        app().sendBroadcast(push);
        // Idling lets the receiver handle the broadcast and start the service.
        ProgramRun.idle();
        // getNextStartedService removes the oldest started-service intent from the shadow's queue,
        // so each push uses up one entry.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started IntentService by itself, so the handler is created
        // here and onHandleIntent is called on this thread.
        GcmMessageHandler handler = Robolectric.buildIntentService(GcmMessageHandler.class, started).create().get();
        handler.onHandleIntent(started);
        // A second idle runs whatever the handler posted, such as notifications and server
        // requests.
        ProgramRun.idle();
        return started;
    }

    /** The listeners a job tracker tells of its events. */
    private static List<?> listeners(Object tracker) throws Exception {
        // getDeclaredField looks only at the tracker's own class; a field declared in a superclass
        // would throw NoSuchFieldException.
        java.lang.reflect.Field f = tracker.getClass().getDeclaredField("mListeners");
        f.setAccessible(true);
        return (List<?>) f.get(tracker);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(int id) {
        // The shadow returns null when no notification has this id, and the assertion message then
        // names the id.
        Notification n = shadowOf(notificationManager()).getNotification(id);
        assertTrue("notification " + id, n != null);
        return n;
    }

    /** A call to the dispatch server as another client would make it; returns the session cookie. */
    private static String call(String service, String method, JSONObject data, String cookie) throws Exception {
        // The server listens on loopback at the port ProgramRun reports, with one path per service
        // under /TaxiServer/.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "https://127.0.0.1:" + ProgramRun.server().port() + "/TaxiServer/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/plain");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(new JSONObject().put("method", method).put("data", data).toString().getBytes("UTF-8"));
        // With the \A delimiter, Scanner returns the whole reply as a single token.
        String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Any non-zero retcode fails, with the full reply as the message.
        assertEquals(reply, 0, new JSONObject(reply).getInt("retcode"));
        String set = c.getHeaderField("Set-Cookie");
        // Keeps only name=value, dropping cookie attributes after the first ';'. Without a new
        // Set-Cookie, the cookie passed in is returned, which is null on a first login that sets
        // none.
        return set != null ? set.split(";")[0] : cookie;
    }

    private static BaseApp app() {
        return (BaseApp) RuntimeEnvironment.getApplication();
    }

    private static DispatchServer seededServer() throws Exception {
        DispatchServer server = ProgramRun.server();
        // Locking on the class makes the check and the seeding one step, so the server is seeded
        // at most once; the marker user records that it was.
        synchronized (PushAndSocialJobsTest.class) {
            if (server.user("seeded-by-push-tests@example.com") == null) {
                ProgramRun.seed(server);
                server.addUser("seeded-by-push-tests@example.com", "x", "S", "S", "+46700000000", "SE");
            }
        }
        return server;
    }

    private static int sUsers;

    /** A verified account with a unique e-mail. */
    private static String newUser(DispatchServer server, String name) {
        // The counter, the nano time and the name together keep the address unique on a server
        // that outlives a single test.
        String email = name + "-" + (++sUsers) + "-" + System.nanoTime() + "@example.com";
        // Uses the password that signIn and call send. The phone number's tail is 1000000 plus the
        // counter, so the third account's number ends in 1000003.
        server.addUser(email, "secret1", "Pat", name, "+4670" + (1000000 + sUsers), "SE").phoneStatus = 1;
        return email;
    }

    private static void signIn(BaseActivity activity, String email) {
        assertTrue(clickText(activity.getWindow().getDecorView(), "Sign in"));
        ProgramRun.idle();

        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        EditText pwd = (EditText) activity.findViewById(R.id.passwordEditText);
        pwd.setText("secret1");
        // IME_ACTION_GO on the password field submits the form, as the keyboard's go key would.
        pwd.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Waits for both an open session and the "Set pickup" text, so booking can start right
        // away.
        ProgramRun.idleUntil(() -> app().getClientSessionManager().isSessionOpen()
                && ProgramRun.visibleTexts(activity).contains("Set pickup"));
    }

    /** Picks up at the map centre and confirms; with share, offers the ride to share with verification. */
    private static long book(BaseActivity activity, DispatchServer server, boolean share) throws Exception {
        // The id is taken before confirming, so the wait below can tell when a new job exists.
        long before = server.lastJobId();
        assertTrue(clickText(activity.getWindow().getDecorView(), "Set pickup"));
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).contains("Centralplan 15, Stockholm"));
        activity.findViewById(R.id.fragment_map_search_button_pick_me_up_here).performClick();
        ProgramRun.idle();
        // Back returns to the booking flow, whose confirm button the next wait looks for.
        activity.onBackPressed();
        ProgramRun.idleUntil(() -> activity.findViewById(R.id.fragment_booking_flow_button_confirm) != null
                && activity.findViewById(R.id.fragment_booking_flow_button_confirm).isShown());
        if (share) {
            RecyclerView cards = (RecyclerView) activity.findViewById(R.id.fragment_booking_flow_recycler_view_cards);
            // Scrolling to position 4 brings the rideshare card into layout so findViewById can
            // reach it.
            cards.scrollToPosition(4);
            ProgramRun.idle();
            View enabled = activity.findViewById(R.id.booking_flow_card_rideshare_is_enabled);
            while (!enabled.isClickable()) enabled = (View) enabled.getParent();
            enabled.performClick();
            ProgramRun.idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.dialog_booking_rideshare_enabled).performClick();
            // Turns on sharing, then verification, then confirms, so a join request has to be
            // accepted by the owner.
            dialog.findViewById(R.id.dialog_booking_rideshare_require_verification).performClick();
            dialog.findViewById(R.id.dialog_booking_rideshare_ok_button).performClick();
            ProgramRun.idle();
        }
        activity.findViewById(R.id.fragment_booking_flow_button_confirm).performClick();
        // The server has the job first; the next wait also needs the client's tracker to hold it.
        ProgramRun.idleUntil(() -> server.lastJobId() != before);
        long jobId = server.lastJobId();
        ProgramRun.idleUntil(() -> app().getBookerManager().getMyJobsTracker().getStampedJob(jobId) != null);
        return jobId;
    }

    /**
     * Searches depth-first through shown views only, for a text equal to the given one after
     * trimming. It clicks the first match's nearest clickable ancestor and returns that click's
     * result.
     */
    private static boolean clickText(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
