/*
 * Robolectric tests of the app's payments list, card registration, saved cards, security-code
 * screen, payment-request pushes, card-pay screen and token SDK. Each test starts the program
 * through ProgramRun and creates a fresh user through HTTP calls to the DispatchServer, with jobs
 * and optionally a saved card, then signs the app in. It then changes payment requests or states
 * on that server and drives the UI, a push or the SDK. signedInWithJobs sets currentEmail and
 * lastJobs, which later calls read, so it must run first in a test. The static sUsers and
 * sBridgeStarted carry over from one test to the next.
 */
package com.cyridor.app.cardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvivio.android.factory.PMFactory;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.service.PMError;
import com.belvivio.android.service.PMManager;
import com.belvivio.android.service.PMService;
import com.cyridor.app.BaseActivity;
import com.cyridor.app.BaseApp;
import com.cyridor.app.ProgramRun;
import com.cyridor.app.base.activity.PaymentSecurityCodeActivity;
import com.cyridor.app.base.fragment.BookingFlowPaymentDialogFragment;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.payment.gcm.GcmMessageHandler;
import com.cyridor.app.sharedresources.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.List;
import java.util.Scanner;

import standin.BelvivioBridge;
import standin.DispatchServer;
import standin.Model;

/**
 * Payments, cards and card pay, each from the program's start on a user, job,
 * cards and payment requests made on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentJobsTest {

    /** Each test ends once the replies under way are in (ProgramRun.settle). */
    @After
    public void letRepliesArrive() throws Exception {
        // Running after every test, this waits for work started by the test, so a reply arriving
        // late cannot land in the next test.
        ProgramRun.settle();
    }

    /**
     * Counts signed-in users across all tests in the class and is never reset, so it also gives
     * each test's provider id a different offset.
     */
    private static int sUsers = 0;

    @Test
    public void paymentsListShowsPendingReceiptsAndFailedTabs() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        // jobs is the array from lastJobs, so each job id here was read from the server right
        // after that job was added.
        long[] jobs = signedInWithJobs(3);
        DispatchServer server = ProgramRun.server();
        // The amounts are as the server takes them, so the list is only checked for a text
        // containing "125", not for a particular format.
        server.requestPayment(jobs[0], 125000, "SEK");
        server.requestPayment(jobs[1], 99000, "SEK");
        server.setPaymentState(jobs[1], 8);
        server.requestPayment(jobs[2], 50000, "SEK");
        server.setPaymentState(jobs[2], 22);

        clickDrawerItem(activity, "Payments");
        // The list loads asynchronously, so the test waits for the first job's "#id" before
        // reading the visible texts.
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).contains("#" + jobs[0]));
        List<String> texts = ProgramRun.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Pay Cabs"));
        assertTrue(texts.toString(), texts.toString().contains("125"));
        // the other two pages hold the receipt and the failed request
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
        // Pages 1 and 2 are reached by setting the pager directly, and each wait passes only once
        // that page shows its own job's id.
        pager.setCurrentItem(1);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).contains("#" + jobs[1]));
        pager.setCurrentItem(2);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).contains("#" + jobs[2]));
    }

    @Test
    public void tappingAPendingPaymentOpensCardPay() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        long job = signedInWithJobs(1)[0];
        ProgramRun.server().requestPayment(job, 125000, "SEK");

        clickDrawerItem(activity, "Payments");
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).contains("#" + job));
        clickText(activity.getWindow().getDecorView(), "#" + job);
        // Single-element array so the lambda below can store the intent it found.
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so polling it skips any other
        // started activity until the CardPay intent is reached.
        ProgramRun.idleUntil(() -> (opened[0] = shadowOf(application()).getNextStartedActivity()) != null
                && CardPayActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        assertEquals(job, opened[0].getLongExtra(CardPayActivity.EXTRA_JOB_ID, 0));
    }

    @Test
    public void addingAnEwayCardEncryptsItAndRegistersIt() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        signedInWithJobs(0);
        BaseApp app = (BaseApp) activity.getApplication();
        // signedInWithJobs has already raised sUsers, so this provider id is 7000 plus the count
        // after that increase, unique among this class's tests.
        View root = openCardRegistration(activity, 7000 + sUsers, "Eway Cabs ", 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardRegisterSection).getVisibility());

        // a number that fails the Luhn check is refused before anything is registered
        fillCard(root, "4111111111111112");
        // The submit button is disabled while the request runs; waiting for it to be enabled again
        // marks the end of the attempt.
        root.findViewById(R.id.submitButton).performClick();
        ProgramRun.idleUntil(() -> root.findViewById(R.id.submitButton).isEnabled());
        assertEquals(activity.getString(R.string.Failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) root.findViewById(R.id.cardnumberEditText)).getError());
        assertTrue(app.getPaymentManager().getRegisteredCards().isEmpty());

        // fillCard clears both fields first, so the same form can be filled again after the
        // refused attempt.
        fillCard(root, "4111111111111111");
        root.findViewById(R.id.submitButton).performClick();
        ProgramRun.idleUntil(() -> !app.getPaymentManager().getRegisteredCards().isEmpty());
        // A card can be in the list before the form hides its section, so one more idle lets the
        // view update.
        ProgramRun.idle();
        assertEquals(View.GONE, root.findViewById(R.id.cardRegisterSection).getVisibility());
        // the server could decrypt the number the gateway encrypted with its public key
        assertEquals("************1111", app.getPaymentManager().getRegisteredCards().get(0).masked_number);
    }

    @Test
    public void myAccountListsCardsAndRemovesOneAfterConfirming() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        signedInWithJobs(0, "4111111111111111");
        BaseApp app = (BaseApp) activity.getApplication();
        // The card is registered through the server before the app signs in, so the app's card
        // list fills in asynchronously.
        ProgramRun.idleUntil(() -> app.getPaymentManager().getRegisteredCards().size() == 1);

        clickDrawerItem(activity, "My account");
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(activity).toString().contains("1111"));
        ListView cards = (ListView) activity.findViewById(R.id.cardList);
        // Only the first row is used because this user has exactly one card.
        cards.getChildAt(0).findViewById(R.id.card_list_delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion happens only after the confirm dialog's positive button; the card list is
        // checked afterwards, not right after the row click.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramRun.idleUntil(() -> app.getPaymentManager().getRegisteredCards().isEmpty());
        ProgramRun.idleUntil(() -> activity.findViewById(R.id.noCardsMessage).isShown());
    }

    @Test
    public void securityCodeScreenLoadsProcessorDataOrCancels() throws Exception {
        ProgramRun.startActivity();
        long job = signedInWithJobs(1)[0];
        ProgramRun.server().requestPayment(job, 125000, "SEK");

        // The job has a payment request, so this screen is expected to load its data without
        // setting any result.
        Intent intent = new Intent(application(), PaymentSecurityCodeActivity.class).putExtra("job_id", job);
        ActivityController<PaymentSecurityCodeActivity> first = Robolectric.buildActivity(PaymentSecurityCodeActivity.class, intent).setup();
        PaymentSecurityCodeActivity screen = first.get();
        assertNotNull(screen.findViewById(R.id.activity_payment_security_code_edit_text));
        // modulus reads a private field of the screen; the wait passes once it is filled and no
        // result intent has been set.
        ProgramRun.idleUntil(() -> shadowOf(screen).getResultIntent() == null && modulus(screen) != null);
        // The first screen is paused, stopped and destroyed before the second starts, so the final
        // assertion can check it receives nothing later.
        first.pause().stop().destroy();

        // a job without a payment request: the processor data fails and the result is cancelled
        Intent other = new Intent(application(), PaymentSecurityCodeActivity.class).putExtra("job_id", 999999L);
        // Job 999999 has no payment request on the server, which leads to the cancelled result
        // checked below.
        PaymentSecurityCodeActivity cancelled = Robolectric.buildActivity(PaymentSecurityCodeActivity.class, other).setup().get();
        ProgramRun.idleUntil(() -> shadowOf(cancelled).getResultIntent() != null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull("the closed screen hears no more", shadowOf(screen).getResultIntent());
    }

    @Test
    public void paymentRequestPushPostsANotificationThatOpensCardPay() throws Exception {
        ProgramRun.startActivity();
        long job = signedInWithJobs(1)[0];
        ProgramRun.server().requestPayment(job, 125000, "SEK");
        // The user record supplies the id and email that the push intent carries.
        Model.User user = ProgramRun.server().user(currentEmail);

        push("cardpay_request", job, user);
        NotificationManager nm = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test reads the notification posted with id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        assertEquals(application().getString(R.string.incoming_payment_request), shadowOf(n).getContentText().toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CardPayActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(job, opens.getLongExtra(CardPayActivity.EXTRA_JOB_ID, 0));
        assertEquals(user.email, opens.getStringExtra(CardPayActivity.EXTRA_USER_EMAIL));
    }

    @Test
    public void cardPayShowsTheRequestTakesATipAndAcceptsOrDenies() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        signedInWithJobs(2, "5555555555554444");
        // signedInWithJobs(int, String) returns the email, not the jobs, so the ids are read from
        // lastJobs.
        long[] jobs = lastJobs;
        DispatchServer server = ProgramRun.server();
        server.requestPayment(jobs[0], 100000, "SEK");
        server.requestPayment(jobs[1], 100000, "SEK");
        // The card-pay screen needs the numeric user id, read from the server record for the
        // current email.
        long userId = server.user(currentEmail).id;

        FragmentActivity pay = openCardPay(jobs[0], userId);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(pay).contains(Long.toString(jobs[0])));
        // 10 percent of 100000 is 10000, the extra checked below, and 100000 plus 10000 is 110000,
        // which is why the approval text must contain "110".
        pay.findViewById(R.id.tip10Button).performClick();
        String approval = ((TextView) pay.findViewById(R.id.approveCargedCardTextView)).getText().toString();
        assertTrue(approval, approval.contains("110") && approval.contains("MASTERCARD") && approval.contains("4444"));
        pay.findViewById(R.id.acceptButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting ends by finishing the screen, so the server's status is read only after that.
        ProgramRun.idleUntil(pay::isFinishing);
        assertEquals(5, server.payment(jobs[0]).status);
        assertEquals(10000, server.payment(jobs[0]).extra);

        FragmentActivity deny = openCardPay(jobs[1], userId);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(deny).contains(Long.toString(jobs[1])));
        deny.findViewById(R.id.denyButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deny screen is expected to finish during this idle, but the server's status may
        // update later, hence the wait below.
        ProgramRun.idle();
        assertTrue(deny.isFinishing());
        ProgramRun.idleUntil(() -> server.payment(jobs[1]).status == 21);
    }

    @Test
    public void stateUpdatePushMovesCardPayToReceiptOrFailure() throws Exception {
        ProgramRun.startActivity();
        signedInWithJobs(2, "4111111111111111");
        long[] jobs = lastJobs;
        DispatchServer server = ProgramRun.server();
        long userId = server.user(currentEmail).id;
        server.requestPayment(jobs[0], 100000, "SEK");
        server.requestPayment(jobs[1], 100000, "SEK");

        FragmentActivity pay = openCardPay(jobs[0], userId);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(pay).contains(Long.toString(jobs[0])));
        // The state is changed on the server first, so the app reads the new state when the push
        // arrives.
        server.setPaymentState(jobs[0], 8);
        push("cardpay_state_update", jobs[0], server.user(currentEmail));
        // The wait passes once the screen shows the payment token held by the server.
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(pay).toString().contains(server.payment(jobs[0]).token));

        FragmentActivity failed = openCardPay(jobs[1], userId);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(failed).contains(Long.toString(jobs[1])));
        // This second screen gets state 22 and is expected to show the payment_failed string.
        server.setPaymentState(jobs[1], 22);
        push("cardpay_state_update", jobs[1], server.user(currentEmail));
        String failure = pay.getString(R.string.payment_failed);
        ProgramRun.idleUntil(() -> ProgramRun.visibleTexts(failed).toString().contains(failure));
    }

    @Test
    public void sdkTokenTaskGetsATokenOnlyWhenTheBridgeAccepts() throws Exception {
        ProgramRun.startApp();
        startBridge();
        // Single-element array that the listener fills with either the token or the error.
        Object[] result = new Object[1];
        // The listener is registered on PMManager itself, so it hears the results of both
        // generateToken calls below.
        PMManager.addListener(new PMGenerateTokenListener() {
            @Override
            public void onGenerateToken(String token) {
                result[0] = token;
            }

            @Override
            public void onGenerateTokenFailed(PMError error) {
                result[0] = error;
            }
        });
        try {
            // Belvivio is billing: its bridge declines unless the run says otherwise
            generateToken();
            // The first call must end in a PMError of type BRIDGE while the bridge is not
            // accepting.
            ProgramRun.idleUntil(() -> result[0] != null);
            assertTrue(String.valueOf(result[0]), result[0] instanceof PMError);
            assertEquals(PMError.Type.BRIDGE, ((PMError) result[0]).getType());

            result[0] = null;
            // After this call, the same token request must yield a token starting with
            // "tok_standin_".
            BelvivioBridge.setAccepting(true);
            generateToken();
            ProgramRun.idleUntil(() -> result[0] != null);
            assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).startsWith("tok_standin_"));
        } finally {
            // The bridge's accepting flag is static, so it is reset even if an assertion fails,
            // keeping other tests on the declining path.
            BelvivioBridge.setAccepting(false);
        }
    }

    @Test
    public void addingABelvivioCardGoesThroughItsTokenBridge() throws Exception {
        BaseActivity activity = ProgramRun.startActivity();
        signedInWithJobs(0);
        startBridge();
        BaseApp app = (BaseApp) activity.getApplication();
        // Processor 1 routes this registration through the token bridge, unlike the processor-2
        // company used elsewhere.
        View root = openCardRegistration(activity, 8000 + sUsers, "Belvivio Cabs ", 1);
        try {
            fillCard(root, "4111111111111111");
            root.findViewById(R.id.submitButton).performClick();
            // With the bridge declining, the attempt ends with the Failed toast and no card saved.
            ProgramRun.idleUntil(() -> root.findViewById(R.id.submitButton).isEnabled());
            assertEquals(activity.getString(R.string.Failed), ShadowToast.getTextOfLatestToast());
            assertTrue(app.getPaymentManager().getRegisteredCards().isEmpty());

            BelvivioBridge.setAccepting(true);
            // The same form is submitted again unchanged once the bridge accepts.
            root.findViewById(R.id.submitButton).performClick();
            ProgramRun.idleUntil(() -> !app.getPaymentManager().getRegisteredCards().isEmpty());
            // The saved card keeps the processor of the company it was registered for.
            assertEquals(1, app.getPaymentManager().getRegisteredCards().get(0).processor);
        } finally {
            BelvivioBridge.setAccepting(false);
        }
    }

    // ---- helpers ----

    private String currentEmail;

    /**
     * Set once the bridge is mounted, so later tests reuse the same mount.
     */
    private static boolean sBridgeStarted;

    /**
     * Requests a token for a fixed test card in TEST service mode; the result arrives only through
     * listeners added with PMManager.addListener.
     */
    private static void generateToken() {
        PMManager.generateToken(application(),
                PMFactory.genCardPayment("Ann Card", "4111111111111111", "07", "2029", "123"),
                PMFactory.genPaymentParams("EUR", 100, null), PMService.ServiceMode.TEST, "channel");
    }

    /** The Belvivio bridge stand-in, on the map-services stand-in's HTTPS port (443, 127.0.0.1). */
    private static synchronized void startBridge() throws Exception {
        // Mounting twice on the same server is avoided by this flag, and the synchronized method
        // keeps two callers from both passing the check.
        if (sBridgeStarted) return;
        // The bridge is served by the map-services server rather than by the DispatchServer.
        BelvivioBridge.mount(ProgramRun.mapServices().server());
        sBridgeStarted = true;
    }

    /**
     * The Robolectric application, cast to BaseApp where the app's managers are needed.
     */
    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the private PUBLIC_RSA_MODULUS field by reflection and turns a reflection failure into
     * a test failure.
     */
    private static String modulus(PaymentSecurityCodeActivity screen) {
        try {
            java.lang.reflect.Field f = PaymentSecurityCodeActivity.class.getDeclaredField("PUBLIC_RSA_MODULUS");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns lastJobs, which the two-argument call below has just refilled with count ids.
     */
    private long[] signedInWithJobs(int count) throws Exception {
        signedInWithJobs(count, null);
        return lastJobs;
    }

    /**
     * Job ids from the latest signedInWithJobs call, in creation order; the array is empty when
     * count is 0.
     */
    private long[] lastJobs;

    /**
     * A new user with count jobs at City Taxi (and a card, when a number is given), made through
     * the server's own calls; then the app signs that user in.
     */
    private String signedInWithJobs(int count, String cardNumber) throws Exception {
        DispatchServer server = ProgramRun.server();
        // The class lock lets only one caller create the seed user and provider 900, and makes the
        // sUsers increment atomic.
        synchronized (PaymentJobsTest.class) {
            // The seed user marks that setup is done on this server, so the seed user and provider
            // are added once per server.
            if (server.user("seed@payments.test") == null) {
                server.addUser("seed@payments.test", "x", "Seed", "Only", "+4670000000", "SE");
                // a company of its own (no map services needed), dispatch id 900, Eway cards
                server.addProvider(900, 900, "Pay Cabs", 900, 59.3326, 18.0649).processor = 2;
            }
            sUsers++;
        }
        // The nanoTime suffix keeps the email unique even when sUsers repeats across runs against
        // the same server.
        currentEmail = "payer" + sUsers + "-" + System.nanoTime() + "@payments.test";
        server.addUser(currentEmail, "secret1", "Pat", "Payer", "+46701234567", "SE");
        // Logging in through the server returns the session cookie that the addjob and
        // registercard calls must send.
        String cookie = call("user", "login", new JSONObject().put("email", currentEmail).put("pwd", "secret1"), null)[1];
        lastJobs = new long[count];
        for (int i = 0; i < count; i++) {
            JSONObject route = new JSONObject().put("from", new JSONObject().put("lat", 59.3303).put("lon", 18.0580))
                    .put("from_text", "Central Station").put("to_text", "Arlanda");
            // Job i is set i+1 hours ahead, so job 0 is one hour from now and job 1 two hours,
            // formatted in the local time zone.
            String when = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date(System.currentTimeMillis() + (i + 1) * 3600000L));
            JSONObject job = new JSONObject().put("company_id", 900).put("route", route).put("when_text", when);
            call("booker", "addjob", new JSONObject().put("job", job), cookie);
            // The id is read right after each addjob, which assumes no other job is added on the
            // server in between.
            lastJobs[i] = server.lastJobId();
        }
        if (cardNumber != null) {
            JSONObject token = new JSONObject().put("cardnumber", cardNumber);
            // The card is saved for company 900 with processor 2, the same processor as that seed
            // provider.
            call("payment", "registercard", new JSONObject().put("processor", 2).put("brand", "mastercard").put("company_id", 900).put("token", token), cookie);
        }
        BaseApp app = (BaseApp) application();
        // The app signs in on its own session, separate from the cookie used above, and the wait
        // ensures the session is open before the test continues.
        app.getClientSessionManager().login(currentEmail, "secret1");
        ProgramRun.idleUntil(() -> app.getClientSessionManager().isSessionOpen());
        return currentEmail;
    }

    /** One call to the stand-in server; returns the reply and the session cookie it set. */
    private static String[] call(String service, String method, JSONObject data, String cookie) throws Exception {
        // Each service has its own path under /TaxiServer on the DispatchServer's port.
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + ProgramRun.server().port() + "/TaxiServer/" + service).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            // The body wraps the method name and its data in one JSON object, encoded as UTF-8.
            out.write(new JSONObject().put("method", method).put("data", data).toString().getBytes("UTF-8"));
        }
        String reply;
        // The \A delimiter makes Scanner return the whole body as one token; an empty body makes
        // next throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            reply = s.next();
        }
        // Any reply whose retcode is not 0 fails the test, with the reply as the message.
        assertEquals(reply, 0, new JSONObject(reply).getInt("retcode"));
        String set = c.getHeaderField("Set-Cookie");
        // Only the name=value part of Set-Cookie is kept, so "a=b; Path=/" gives "a=b"; when no
        // cookie is set, the caller's cookie is returned unchanged.
        return new String[]{reply, set != null ? set.split(";")[0] : cookie};
    }

    private static void push(String action, long job, Model.User user) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("action", action).putExtra("job_id", Long.toString(job)).putExtra("user_id", Long.toString(user.id))
                .putExtra("user_email", user.email).putExtra("status", "1").putExtra("ts", Long.toString(System.currentTimeMillis()));
        // The service is only created, not started, so nothing delivers the intent on its own.
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class, intent).create().get();
        try {
            // onHandleIntent is looked up as a declared method and made accessible, then called
            // directly with the same intent.
            java.lang.reflect.Method m = GcmMessageHandler.class.getDeclaredMethod("onHandleIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(handler, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the work the handler queued run before the test checks notifications or screens.
        ProgramRun.idle();
    }

    private static FragmentActivity openCardPay(long job, long userId) {
        // The intent comes from CardPayActivity.newIntent, so the extras match what the activity
        // reads.
        Intent intent = CardPayActivity.newIntent(application(), job, userId, true);
        ActivityController<CardPayActivity> c = Robolectric.buildActivity(CardPayActivity.class, intent).setup();
        // The request is loaded asynchronously after setup, so one idle runs before returning the
        // screen.
        ProgramRun.idle();
        return c.get();
    }

    /**
     * The booking flow's payment card for a new company of the given card processor, with no card
     * registered yet (register=true), and its "Add card": the OK button's action while register is
     * true (BookingFlowPaymentDialogFragment.ShowOkButton). The button itself shows only once the chosen
     * company's card option is listed, which needs a pickup and a provider query.
     */
    private static View openCardRegistration(BaseActivity activity, int did, String name, int processor) throws Exception {
        // name + did makes a distinct company name, for example "Eway Cabs 7001" for did 7001.
        ProgramRun.server().addProvider(did, did, name + did, did, 59.33, 18.06).processor = processor;
        BookingFlowPaymentDialogFragment dialog = BookingFlowPaymentDialogFragment.newInstance(true, did, did, processor);
        dialog.show(activity.getSupportFragmentManager(), "payment");
        ProgramRun.idle();
        View root = dialog.getView();
        // The card-add listener is called directly with the OK button's view, so it does not
        // depend on the button being shown.
        dialog.onCardAddClickListener.onClick(root.findViewById(R.id.dialog_booking_payment_ok_button));
        ProgramRun.idle();
        return root;
    }

    /** The number and the expiry are typed digit by digit; the fields' watchers add the spaces and the slash. */
    private static void fillCard(View root, String number) {
        EditText numberField = (EditText) root.findViewById(R.id.cardnumberEditText);
        EditText expiry = (EditText) root.findViewById(R.id.expdateEditText);
        // Clearing both fields first lets a form be filled more than once in one test.
        numberField.setText("");
        expiry.setText("");
        // Appending one character at a time makes the text watchers run after each digit, as
        // typing would.
        for (char digit : number.toCharArray()) {
            numberField.append(String.valueOf(digit));
        }
        for (char digit : "0729".toCharArray()) {
            expiry.append(String.valueOf(digit));
        }
        // The regex adds a space after every group of four digits that has another digit after it,
        // so "4111111111111111" becomes "4111 1111 1111 1111".
        assertEquals(number.replaceAll("(\\d{4})(?=\\d)", "$1 "), numberField.getText().toString());
        assertEquals("07/29", expiry.getText().toString());
        ((EditText) root.findViewById(R.id.cardholderEditText)).setText("Pat Payer");
        ((EditText) root.findViewById(R.id.cvvEditText)).setText("123");
        ((ToggleButton) root.findViewById(R.id.paymentTermsCheckBox)).setChecked(true);
    }

    private static void clickDrawerItem(BaseActivity activity, String title) {
        // The title is searched only inside the drawer's list, so the same text elsewhere on
        // screen is not clicked.
        clickText(activity.findViewById(R.id.drawer_recycler), title);
        ProgramRun.idle();
    }

    /** Clicks the nearest clickable ancestor of the shown text. */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        // Climbs to the first ancestor with a click listener; if none has one, the click goes to
        // the topmost View reached.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View findText(View view, String text) {
        // Matches the whole trimmed text, not a part of it, and only on a view that is currently
        // shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, children in order, so the first match in that order wins; returns null
            // when no view matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
