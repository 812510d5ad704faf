/*
 * Robolectric tests drive the booking screen through its views as a user would, then check the
 * booking manager, the visible texts and the jobs held by the DispatchServer. Each test first
 * calls startSignedIn, which seeds companies, a car and places on its first call, starts the
 * activity and signs in a new user. Taps go through click and clickText, views are found by their
 * exact trimmed text among shown views, and private fields are read by reflection. All waiting
 * goes through waitFor, which polls a condition while moving the main looper's clock forward in 50
 * ms steps.
 */
package com.cyridor.app.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.dialog.BookingFlowCompanyDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowDateDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowExtraDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowExtraShareDialogFragment;
import com.cyridor.app.base.dialog.BookingFlowInfoDialogFragment;
import com.cyridor.app.base.dialog.CustomConfirmDialog;
import com.cyridor.app.base.dialog.HailWaitForDriverResponseDialog;
import com.cyridor.app.live.VehicleItemMap;
import com.cyridor.app.sharedresources.R;
import com.google.android.gms.location.places.Places;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DispatchServer;
import standin.map.PlainMapFragment;

/**
 * A booking composed on the booking screen the program starts on, its cards and their dialogs,
 * sent to the stand-in server and followed on the tracker.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        // Also called directly in the hail test, so that the user's cancel reaches the server
        // before the driver's reply is sent.
        ProgramRun.settle();
    }

    /** Provider 81 "Blue Cabs" (Sedan 4 seats 2 bags, Van 8 seats 6 bags), 82 "Small Cabs" (3 seats); car 81/7 "TX7". */
    private static boolean sSeeded;
    /**
     * Counts sign-ins across tests; signIn appends it to the email, the last name and the phone
     * number so each user differs.
     */
    private static int sUsers;

    /**
     * Both are set by startSignedIn, so every test must call it first: all helpers read mServer or
     * mActivity.
     */
    private DispatchServer mServer;
    private BaseActivity mActivity;

    @Test
    public void composeBookingContinueBlinksTheFirstUnfilledCardAndConfirmShowsWhenAllAreFilled() throws Exception {
        startSignedIn();
        List<String> texts = ProgramRun.visibleTexts(mActivity);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Make booking", "Set pickup", "Set destination", "As soon as possible", "Continue")));

        // With nothing filled in, Continue does not move on; it starts an animation on the first
        // unfilled card, which the view's shadow records.
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_continue));
        assertFalse("the route card blinks", shadowOf(cardOf(byText(cards(), "Set pickup"))).getAnimations().isEmpty());

        setRoute("Sergels torg", "Slussen");
        // The company card is looked up before the tap so that the same view is checked for an
        // animation afterwards.
        View company = card("Select Taxi company");
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_continue));
        assertFalse("the company card blinks", shadowOf(company).getAnimations().isEmpty());
        assertFalse(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm).isShown());

        chooseCompany("Blue Cabs");
        // Once the last required card is filled, Confirm replaces Continue.
        assertTrue(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm).isShown());
        assertFalse(mActivity.findViewById(R.id.fragment_booking_flow_button_continue).isShown());
        assertNotNull("Blue Cabs' estimate for the 1.5 km route: 5.00 + 1.50/km", card("EUR 7.23"));
    }

    @Test
    public void chooseLaterInTheTimeDialogShowsTheTimeOnTheCard() throws Exception {
        startSignedIn();
        click(card("As soon as possible"));
        View when = dialog(BookingFlowDateDialogFragment.class);
        click(when.findViewById(R.id.laterRadioButton));
        // Time and date are read from the dialog before OK, so the card can be checked for exactly
        // the same strings.
        String time = ((TextView) when.findViewById(R.id.timeTextView)).getText().toString();
        String date = ((TextView) when.findViewById(R.id.dateTextView)).getText().toString();
        click(when.findViewById(R.id.booking_flow_when_dialog_ok));

        assertTrue(app().getBookingManager().isLater());
        long ahead = app().getBookingManager().getWhen().getTimeInMillis() - System.currentTimeMillis();
        // The window of more than 25 and at most 31 minutes leaves room for time passing during
        // the test.
        assertTrue("later starts about 30 minutes ahead: " + ahead, ahead > 25 * 60000 && ahead <= 31 * 60000);
        assertNotNull(card(time));
        assertNotNull(card(date));
        assertNull(byText(cards(), "As soon as possible"));
    }

    @Test
    public void chooseVehicleTypePassengersAndBagsRefusesMorePassengersThanSeats() throws Exception {
        startSignedIn();
        setRoute("Sergels torg", "Slussen");
        click(card("Sedan"));
        View extra = dialog(BookingFlowExtraDialogFragment.class);
        clickText(extra, "Sedan");
        // The view with id dialog_booking_extra_dialog is the dialog's OK; it is kept to check
        // whether it is enabled.
        View ok = extra.findViewById(R.id.dialog_booking_extra_dialog);

        ((SeekBar) extra.findViewById(R.id.passengerAmountSeekBar)).setProgress(4); // 5 passengers in a 4-seat sedan
        // The passenger count is the seek bar progress plus one: progress 4 gives 5, one more than
        // the sedan's 4 seats, so OK is disabled.
        idle();
        assertNotNull(byText(extra, "5"));
        assertFalse("5 passengers are refused", ok.isEnabled());

        ((SeekBar) extra.findViewById(R.id.passengerAmountSeekBar)).setProgress(3);
        ((SeekBar) extra.findViewById(R.id.bagAmountSeekBar)).setProgress(1);
        // Progress 3 gives 4 passengers, which fits the 4 seats; the bag bar maps directly, so
        // progress 1 is 1 bag, within the sedan's 2.
        idle();
        assertTrue(ok.isEnabled());
        click(ok);
        // The manager is updated after the click has been handled, so the test waits for the
        // passenger count instead of reading it at once.
        waitFor(() -> app().getBookingManager().getPassengers() == 4);

        assertEquals(1, app().getBookingManager().getBags());
        assertEquals("Sedan", app().getBookingManager().getVehicleType().name);
        View card = cardOf(card("Sedan"));
        assertEquals("4", ((TextView) card.findViewById(R.id.passengerCountTextView)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.bagCountTextView)).getText().toString());
    }

    @Test
    public void chooseCompanyFromTheQueriedListWhereASmallCompanyCannotTakeTheLoad() throws Exception {
        startSignedIn();
        setRoute("Sergels torg", "Slussen");
        click(card("Sedan"));
        View extra = dialog(BookingFlowExtraDialogFragment.class);
        ((SeekBar) extra.findViewById(R.id.passengerAmountSeekBar)).setProgress(3);
        // Progress 3 means 4 passengers, more than the smaller company's 3 seats, which makes that
        // row show the seat warning.
        idle();
        click(extra.findViewById(R.id.dialog_booking_extra_dialog));

        click(card("Select Taxi company"));
        View company = dialog(BookingFlowCompanyDialogFragment.class);
        waitFor(() -> byText(company, "Small Cabs") != null);
        assertNotNull("4 passengers do not fit Small Cabs' 3 seats", byText(company, "Only 3 seats in this vehicle"));
        clickText(company, "Blue Cabs");
        // The fragment is captured before OK dismisses it, so that afterwards its absence from the
        // booker manager's listener list can be checked by reflection.
        Fragment companyDialog = mActivity.getSupportFragmentManager().findFragmentByTag(BookingFlowCompanyDialogFragment.class.getSimpleName());
        click(company.findViewById(R.id.dialog_booking_extra_dialog));

        assertFalse("the closed dialog hears no more of shared rides",
                ((List<?>) field(app().getBookerManager(), "mExistingJobsListeners")).contains(companyDialog));
        // 81 is the id the first seeded company was given in startSignedIn.
        assertEquals(81, app().getBookingManager().getProviderId());
        assertNotNull(card("Blue Cabs"));
        assertNotNull(card("Pay with cash"));
    }

    @Test
    public void choosePaymentMethodInThePaymentDialog() throws Exception {
        startSignedIn();
        setRoute("Sergels torg", "Slussen");
        chooseCompany("Blue Cabs");
        click(card("Pay with cash"));
        View pay = dialog(BookingFlowPaymentDialogFragment.class);
        clickText(pay, "Pay with cash");
        click(pay.findViewById(R.id.dialog_booking_payment_ok_button));

        // dialog returns null once no payment dialog is showing, which confirms that OK closed it.
        assertNull(dialog(BookingFlowPaymentDialogFragment.class));
        assertEquals("CASH", app().getPaymentMethodManager().getSelectedPaymentMethod().name());
        assertNotNull(card("Pay with cash"));
    }

    @Test
    public void messageToTheDriverIsKeptToWithin140Characters() throws Exception {
        startSignedIn();
        click(card("Enter information"));
        View info = dialog(BookingFlowInfoDialogFragment.class);
        EditText text = (EditText) info.findViewById(R.id.dialog_booking_info_edit_text);
        text.setText("Gate code 1234");
        // The label shows the current length over the limit: "Gate code 1234" has 14 characters.
        assertNotNull(byText(info, "Enter extra information (14/140)"));
        // A 141-character string is one over the limit; the field keeps its previous text rather
        // than taking a cut-down version.
        text.setText(new String(new char[141]).replace('\0', 'x'));
        assertEquals("a 141st character is refused", "Gate code 1234", text.getText().toString());
        click(info.findViewById(R.id.dialog_booking_info_ok_button));

        assertEquals("Gate code 1234", app().getBookingManager().getInfo());
        assertNotNull(card("Gate code 1234"));
    }

    @Test
    public void rideSharePreferencesAreSetFromTheRideShareCard() throws Exception {
        startSignedIn();
        setRoute("Sergels torg", "Slussen");
        // a pickup 40 minutes away: the earliest pickup can be set within those 40 minutes
        app().getBookingManager().getWhen().setTimeInMillis(System.currentTimeMillis() + 40 * 60 * 1000);
        // Until ride sharing is turned on, the ride-share card reads "Disabled".
        click(card("Disabled"));
        View share = dialog(BookingFlowExtraShareDialogFragment.class);
        assertFalse(share.findViewById(R.id.dialog_booking_rideshare_settings_layout).isShown());
        click(share.findViewById(R.id.dialog_booking_rideshare_enabled));
        assertTrue(share.findViewById(R.id.dialog_booking_rideshare_settings_layout).isShown());
        assertTrue(share.findViewById(R.id.sharePrefEarliestSeekBar).isShown());
        // The earliest-pickup bar's maximum follows the minutes until pickup, 40 here; the delta
        // of 1 accepts anything from 39 to 41.
        assertEquals(40, ((SeekBar) share.findViewById(R.id.sharePrefEarliestSeekBar)).getMax(), 1);
        ((SeekBar) share.findViewById(R.id.sharePrefMaxSeekBar)).setProgress(1);
        idle();
        click(share.findViewById(R.id.dialog_booking_rideshare_ok_button));

        assertTrue(app().getBookingManager().getSharedRideExtras().mIsSharedRide);
        assertNotNull(card("Enabled"));
    }

    @Test
    public void confirmBooksTheJobOnTheServerAndOpensTheTracker() throws Exception {
        startSignedIn();
        setRoute("Sergels torg", "Slussen");
        chooseCompany("Blue Cabs");
        click(card("Enter information"));
        View info = dialog(BookingFlowInfoDialogFragment.class);
        ((EditText) info.findViewById(R.id.dialog_booking_info_edit_text)).setText("Gate code 1234");
        click(info.findViewById(R.id.dialog_booking_info_ok_button));
        // The highest job id before confirming, so the new booking shows up as a larger id.
        long before = mServer.lastJobId();

        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        waitFor(() -> current() instanceof RideTrackerFragment);

        long jobId = mServer.lastJobId();
        assertTrue(jobId > before);
        JSONObject job = mServer.jobJSON(jobId);
        assertEquals(81, job.getInt("company_id"));
        assertEquals("Gate code 1234", job.getJSONObject("extra").getString("info"));
        assertEquals("Blue Cabs", job.getJSONObject("extra").getJSONObject("tags").getString("pname"));
        waitFor(() -> ProgramRun.visibleTexts(mActivity).contains("Slussen"));
        assertTrue(ProgramRun.visibleTexts(mActivity).toString(), ProgramRun.visibleTexts(mActivity).contains("Blue Cabs"));
        // the booking screen is cleared for the next ride; the booked job keeps its destination
        ProgramRun.settle();
        JSONObject route = mServer.jobJSON(jobId).getJSONObject("route");
        assertEquals("Slussen", route.getString("to_text"));
        assertNotEquals(0, route.getJSONObject("to").getDouble("lat"), 1e-6);
        // The success message is in a plain dialog, not a dialog fragment, so it is found through
        // ShadowDialog rather than dialog().
        assertNotNull(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Success!"));
    }

    @Test
    public void hailALiveVehicleDeclinedCancelledThenAccepted() throws Exception {
        startSignedIn();
        clickText(cards(), "Set pickup");
        // the map shows the live cars; a tap on one offers it, and Select takes it for the booking
        tapOnMap(liveVehicle("TX7"));
        // Tapping the car's marker opens a plain dialog; its Select button puts that car on the
        // booking.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_vehicle_selection_button_select));
        assertEquals("TX7", app().getBookingManager().getSelectedVehicle().mVehicleInfo.mCallsign);
        pickPlace("Sergels torg", R.id.fragment_map_search_button_pick_me_up_here);
        pickPlace("Slussen", R.id.fragment_map_search_button_drop_me_off_here);
        waitFor(() -> current() instanceof BookingFlowFragmentNew && byText(cards(), "Slussen") != null);
        // The car's card shows the seeded vehicle number 7 after a "#".
        assertNotNull(card("#7"));
        assertNull("no passengers card for a hail", byText(cards(), "Select Taxi company"));

        // declined
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        View hail = waitForDialog(HailWaitForDriverResponseDialog.class);
        assertNotNull(byText(hail, "Waiting for the driver"));
        // A reply code of 10 makes the dialog show the decline; the code 1 used later leads to a
        // job.
        mServer.replyToOffer(mServer.lastOfferId(), 10);
        waitFor(() -> byText(hail, "Failed\nThe driver declined") != null);
        click(hail.findViewById(R.id.hail_wait_ok_button));

        // cancelled by the user: the server no longer takes the driver's yes
        final int declined = mServer.lastOfferId();
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        waitFor(() -> mServer.lastOfferId() != declined);
        View hail2 = waitForDialog(HailWaitForDriverResponseDialog.class);
        int cancelled = mServer.lastOfferId();
        click(hail2.findViewById(R.id.hail_wait_pending_cancel_button));
        assertNull(dialog(HailWaitForDriverResponseDialog.class));
        letRepliesArrive(); // the cancel is on the server before the driver's yes
        // replyToOffer returns 0 because no job comes from a cancelled offer; in the accepted case
        // below it returns the new job's id.
        assertEquals(0, mServer.replyToOffer(cancelled, 1));

        // accepted: the job is on the server and on the tracker
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        waitFor(() -> mServer.lastOfferId() != cancelled);
        waitForDialog(HailWaitForDriverResponseDialog.class);
        long jobId = mServer.replyToOffer(mServer.lastOfferId(), 1);
        waitFor(() -> current() instanceof RideTrackerFragment);
        // 7 is the seeded car's number, the one picked on the map.
        assertEquals("the hailed car has the job", 7, mServer.jobJSON(jobId).getJSONObject("state").getInt("vehicle"));
        waitFor(() -> ProgramRun.visibleTexts(mActivity).contains("TX7"));
    }

    @Test
    public void joinASharedRideFromTheCompanyDialog() throws Exception {
        // Ann books a shared ride from Hornstull
        startSignedIn();
        // Same destination as the second user's later booking, with a pickup that stays on the map
        // after logout.
        setRoute("Hornstull", "Slussen");
        click(card("Disabled"));
        View share = dialog(BookingFlowExtraShareDialogFragment.class);
        click(share.findViewById(R.id.dialog_booking_rideshare_enabled));
        click(share.findViewById(R.id.dialog_booking_rideshare_ok_button));
        chooseCompany("Blue Cabs");
        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        waitFor(() -> current() instanceof RideTrackerFragment);
        long shared = mServer.lastJobId();
        // The success dialog is dismissed so that later lookups of the latest dialog find the ones
        // opened next.
        ShadowDialog.getLatestDialog().dismiss();

        // Bob, on the same phone, books from Hornstull too and is offered Ann's ride
        app().getClientSessionManager().logout();
        // The same activity and server stay in use; only the session changes to a new user.
        signIn();
        assertNull("Ann's ride is not among Bob's", app().getBookerManager().getMyJobsTracker().getStampedJob(shared));
        // as the rating dialog does before its new booking: the drawer's current item is forgotten
        ((com.cyridor.app.base.activity.CyriDorBase) mActivity).resetCurrentFragment();
        clickText(mActivity.findViewById(R.id.drawer_recycler), "Make booking");
        waitFor(() -> current() instanceof BookingFlowFragmentNew && cards() != null);
        // the pickup stays where the map is, at Hornstull; Bob only sets his destination
        clickText(cards(), "Set destination");
        pickPlace("Slussen", R.id.fragment_map_search_button_drop_me_off_here);
        // The route and fares must be in before the company dialog can list companies and shared
        // rides.
        waitFor(() -> current() instanceof BookingFlowFragmentNew && byText(cards(), "Slussen") != null && routeAndFaresAreIn());
        click(card("Select Taxi company"));
        View company = dialog(BookingFlowCompanyDialogFragment.class);
        waitFor(() -> byText(company, "Shared rides") != null);
        View sharedRow = company.findViewById(R.id.view_shared_job_list_item_card);
        click(sharedRow);
        // Tapping the shared-ride row opens a detail dialog, which is only checked for showing a
        // "EUR" text.
        assertNotNull("the shared ride's details", byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "EUR"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // OK in the company dialog stores the chosen shared ride as the booking's shared job id.
        click(company.findViewById(R.id.dialog_booking_extra_dialog));
        assertEquals(shared, app().getBookingManager().getSharedJobId());
        // the last booking cleared the vehicle type; the unchanged pickup brings back the default
        assertEquals("Sedan", app().getBookingManager().getVehicleType().name);
        click(card("Select payment method"));
        View pay = dialog(BookingFlowPaymentDialogFragment.class);
        clickText(pay, "Pay with cash");
        click(pay.findViewById(R.id.dialog_booking_payment_ok_button));

        click(mActivity.findViewById(R.id.fragment_booking_flow_button_confirm));
        // Joining a shared ride shows a waiting dialog rather than opening the tracker.
        View waiting = waitForDialog(CustomConfirmDialog.class);
        assertNotNull(byText(waiting, "Waiting for verification"));
        // Ann did not ask to verify who joins, so the server takes Bob in at once
        assertEquals("ACCEPTED", mServer.lastJoinRequest().state);
    }

    // ---- helpers: the program's start, a signed-in user, and what a user taps ----

    private BaseApp app() {
        // The cast relies on the test application being a BaseApp; app() needs mActivity to be
        // set.
        return (BaseApp) mActivity.getApplication();
    }

    /** The program's start with a new user signed in: the host shows "Make booking". */
    private void startSignedIn() throws Exception {
        mServer = ProgramRun.server();
        // The flag is static, so only the first call seeds the server; later calls expect the
        // companies, car and places to be there already.
        if (!sSeeded) {
            sSeeded = true;
            mServer.addProvider(81, 81, "Blue Cabs", 81, 59.3326, 18.0649)
                    .addVehicleType(1, "Sedan", 4, 2, 0).addVehicleType(2, "Van", 8, 6, 0);
            mServer.addProvider(82, 82, "Small Cabs", 82, 59.3326, 18.0649).addVehicleType(1, "Sedan", 3, 1, 0);
            mServer.addVehicle(81, 7, "TX7", 59.3327, 18.0651);
            place("Sergels torg", 59.3325, 18.0649);
            place("Slussen", 59.3196, 18.0719);
            place("Hornstull", 59.3159, 18.0340);
        }
        // The activity is started before signing in, and signIn reaches the session manager
        // through it.
        mActivity = ProgramRun.startActivity();
        signIn();
    }

    private static void place(String name, double lat, double lon) throws Exception {
        // Each place is registered both with Places, under an id prefixed "t8-", and with the map
        // services' address lookup, so the search and the map agree on its name and coordinates.
        Places.addPlace("t8-" + name, name, name, lat, lon);
        ProgramRun.mapServices().addAddress(name, lat, lon);
    }

    private void signIn() {
        // The counter and nanoTime together make each email distinct.
        String email = "rider" + (++sUsers) + "-" + System.nanoTime() + "@t8.example.com";
        mServer.addUser(email, "secret1", "Rider", "No" + sUsers, "+4670123456" + sUsers, "SE").phoneStatus = 1; // a verified phone
        app().getClientSessionManager().login(email, "secret1");
        waitFor(() -> app().getClientSessionManager().isSessionOpen());
    }

    /** Pickup then destination on the map the route card opens. */
    private void setRoute(String from, String to) {
        clickText(cards(), "Set pickup");
        pickPlace(from, R.id.fragment_map_search_button_pick_me_up_here);
        pickPlace(to, R.id.fragment_map_search_button_drop_me_off_here);
        // The extra check for company 81 waits for the provider list, which arrives separately
        // from the route.
        waitFor(() -> current() instanceof BookingFlowFragmentNew && byText(cards(), to) != null
                && routeAndFaresAreIn() && app().getProviderManager().getProviderItemById(81) != null);
    }

    /** The route is in, and with it the companies' fares for it. */
    private boolean routeAndFaresAreIn() {
        // True only when the route updater's state is 2, the provider list's status is not 1 and
        // the capacities are not loading, so waits that use it also cover fares that arrive after
        // the route.
        return app().getBookingManager().getRouteUpdater().getRouteState() == 2
                && app().getProviderManager().getProviderList().getStatus() != 1
                && !app().getProviderManager().getProviderCapacities().isLoading();
    }

    /** Searches the place in the map's address bar, picks it and taps the button once the map has settled there. */
    private void pickPlace(String name, int buttonId) {
        // The address bar may not exist yet or may still be hidden while the map fragment is
        // coming in.
        waitFor(() -> mActivity.findViewById(R.id.view_address_search_linear_layout_address_display) != null
                && mActivity.findViewById(R.id.view_address_search_linear_layout_address_display).isShown());
        click(mActivity.findViewById(R.id.view_address_search_linear_layout_address_display));
        ((EditText) mActivity.findViewById(R.id.view_address_search_edit_text_search)).setText(name.substring(0, 4));
        View list = mActivity.findViewById(R.id.view_address_search_recycler_view_addresses);
        waitFor(() -> byText(list, name) != null);
        clickText(list, name);
        View button = mActivity.findViewById(buttonId);
        // The list must have closed, the button must be tappable and the chosen name must be shown
        // somewhere in the window before the button is pressed.
        waitFor(() -> !list.isShown() && button.isShown() && button.isClickable()
                && byText(mActivity.getWindow().getDecorView(), name) != null);
        click(button);
    }

    private VehicleItemMap.VehicleItem liveVehicle(String callsign) {
        // A one-element array lets the lambda pass the found map out of waitFor.
        final VehicleItemMap[] items = new VehicleItemMap[1];
        waitFor(() -> {
            // The vehicle map is read by reflection on each poll because the map controller may
            // fill it in later.
            items[0] = (VehicleItemMap) field(field(current(), "mMapController"), "mVehicleItemMap");
            for (int i = 0; items[0] != null && i < items[0].getSize(); i++) {
                if (items[0].getItem(i).mVehicleInfo != null && callsign.equals(items[0].getItem(i).mVehicleInfo.mCallsign)) {
                    return true;
                }
            }
            return false;
        });
        // The loop has no bound; it relies on the wait having seen the callsign in this same map
        // and returns the first item that matches.
        for (int i = 0; ; i++) {
            if (items[0].getItem(i).mVehicleInfo != null && callsign.equals(items[0].getItem(i).mVehicleInfo.mCallsign)) {
                return items[0].getItem(i);
            }
        }
    }

    /** Brings the vehicle's marker to the middle of the map and taps it, as a finger would. */
    private void tapOnMap(VehicleItemMap.VehicleItem vehicle) {
        PlainMapFragment plain = (PlainMapFragment) ((Fragment) current()).getChildFragmentManager()
                .findFragmentById(R.id.fragment_map_search_fragment_map);
        PlainMapFragment.Marker[] marker = new PlainMapFragment.Marker[1];
        waitFor(() -> {
            for (PlainMapFragment.Marker m : plain.markers) {
                // Markers are matched by identity with the vehicle's marker object and must be
                // visible; if several match, the last one wins.
                if (m.tag == vehicle.mMarker && m.visible) marker[0] = m;
            }
            return marker[0] != null;
        });
        // The map's centre is set before toScreen, so the computed point uses the new centre.
        plain.latitude = marker[0].lat;
        plain.longitude = marker[0].lon;
        PointF p = plain.toScreen(marker[0].lat, marker[0].lon);
        // A DOWN at time 0 and an UP at 10 ms at the same point make a short tap; idle then lets
        // the tap's handler run.
        plain.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        plain.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    private static Object field(Object o, String name) {
        // Searches from the runtime class up through its superclasses, so a field in a subclass
        // hides one with the same name further up; if none is found it fails with an
        // AssertionError.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private Fragment current() {
        // The fragment currently in the activity's main container, for example the booking screen
        // or the tracker.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView cards() {
        return (RecyclerView) mActivity.findViewById(R.id.fragment_booking_flow_recycler_view_cards);
    }

    /** The booking card showing text, scrolled into view. */
    private View card(String text) {
        // Scrolls one position at a time, waiting for each layout, until the text is among the
        // shown views or the last item has been reached.
        for (int i = 0; i < cards().getAdapter().getItemCount() && byText(cards(), text) == null; i++) {
            cards().scrollToPosition(i);
            waitFor(() -> !cards().isLayoutRequested());
        }
        View v = byText(cards(), text);
        // On failure, the message lists every visible text to show what the screen held.
        assertNotNull("no card " + text + " in " + ProgramRun.visibleTexts(mActivity), v);
        return cardOf(v);
    }

    private static View cardOf(View v) {
        // The view must be inside a view with id cardview, because the loop climbs parents until
        // it reaches one.
        while (v.getId() != R.id.cardview) {
            v = (View) v.getParent();
        }
        return v;
    }

    private View dialog(Class<? extends DialogFragment> type) {
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            // Only dialogs that are showing count, so a dismissed fragment still held by the
            // manager gives null.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private View waitForDialog(Class<? extends DialogFragment> type) {
        // After the wait the lookup runs again, since the condition's result is not kept.
        waitFor(() -> dialog(type) != null);
        return dialog(type);
    }

    private void chooseCompany(String name) {
        click(card("Select Taxi company"));
        View company = dialog(BookingFlowCompanyDialogFragment.class);
        waitFor(() -> byText(company, name) != null);
        clickText(company, name);
        click(company.findViewById(R.id.dialog_booking_extra_dialog));
        // card(name) scrolls the list when the chosen name is not among the cards on screen.
        waitFor(() -> byText(cards(), name) != null || card(name) != null);
    }

    private static void click(View v) {
        // performClick runs the click handler even on a hidden view, so this check keeps the tests
        // to what a user could tap.
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    private static void clickText(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no " + text, v);
        // Labels inside rows are often not clickable themselves, so the nearest clickable ancestor
        // receives the click.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View byText(View root, String text) {
        // Null or hidden views give null, which skips whole hidden subtrees.
        if (root == null || !root.isShown()) {
            return null;
        }
        // Only TextView and its subclasses are compared, on their exact trimmed text; the search
        // is depth-first, so the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void idle() {
        ProgramRun.idle();
    }

    /** ProgramRun.idleUntil, with the looper's clock running too (debounced searches, animations). */
    private static void waitFor(BooleanSupplier condition) {
        ProgramRun.idleUntil(() -> {
            // Each poll first moves the main looper's clock 50 ms forward so delayed posts run;
            // without it a debounced search would never fire and the condition would never become
            // true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
