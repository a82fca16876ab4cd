/*
 * Base of the Robolectric tests. Before each test it resets the static Globals and PubNative
 * state, and after each test it stops any AppListServer that startServer opened on port 8080.
 * Helpers switch the emulated network, drive the main looper while real background requests
 * finish, and build AppList records from a name and a link.
 */
package com.tool.callvoicechanger.splashexit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppListServer;

import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;
import com.tool.callvoicechanger.splashexit.pubAd.PubNative;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: the app-list server stand-in with the sample data, and the network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppListServer server;

    /**
     * Static state outlives each test in the same process, so without this reset a list fetched in
     * one test would show up in the next.
     */
    @Before
    public void resetGlobals() {
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.accountLink = null;
        Globals.privacyPolicy = null;
        PubNative.pubNativeAdsList = new ArrayList<>();
    }

    @After
    public void stopServer() {
        // Only tests that called startServer have a server; stopping it frees port 8080 for the
        // next test.
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() throws IOException {
        // The server's sample data comes from the stubs file, whose path is relative to the
        // directory the tests run in.
        server = new AppListServer(8080, Paths.get("stubs/appserver/apps.txt"));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Takes the network away, or with the NetworkInfo this returned, gives it back. */
    protected static NetworkInfo setNetwork(NetworkInfo networkInfo) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo previous = connectivityManager.getActiveNetworkInfo();
        // With null, Globals.CheckNet reports no network.
        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        return previous;
    }

    /** Runs the main looper until the condition holds, while background requests go on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, about ten seconds. The sleep lets real background
        // threads finish their HTTP work, and idle runs what they posted, such as onPostExecute;
        // the final assert fails the test if time runs out.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the main looper run for a while, so that views are laid out and delays pass. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static int rows(RecyclerView recyclerView) {
        // -1 marks a RecyclerView with no adapter at all, as distinct from an adapter with zero
        // items.
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    protected static AppList app(String name, String url) throws Exception {
        return new AppList(new JSONObject().put("app_name", name).put("app_icon", "").put("app_link", url));
    }
}
