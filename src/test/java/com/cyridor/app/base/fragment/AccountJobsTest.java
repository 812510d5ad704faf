/*
 * Exercises the account jobs end to end: email and Facebook sign-in, password reset, account
 * creation with country and phone, SMS verification, profile update, sign-out and the My account
 * screen. Each test seeds users on ProgramRun.server(), starts the host, drives the UI through the
 * helpers, then waits with ProgramRun.idleUntil for a server record, session state, toast or alert
 * before asserting. The helpers build on one another: fillAccountForm calls pickCountry, which
 * uses dialog and find, and openDrawerItem also uses find. Two pieces of process-wide state, the
 * default Locale and the Facebook active session, are changed by tests and restored in finally
 * blocks so later tests start clean.
 */
package com.cyridor.app.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyridor.app.BaseActivity;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CountrySelectionActivity;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.dialog.adapter.CountryListAdapter;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.sharedresources.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import standin.DispatchServer;
import standin.Model;

/** The account jobs, each run from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        ProgramRun.settle();
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheSession() throws Exception {
        Model.User user = ProgramRun.server().addUser("a1@example.com", "secret1", "Anna", "Signer", "+46701234501", "se");
        // A phone status of 1 lets sign-in go straight to the booking screen; the verification
        // test leaves it at its default and is sent to VerificationFragment instead.
        user.phoneStatus = 1;
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));

        signIn(activity, "a1@example.com", "wrong");
        // alertMessage yields an empty string until an alert is showing, so this wait ends only
        // once the wrong-password message itself appears.
        ProgramRun.idleUntil(() -> alertMessage().equals(activity.getString(R.string.error_wrong_password)));
        assertFalse(session(activity).isSessionOpen());

        signIn(activity, "a1@example.com", "secret1");
        ProgramRun.idleUntil(() -> session(activity).isSessionOpen());
        // One more idle after the session opens lets work queued by the sign-in run before the
        // drawer's texts are read.
        ProgramRun.idle();
        assertTrue(ProgramRun.visibleTexts(activity).contains("Anna Signer"));
        assertFalse(ProgramRun.visibleTexts(activity).contains(activity.getString(R.string.Sign_in)));
        assertEquals(activity.getString(R.string.Make_booking), ((TextView) activity.findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void forgotPasswordSendsAResetCode() throws Exception {
        Model.User user = ProgramRun.server().addUser("a2@example.com", "secret2", "Ben", "Forgets", "+46701234502", "se");
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));

        // A malformed address is dropped by the dialog: it closes and nothing is requested.
        submitForgotPassword(activity, "a2-at-example.com");
        // A null lookup by the "dialog" tag means the dialog was dismissed; a null resetCode means
        // no reset request reached the server.
        assertNull(dialog(activity, "dialog"));
        assertNull(user.resetCode);

        submitForgotPassword(activity, "a2@example.com");
        ProgramRun.idleUntil(() -> alertMessage().equals(activity.getString(R.string._request_password_reset_success)));
        assertNotNull(user.resetCode);
    }

    @Test
    public void facebookSignInCreatesTheAccountThenSignsIn() throws Exception {
        DispatchServer server = ProgramRun.server();
        server.addFacebookUser("fb-a3", "a3@example.com", "Fiona", "Book");
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        try {
            // A token the server does not know: the sign-in fails.
            openFacebookSession(activity, "fb-unknown");
            ProgramRun.idleUntil(() -> alertMessage().equals(activity.getString(R.string.error_wrong_login_failed)));
            // The failed token's session is closed before a second session is opened with another
            // token.
            Session.getActiveSession().closeAndClearTokenInformation();

            // A Facebook person without an account gets the registration form filled from Facebook.
            openFacebookSession(activity, "fb-a3");
            ProgramRun.idleUntil(() -> top(activity) instanceof CreateAccountFragment);
            View form = top(activity).getView();
            // The email field is filled some time after the form appears, so the test waits for it
            // before reading the name fields.
            ProgramRun.idleUntil(() -> "a3@example.com".equals(text(form, R.id.emailEditText)));
            assertEquals("Fiona", text(form, R.id.firstNameEditText));
            assertEquals("Book", text(form, R.id.lastNameEditText));

            // A null email keeps the address filled in from Facebook, and because the first name
            // is already set the helper leaves the Facebook names as they are.
            fillAccountForm(activity, form, null, "secret3", "Sweden", "0701234503");
            ProgramRun.idleUntil(() -> session(activity).isSessionOpen());
            // The server now links the Facebook token to the new account, and the session carries
            // the full name.
            assertEquals("fb-a3", server.user("a3@example.com").fbToken);
            assertEquals("Fiona Book", session(activity).getClientName());
        } finally {
            // The SDK keeps the token for the next start; this run's token must not sign in later runs.
            Session.getActiveSession().closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }
    }

    @Test
    public void createAccountRegistersAndAsksForTheSmsCode() throws Exception {
        DispatchServer server = ProgramRun.server();
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        activity.findViewById(R.id.createAccountButton).performClick();
        ProgramRun.idle();
        assertTrue(top(activity) instanceof CreateAccountFragment);
        assertEquals(activity.getString(R.string.create_account), ((TextView) activity.findViewById(R.id.header)).getText().toString());
        View form = top(activity).getView();

        // A malformed e-mail is refused before anything is sent.
        fillAccountForm(activity, form, "a4-example.com", "secret4", "Sweden", "0701234504");
        // The toast is checked right after the tap and a single idle, and the server holds no user
        // under that address.
        assertEquals(activity.getString(R.string.invalid_email_address), ShadowToast.getTextOfLatestToast());
        assertNull(server.user("a4-example.com"));

        // On a device whose language is Turkish, an address with a capital I is still accepted.
        Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            setText(form, R.id.emailEditText, "Ia4@example.com");
            activity.findViewById(R.id.fragment_create_account_confirm).performClick();
        } finally {
            Locale.setDefault(deviceLocale);
        }
        // Waits until the account exists and has an SMS code; the typed "0701234504" with Sweden
        // is stored as "+46701234504": the leading 0 is dropped and the country's +46 is put in
        // front.
        ProgramRun.idleUntil(() -> server.user("Ia4@example.com") != null && server.user("Ia4@example.com").smsCode != null);
        Model.User user = server.user("Ia4@example.com");
        assertEquals("+46701234504", user.phone);
        assertEquals("se", user.country);
        // The host shows the verification screen for the new, unverified number.
        ProgramRun.idleUntil(() -> top(activity) instanceof VerificationFragment);
        assertTrue(ProgramRun.visibleTexts(activity).contains("+46701234504"));

        // Signing out from it takes the screen away.
        activity.findViewById(R.id.fragment_verification_signout).performClick();
        ProgramRun.idleUntil(() -> !(top(activity) instanceof VerificationFragment));
    }

    @Test
    public void chooseACountrySetsNameFlagAndPhonePrefix() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        activity.findViewById(R.id.createAccountButton).performClick();
        ProgramRun.idle();
        View form = top(activity).getView();

        // No country picked yet: the form is refused.
        fillAccountForm(activity, form, "a5@example.com", "secret5", null, "");
        assertEquals(activity.getString(R.string.invalid_country), ShadowToast.getTextOfLatestToast());

        pickCountry(activity, "Sweden");
        assertEquals("Sweden", text(activity.getWindow().getDecorView(), R.id.countryEditText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countryImageView).getVisibility());
        // Choosing Sweden fills the phone field with its +46 prefix, and the selection dialog is
        // gone afterwards.
        assertEquals("+46", text(activity.getWindow().getDecorView(), R.id.phoneNumberEditText));
        assertNull(dialog(activity, "CountrySelectionDialog"));

        // The country screen returns its pick as a result.
        Activity countries = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        ListView list = (ListView) countries.findViewById(R.id.countryListView);
        // Linear search by position for the Norway row; if no row had that name, reading past the
        // adapter's end would end the test with an exception.
        int position = 0;
        while (!"Norway".equals(((com.cyridor.app.adapter.CountryListAdapter) list.getAdapter()).getCountryName(position))) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        Intent result = shadowOf(countries).getResultIntent();
        // The result carries the two-letter country code and the numeric dialling code, and the
        // screen finishes itself.
        assertEquals("no", result.getStringExtra("country_code"));
        assertEquals(47, result.getIntExtra("phone_code", 0));
        assertTrue(countries.isFinishing());
    }

    @Test
    public void verifyThePhoneWithTheSmsCode() throws Exception {
        Model.User user = ProgramRun.server().addUser("a6@example.com", "secret6", "Vera", "Fies", "+46701234506", "se");
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        signIn(activity, "a6@example.com", "secret6");
        ProgramRun.idleUntil(() -> top(activity) instanceof VerificationFragment);
        assertTrue(ProgramRun.visibleTexts(activity).contains("+46701234506"));
        EditText code = (EditText) activity.findViewById(R.id.activity_verification_code_edit_text);

        // Two digits fail the length check; the toast is asserted with no idle, so this check runs
        // at once on the tap.
        code.setText("12");
        activity.findViewById(R.id.fragment_verification_ok_button).performClick();
        assertEquals(activity.getString(R.string.error_code_should_be_four_digits), ShadowToast.getTextOfLatestToast());

        // Request a new code: a confirmation, then the server sends one.
        activity.findViewById(R.id.fragment_verification_request_new_code).performClick();
        // Requesting a new code first asks for confirmation; the positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramRun.idleUntil(() -> activity.getString(R.string.new_code_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        String sent = user.smsCode;
        assertNotNull(sent);

        // Picks a code that must differ from the one sent: if the server sent "0000" it types
        // "1111", otherwise "0000".
        code.setText(sent.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.fragment_verification_ok_button).performClick();
        ProgramRun.idleUntil(() -> activity.getString(R.string.error_wrong_code).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the server's phone status at 0.
        assertEquals(0, user.phoneStatus);

        code.setText(sent);
        activity.findViewById(R.id.fragment_verification_ok_button).performClick();
        ProgramRun.idleUntil(() -> activity.getString(R.string.number_has_been_verified).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.phoneStatus);
        // The right code sets status 1 both on the server and in the profile held by the session.
        assertEquals(1, session(activity).getProfile().mPhoneStatus);
        // The screen goes, and the booking screen and the drawer return.
        ProgramRun.idleUntil(() -> top(activity) instanceof BookingFlowFragmentNew);
        // Back on the booking screen, the drawer is unlocked again for swipes from the start edge.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
    }

    @Test
    public void updateTheProfileFromMyAccount() throws Exception {
        Model.User user = ProgramRun.server().addUser("a7@example.com", "secret7", "Ulla", "Pdate", "+46701234507", "se");
        user.phoneStatus = 1;
        BaseActivity activity = signedIn("a7@example.com", "secret7");
        openDrawerItem(activity, activity.getString(R.string.My_account));
        activity.findViewById(R.id.updateAccountLayout).performClick();

        // The profile screen is started as an Intent on the application; the test builds that
        // CyriDorBase activity itself from the recorded intent.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CyriDorBase.class.getName(), intent.getComponent().getClassName());
        CyriDorBase screen = Robolectric.buildActivity(CyriDorBase.class, intent).setup().get();
        ProgramRun.idle();
        assertTrue(top(screen) instanceof UpdateProfileFragment);
        View form = top(screen).getView();
        assertEquals("a7@example.com", text(form, R.id.emailEditText));
        assertEquals("Sweden", text(form, R.id.countryEditText));
        // The form shows the phone without its country prefix: "+46701234507" appears as
        // "701234507".
        assertEquals("701234507", text(form, R.id.phoneNumberEditText));

        // A one-letter first name is refused.
        setText(form, R.id.firstNameEditText, "U");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.invalid_firstname_length), ShadowToast.getTextOfLatestToast());

        setText(form, R.id.firstNameEditText, "Ulrika");
        // The typed "0709876507" is stored as "+46709876507", the same prefix rule as when
        // registering.
        setText(form, R.id.phoneNumberEditText, "0709876507");
        form.findViewById(R.id.submitButton).performClick();
        ProgramRun.idleUntil(() -> activity.getString(R.string.clientservice_success_post_profileupdate).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ulrika", user.firstName);
        assertEquals("+46709876507", user.phone);
        // session() reads the manager from the application, so the profile screen and the host see
        // the same session.
        assertEquals("Ulrika Pdate", session(screen).getClientName());
    }

    @Test
    public void signOutFromMyAccountClosesTheSession() throws Exception {
        Model.User user = ProgramRun.server().addUser("a8@example.com", "secret8", "Otto", "Signout", "+46701234508", "se");
        user.phoneStatus = 1;
        BaseActivity activity = signedIn("a8@example.com", "secret8");
        openDrawerItem(activity, activity.getString(R.string.My_account));
        View signOut = activity.findViewById(R.id.signOutLayout);

        // "No" keeps the session.
        signOut.performClick();
        ProgramRun.idle();
        // "No" dismisses the confirmation and the session stays open; "Yes" below closes it.
        dialog(activity, "dialog").getDialog().findViewById(R.id.dialog_custom_no_button).performClick();
        ProgramRun.idle();
        assertNull(dialog(activity, "dialog"));
        assertTrue(session(activity).isSessionOpen());

        signOut.performClick();
        ProgramRun.idle();
        dialog(activity, "dialog").getDialog().findViewById(R.id.dialog_custom_yes_button).performClick();
        ProgramRun.idle();
        assertNull(dialog(activity, "dialog"));
        assertFalse(session(activity).isSessionOpen());
        // After sign-out the drawer shows the sign-in row again and no longer shows the user's
        // name.
        assertTrue(ProgramRun.visibleTexts(activity).contains(activity.getString(R.string.Sign_in)));
        assertFalse(ProgramRun.visibleTexts(activity).contains("Otto Signout"));
    }

    @Test
    public void myAccountShowsTheSettingsAndPaymentCards() throws Exception {
        Model.User user = ProgramRun.server().addUser("a9@example.com", "secret9", "Mia", "Account", "+46701234509", "se");
        user.phoneStatus = 1;
        BaseActivity activity = ProgramRun.startActivity();

        // Signed out, the row is dimmed and does nothing.
        openDrawerItem(activity, activity.getString(R.string.My_account));
        // Signed out, tapping the row leaves the container without a MyAccountFragment.
        assertFalse(top(activity) instanceof MyAccountFragment);

        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        signIn(activity, "a9@example.com", "secret9");
        ProgramRun.idleUntil(() -> session(activity).isSessionOpen());
        ProgramRun.idle();
        openDrawerItem(activity, activity.getString(R.string.My_account));
        assertTrue(top(activity) instanceof MyAccountFragment);
        ProgramRun.idle();
        java.util.List<String> texts = ProgramRun.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(activity.getString(R.string.Account_settings),
                activity.getString(R.string.update_profile), activity.getString(R.string.Logout),
                activity.getString(R.string.payment_methods))));
        // A new user has no payment cards, so the empty-cards message is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noCardsMessage).getVisibility());
    }

    // ---- helpers ----

    private static ClientSessionManager session(Activity activity) {
        // The session manager belongs to the application, so every activity in a test shares it.
        return ((CyriDorAppBase) activity.getApplication()).getClientSessionManager();
    }

    /**
     * Starts the host, signs in and waits for the session to open, then idles once more so the
     * drawer reflects the signed-in user.
     */
    private static BaseActivity signedIn(String email, String password) throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        openDrawerItem(activity, activity.getString(R.string.Sign_in));
        signIn(activity, email, password);
        ProgramRun.idleUntil(() -> session(activity).isSessionOpen());
        ProgramRun.idle();
        return activity;
    }

    private static void signIn(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        // Sign-in is triggered through the password field's Go editor action, not a button.
        EditText pwd = (EditText) activity.findViewById(R.id.passwordEditText);
        pwd.setText(password);
        pwd.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private static void submitForgotPassword(BaseActivity activity, String email) {
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        ProgramRun.idle();
        // The forgot-password dialog is looked up by its fragment tag after the tap and an idle,
        // since it is added to the fragment manager and not shown at once.
        android.app.Dialog dialog = dialog(activity, "dialog").getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_email)).setText(email);
        dialog.findViewById(R.id.dialog_forgot_password_ok_button).performClick();
        ProgramRun.idle();
    }

    /** Types the account form; a null e-mail keeps what is there, a null country picks none. */
    private static void fillAccountForm(Activity activity, View form, String email, String password, String country, String phone) {
        if (email != null) {
            setText(form, R.id.emailEditText, email);
        }
        setText(form, R.id.passwordEditText, password);
        setText(form, R.id.repeatPasswordEditText, password);
        if (text(form, R.id.firstNameEditText).isEmpty()) {
            setText(form, R.id.firstNameEditText, "Carl");
            setText(form, R.id.lastNameEditText, "Reator");
        }
        if (country != null) {
            pickCountry(activity, country);
        }
        setText(form, R.id.phoneNumberEditText, phone);
        ((CheckBox) form.findViewById(R.id.licenseCheckBox)).setChecked(true);
        form.findViewById(R.id.fragment_create_account_confirm).performClick();
        ProgramRun.idle();
    }

    /** Taps the country field, then the country's row in the list. */
    private static void pickCountry(Activity activity, String name) {
        activity.findViewById(R.id.countryEditText).performClick();
        ProgramRun.idle();
        View root = dialog(activity, "CountrySelectionDialog").getDialog().getWindow().getDecorView();
        // The list is scrolled to the country's index, then measured and laid out at 480 by 800
        // pixels so the row around that position is bound; without a layout pass find would see no
        // child rows and return null.
        RecyclerView list = (RecyclerView) root.findViewById(R.id.dialog_country_selection_recycler);
        list.scrollToPosition(((CountryListAdapter) list.getAdapter()).getCountries().indexOf(name));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = find(list, name);
        // Walks up from the name text to the row's card background view, which receives the tap.
        while (row.getId() != R.id.view_country_list_item_card_background) {
            row = (View) row.getParent();
        }
        row.performClick();
        ProgramRun.idle();
    }

    /**
     * Returns null when no fragment has the tag, which the tests use to check that a dialog was
     * dismissed; the activity must be a CyriDorBase or the cast fails.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((CyriDorBase) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment top(Activity activity) {
        return ((CyriDorBase) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Returns an empty string when no alert is showing or it has no message view, so idleUntil
     * conditions calling equals on it never see null.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** What the Facebook login UI leaves behind: an open active session holding this token. */
    private static void openFacebookSession(Activity activity, String token) {
        // The token expires one hour (3600000 ms) from now, was last refreshed now, and grants the
        // public_profile and email permissions.
        AccessToken accessToken = AccessToken.createFromExistingAccessToken(token, new Date(System.currentTimeMillis() + 3600000),
                new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email"));
        // Opening the active session with a ready token skips the login UI; the app reacts to the
        // session change while the looper idles.
        Session.openActiveSessionWithAccessToken(activity, accessToken, null);
        ProgramRun.idle();
    }

    /** Clicks the drawer row with this title. */
    private static void openDrawerItem(Activity activity, String title) {
        // Searches only the drawer's recycler; the failure message lists the visible texts to show
        // which rows were present.
        View row = find(activity.findViewById(R.id.drawer_recycler), title);
        assertNotNull(title + " not in " + ProgramRun.visibleTexts(activity), row);
        while (row.getId() != R.id.drawerlistitem) {
            row = (View) row.getParent();
        }
        row.performClick();
        ProgramRun.idle();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the string, or null;
     * unlike HostJobsTest's text helper it returns a plain View.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
