/*
 * Drives the host activity through its main jobs from a fresh program start: the opening screen
 * and drawer, switching screens from drawer rows, a progress dialog with Back handling, the Google
 * API client across the lifecycle, the signal screen's frame cycle, and the enlarged driver
 * picture. Each test asks ProgramRun for a started activity, acts on real views, and idles the
 * main looper before asserting, so posted UI work has run. The private helpers find views by text
 * or id by walking the view tree down (text) or up (parentWithId, clickableParent); screen reads
 * whatever fragment currently fills the container.
 */
package com.cyridor.app.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.base.fragment.MapSearchFragment;
import com.cyridor.app.base.fragment.SigninFragment;
import com.cyridor.app.managers.InterfaceManager;
import com.cyridor.app.sharedresources.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Model;

/** The host activity's jobs, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HostJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        ProgramRun.settle();
    }

    /** The launcher opens on drawer item 1 "Make booking", drawer open, toolbar header set. */
    @Test
    public void mainScreenOpensOnMakeBookingWithDrawerAndToolbar() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();

        assertTrue(screen(activity) instanceof BookingFlowFragmentNew);
        assertEquals("Make booking", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));
        assertTrue(row(activity, "Make booking").isSelected());
        assertTrue(ProgramRun.visibleTexts(activity).contains("Sign in"));
    }

    /** Drawer rows switch screens; signed-out rows are dimmed and dead; a web link opens its URL. */
    @Test
    public void drawerSwitchesScreensAndOpensBrandedWebLink() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.navigation_drawer);

        // Signed out: "Booked rides" is dimmed and a tap does nothing.
        View bookedRides = row(activity, "Booked rides");
        // The signed-out dim is checked as an exact alpha of 0.4 with a small float tolerance.
        assertEquals(0.4f, bookedRides.getAlpha(), 0.001f);
        // performClick returns false only when no click listener ran, so this proves the row has
        // no handler while signed out, and the screen below is unchanged.
        assertFalse(bookedRides.performClick());
        assertTrue(screen(activity) instanceof BookingFlowFragmentNew);

        row(activity, "Sign in").performClick();
        ProgramRun.idle();
        assertTrue(screen(activity) instanceof SigninFragment);
        assertTrue(activity.findViewById(R.id.emailEditText).isShown());

        // The drawer is opened and the looper idled before the next row tap, so the tap reaches a
        // drawer in its open state.
        drawer.openDrawer(drawerView);
        ProgramRun.idle();
        row(activity, "Make booking").performClick();
        ProgramRun.idle();
        assertTrue(screen(activity) instanceof BookingFlowFragmentNew);

        // The branded web link (default_branding_settings.json) opens in the browser.
        drawer.openDrawer(drawerView);
        ProgramRun.idle();
        row(activity, "Terms of service").performClick();
        // getNextStartedActivity hands back the intent the activity tried to start; the link
        // leaves the container's fragment in place, as the last assertion shows.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.com/terms", browse.getDataString());
        assertTrue(screen(activity) instanceof BookingFlowFragmentNew);
    }

    /**
     * A progress dialog shown through InterfaceManager on the host, and Back: the address bar's
     * registered BackButtonCatcher takes Back first, then Back pops the map off the back stack.
     */
    @Test
    public void progressDialogShowsOnHostAndBackCatcherTakesBackFirst() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        InterfaceManager interfaceManager = ((BaseApp) activity.getApplication()).getInterfaceManager();

        // As the address bar shows it while a place lookup is slow; the dots grow every 500 ms.
        String finding = activity.getString(R.string.Finding_location);
        // The same tag string must be passed to hideProgressDialog below, since showing and hiding
        // are matched by that tag.
        interfaceManager.showProgressDialog("T5", finding, false, null, "\uf1c3");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances the paused main looper's clock by 1100 ms so the dialog's posted dot updates
        // run; the assertion expects exactly one dot appended to the text at that point.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_progress_text_view_info);
        assertEquals(finding + ".", info.getText().toString());
        interfaceManager.hideProgressDialog("T5");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // "Set pickup" opens the map with the address bar; tapping the bar opens the search.
        clickableParent(text(activity.findViewById(R.id.container), "Set pickup")).performClick();
        ProgramRun.idle();
        Fragment map = screen(activity);
        assertTrue(map instanceof MapSearchFragment);
        View search = map.getView().findViewById(R.id.view_address_search_edit_text_search);
        map.getView().findViewById(R.id.view_address_search_button_address_search).performClick();
        ProgramRun.idle();
        assertTrue(search.isShown());

        // The first Back is taken by the address bar's catcher: the same map fragment stays on
        // screen and only the search field is hidden. Swapping these two Back steps would break
        // both assertions.
        activity.onBackPressed();
        ProgramRun.idle();
        assertSame(map, screen(activity));
        assertFalse(search.isShown());

        // The second Back, with the search closed, pops the map and the booking fragment returns.
        activity.onBackPressed();
        ProgramRun.idle();
        assertTrue(screen(activity) instanceof BookingFlowFragmentNew);
    }

    /** The host's Google API client connects once started and disconnects when stopped. */
    @Test
    public void googleApiClientFollowsHostLifecycle() throws Exception {
        ProgramRun.startApp();
        // Only create() runs here, so the activity exists without onStart and its client is
        // present but not yet connected.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        BaseActivity activity = controller.get();
        assertFalse(activity.getGoogleApiClient().isConnected());

        controller.start().postCreate(null).resume().visible();
        // The connection is checked after idling, while the disconnect below is asserted with no
        // idle, so it must happen within stop().
        ProgramRun.idle();
        assertTrue(activity.getGoogleApiClient().isConnected());
        assertEquals(GoogleAPIActionBarActivity.GoogleAPIState.CONNECTED, activity.getGoogleAPIState());

        controller.pause().stop();
        assertFalse(activity.getGoogleApiClient().isConnected());
        assertEquals(GoogleAPIActionBarActivity.GoogleAPIState.DISCONNECTED, activity.getGoogleAPIState());

        // A restart through start and resume connects the same client again.
        controller.restart().start().resume();
        ProgramRun.idle();
        assertTrue(activity.getGoogleApiClient().isConnected());
    }

    /** The signal screen shows the brand's texts and colours and cycles its frames. */
    @Test
    public void signalScreenCyclesBrandedFrames() throws Exception {
        BaseActivity host = ProgramRun.startActivity();
        // setup() runs create, start, postCreate, resume and visible, so the frame handler is
        // already posting when the assertions begin.
        SignalActivity signal = Robolectric.buildActivity(SignalActivity.class,
                new Intent(host, SignalActivity.class)).setup().get();

        View frame0 = signal.findViewById(R.id.act_signal_0_layout);
        View frame1 = signal.findViewById(R.id.act_signal_1_layout);
        // Backgrounds are compared as packed ARGB ints, so both frames must use plain
        // ColorDrawable backgrounds or the cast fails.
        assertEquals(0xFFFFEB3B, ((ColorDrawable) frame0.getBackground()).getColor());
        assertEquals(0xFF212121, ((ColorDrawable) frame1.getBackground()).getColor());
        assertEquals("TAXI", ((TextView) signal.findViewById(R.id.signal_TextView01)).getText().toString());
        assertEquals("PLEASE STOP", ((TextView) signal.findViewById(R.id.signal_TextView03)).getText().toString());
        assertTrue(frame0.isShown());
        assertFalse(frame1.isShown());

        // After one 800 ms step the shown frame moves from 0 to 1.
        shadowOf(signal.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(frame0.isShown());
        assertTrue(frame1.isShown());
        for (int frame = 2; frame <= 6; frame++) {
            shadowOf(signal.getMainLooper()).idleFor(Duration.ofMillis(800));
            // Each further 800 ms step advances mState by one and wraps after 5: with frame = 6
            // the expected state is 6 % 6 = 0, which is why frame 0 is shown again after the loop.
            assertEquals(frame % 6, signal.mState);
        }
        assertTrue(frame0.isShown());
    }

    /** The enlarged driver picture loads from the server's /avatar/ path; no avatar, no screen. */
    @Test
    public void driverPictureEnlargesFromAvatarHash() throws Exception {
        BaseActivity host = ProgramRun.startActivity();
        Model.Vehicle vehicle = ProgramRun.server().addVehicle(7, 501, "T5CAB", 59.33, 18.06);
        // The vehicle's avatar hash matches the "avatar" extra passed to the activity below.
        vehicle.driverAvatar = "t5driverface";

        DriverEnlargeActivity enlarge = Robolectric.buildActivity(DriverEnlargeActivity.class,
                new Intent(host, DriverEnlargeActivity.class).putExtra("avatar", "t5driverface")).setup().get();
        final ImageView image = (ImageView) enlarge.findViewById(R.id.vinfo_driver_image);
        // Waits for a bitmap exactly 64 pixels wide, so any other drawable, or a bitmap of another
        // width, keeps the wait going.
        ProgramRun.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        // A tap anywhere on the root layout finishes the screen.
        enlarge.findViewById(R.id.root_linear_layout).performClick();
        assertTrue(enlarge.isFinishing());

        // Without an "avatar" extra only create() is run; the activity is already finishing there
        // and its image view was never inflated.
        DriverEnlargeActivity empty = Robolectric.buildActivity(DriverEnlargeActivity.class,
                new Intent(host, DriverEnlargeActivity.class)).create().get();
        assertTrue(empty.isFinishing());
        assertNull(empty.findViewById(R.id.vinfo_driver_image));
    }

    /**
     * Returns the fragment that currently fills the container, which after Back or a drawer tap is
     * the new top screen.
     */
    private static Fragment screen(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer row whose title is the text. */
    private static View row(BaseActivity activity, String title) {
        // Searches only inside the navigation drawer, so a screen text equal to a row title cannot
        // be picked by mistake.
        View drawer = activity.findViewById(R.id.navigation_drawer);
        TextView text = text(drawer, title);
        assertNotNull("no drawer row " + title, text);
        // The matched text is a child of the row; the row itself, found by its drawerlistitem id,
        // carries the click handler and the selected state.
        return parentWithId(text, R.id.drawerlistitem);
    }

    /**
     * Walks up parents until the id matches; if no ancestor has it, the walk runs off the view
     * tree and ends in an exception instead of returning null.
     */
    private static View parentWithId(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Same upward walk, stopping at the first view with a click listener; the view passed in is
     * tested first.
     */
    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given string, or null; matching is exact, so case or extra spaces make it miss.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
