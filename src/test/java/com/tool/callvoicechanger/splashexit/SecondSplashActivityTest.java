/*
 * Tests SecondSplashActivity online and offline. Online, the server's splash list fills the grid
 * while the exit and pub native lists fill Globals and PubNative; offline, a cached splash reply
 * fills the grid. Its buttons open the account link, the store page, and the third splash and exit
 * screens, and it asks for storage and audio permissions.
 */
package com.tool.callvoicechanger.splashexit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.activity.ExitActivity;
import com.tool.callvoicechanger.splashexit.activity.SecondSplashActivity;
import com.tool.callvoicechanger.splashexit.activity.ThirdSplashActivity;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.pubAd.PubNative;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class SecondSplashActivityTest extends AppTest {
    /**
     * A saved splash reply in the server's format, with two entries and an ac_link, used as the
     * offline cache.
     */
    private static final String CACHED = "{\"ac_link\":\"market://dev?id=Cached\",\"data\":["
            + "{\"app_name\":\"Cached One\",\"app_icon\":\"\",\"app_link\":\"market://details?id=cached.one\"},"
            + "{\"app_name\":\"Cached Two\",\"app_icon\":\"\",\"app_link\":\"market://details?id=cached.two\"}]}";

    /**
     * The CONNECTIVITY_ACTION broadcast makes the activity's receiver call setNetworkdetail, which
     * fetches from the server or reads the cache; the 100 ms idle lets the result be posted.
     */
    private SecondSplashActivity launch() {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_all_apps);
    }

    private static String nameAt(RecyclerView recyclerView, int position) {
        idleFor(100);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txt_explore_app_name)).getText().toString();
    }

    @Test
    public void onlineTheServerListsFillTheGridAndTheCache() throws Exception {
        startServer();
        SecondSplashActivity activity = launch();
        // The sample data gives three splash apps, two exit apps and one pub native app.
        waitFor(() -> rows(grid(activity)) == 3 && Globals.exitAppList.size() == 2 && PubNative.pubNativeAdsList.size() == 1);
        assertEquals("Sound Recorder", nameAt(grid(activity), 0));
        assertEquals("Text Scanner", Globals.exitAppList.get(1).getAppName());
        assertEquals("market://dev?id=Promo+Splash+Apps", Globals.accountLink);
        assertEquals("http://127.0.0.1:8080/privacy/", Globals.privacyPolicy);
        // The whole splash reply is stored as "splash_json", which is what an offline launch reads
        // back.
        assertTrue(Globals.getPrefString(activity, "splash_json").contains("Ringtone Maker"));
        // No ad can load here: the ad card hides.
        idleFor(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void failedRequestOrBrokenJsonLeavesEmptyLists() throws Exception {
        // No server is running, so every request ends with a null reply: the grid gets an adapter
        // with no rows and nothing is cached.
        SecondSplashActivity activity = launch();
        waitFor(() -> rows(grid(activity)) == 0);
        assertEquals("", Globals.getPrefString(activity, "splash_json"));

        AtomicInteger requests = new AtomicInteger();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not json".getBytes());
            }
            requests.incrementAndGet();
        });
        broken.start();
        try {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waits until four requests have reached it, then idles so that their onPostExecute
            // callbacks run before the checks.
            waitFor(() -> requests.get() == 4);
            idleFor(500);
        } finally {
            broken.stop(0);
        }
        assertEquals(0, rows(grid(activity)));
        assertTrue(Globals.exitAppList.isEmpty() && PubNative.pubNativeAdsList.isEmpty());
        // The JSONException is thrown before the splash reply could be saved, so the cache stays
        // empty.
        assertEquals("", Globals.getPrefString(activity, "splash_json"));
    }

    @Test
    public void offlineTheCachedListFillsTheGridAndATapOpensTheApp() {
        // The cache is written and the network removed before launch, so the grid can only come
        // from splash_json.
        Globals.setPrefString(context(), "splash_json", CACHED);
        setNetwork(null);
        SecondSplashActivity activity = launch();
        assertEquals(2, rows(grid(activity)));
        assertEquals("Cached Two", nameAt(grid(activity), 1));
        // Parsing the cached reply also sets Globals.accountLink from its ac_link.
        assertEquals("market://dev?id=Cached", Globals.accountLink);

        grid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=cached.two", view.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and the test then expects the Google Play toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheAccountLinkOnlyOnlineWithALink() {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        // With no account link yet, the button shows a toast even though the network is up. Once a
        // link is set it opens that link, and without network it shows the toast again.
        activity.findViewById(R.id.ad_sec_more).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());

        Globals.accountLink = "market://dev?id=Promo";
        activity.findViewById(R.id.ad_sec_more).performClick();
        assertEquals("market://dev?id=Promo", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowToast.reset();
        setNetwork(null);
        activity.findViewById(R.id.ad_sec_more).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreOrToastsWithoutOne() {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        // Rate opens the store page for the app's own package.
        activity.findViewById(R.id.ad_sec_rate).performClick();
        assertEquals("market://details?id=com.tool.callvoicechanger", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ad_sec_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startLeadsThroughTheThirdSplashToTheExitScreen() {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        // Start opens ThirdSplashActivity for a result with request code 1020 and keeps this
        // activity open.
        activity.findViewById(R.id.ad_sec_start).performClick();
        ShadowActivity.IntentForResult third = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdSplashActivity.class.getName(), third.intent.getComponent().getClassName());
        assertEquals(1020, third.requestCode);
        assertFalse(activity.isFinishing());

        ThirdSplashActivity thirdSplash = Robolectric.setupActivity(ThirdSplashActivity.class);
        thirdSplash.onBackPressed();
        assertEquals(101, shadowOf(thirdSplash).getResultCode());
        assertTrue(thirdSplash.isFinishing());

        // Feeding result 101 back makes the activity open ExitActivity with request code 1023 and
        // finish itself.
        shadowOf(activity).receiveResult(third.intent, 101, null);
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(1023, exit.requestCode);
        assertTrue(activity.isFinishing());

        ExitActivity exitActivity = Robolectric.setupActivity(ExitActivity.class);
        exitActivity.findViewById(R.id.btn_exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exitActivity).getResultCode());
        assertTrue(exitActivity.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForAndHeldOnesMakeTheFolder() {
        // All three permissions are requested when none are held. Once they are granted, a new
        // launch asks for nothing and creates the folder named by app_name.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        File folder = new File(Environment.getExternalStorageDirectory(), "Promo Splash");
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(folder.exists());

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity = Robolectric.setupActivity(SecondSplashActivity.class);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertTrue(folder.isDirectory());
    }
}
