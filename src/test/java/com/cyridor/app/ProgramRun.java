package com.cyridor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.web.HTTPManager;
import com.cyridor.web.HTTPSender;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.DispatchServer;
import standin.MapServicesServer;

/**
 * Starts the program the way its users run it: the stand-in dispatch server, then BaseApp (which
 * reads tcsettings/server_settings.json from its private files dir), then the launcher BaseActivity.
 * Test classes that use it run with @LazyApplication(ON), so that the settings file is written
 * before BaseApp.onCreate.
 */
public final class ProgramRun {
    /** One server per sandbox: the service classes keep the URL they read first. */
    private static DispatchServer sServer;
    /** MapQuest directions and Google geocoding, reached through the hosts file on port 443. */
    private static MapServicesServer sMapServices;
    private static SSLContext sTls;

    private ProgramRun() {
    }

    public static synchronized DispatchServer server() throws IOException {
        if (sServer == null) {
            sServer = DispatchServer.start(0, tls());
        }
        return sServer;
    }

    /**
     * The stand-in servers' key, made by keytool once per JVM for 127.0.0.1 and the outside
     * services' host names. From then on this JVM's HTTPS connections trust it alone: the
     * default trust store for the app's HTTP clients, the default socket factory for
     * HttpsURLConnection.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (sTls == null) {
            try {
                String store = System.getProperty("javax.net.ssl.trustStore");
                if (store == null) {
                    File file = File.createTempFile("standin-tls", ".p12", new File("target"));
                    file.delete();
                    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                            "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                            "-ext", "SAN=ip:127.0.0.1,dns:maps.googleapis.com,dns:open.mapquestapi.com,dns:test-token.belvivio.de",
                            "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin")
                            .redirectErrorStream(true).start();
                    if (keytool.waitFor() != 0) {
                        throw new IOException("keytool failed");
                    }
                    store = file.getPath();
                    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                    System.setProperty("javax.net.ssl.trustStorePassword", "standin");
                    System.setProperty("javax.net.ssl.trustStore", store);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, "standin".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, "standin".toCharArray());
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keys);
                sTls = SSLContext.getInstance("TLS");
                sTls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sTls.getSocketFactory());
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return sTls;
    }

    public static synchronized MapServicesServer mapServices() throws IOException {
        // Port 443 is the code's; a run of the program in another JVM may hold it for a while.
        for (int tries = 0; sMapServices == null; tries++) {
            try {
                sMapServices = MapServicesServer.start(443, tls());
            } catch (java.net.BindException e) {
                if (tries == 300) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
        return sMapServices;
    }

    /** What a run of the program finds on its server: a taxi company with cars near the map centre. */
    public static void seed(DispatchServer server) throws Exception {
        server.addProvider(1, 1, "City Taxi", 1, 59.3326, 18.0649)
                .addVehicleType(1, "Car", 4, 3, 0)
                .addVehicleType(2, "Van", 8, 6, 1);
        server.addVehicle(1, 42, "CAB42", 59.3340, 18.0620);
        server.addVehicle(1, 43, "CAB43", 59.3300, 18.0700);
        server.addPlace("Central Station", 59.3303, 18.0580);
        mapServices().addAddress("Centralplan 15, Stockholm", 59.3303, 18.0580);
    }

    public static BaseApp startApp() throws IOException {
        // The app's private files dir, which Robolectric makes under <package>-dataDir when it
        // creates the app.
        File dir = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists(BuildConfig.APPLICATION_ID
                + "-dataDir").toFile(), "files/tcsettings");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, BaseApp.SERVER_SETTINGS_FILE))) {
            w.write("{\"url\":\"127.0.0.1\",\"port\":" + server().port() + "}");
        }
        // The device has no geocoder backend of its own, so addresses come from the web geocoder.
        ShadowGeocoder.setIsPresent(false);
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        CyriDorAppSettings.driverAvatarBaseURL = "https://127.0.0.1:" + server().port() + "/avatar/";
        return app;
    }

    public static BaseActivity startActivity() throws IOException {
        startApp();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread take the server's replies until the condition holds (30 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Ends a test once the replies under way are in. The HTTP senders outlive each test's
     * application: a reply still on its way when the test ends would be dropped with the main
     * looper's queue, and its sender would stay busy for the tests after.
     */
    public static void settle() throws Exception {
        Field instance = HTTPManager.class.getDeclaredField("sHTTPManager");
        Field queued = HTTPManager.class.getDeclaredField("mRequests");
        Field senders = HTTPManager.class.getDeclaredField("mSenders");
        instance.setAccessible(true);
        queued.setAccessible(true);
        senders.setAccessible(true);
        HTTPManager manager = (HTTPManager) instance.get(null);
        if (manager == null) {
            return;
        }
        List<?> requests = (List<?>) queued.get(manager);
        List<?> all = (List<?>) senders.get(manager);
        idleUntil(() -> {
            // The dispatcher hands requests to senders under this lock.
            synchronized (requests) {
                for (Object sender : all) {
                    if (((HTTPSender) sender).isBusy()) {
                        return false;
                    }
                }
                return requests.isEmpty();
            }
        });
    }

    /** The texts a user sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
