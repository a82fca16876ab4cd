/*
 * Robolectric tests of the list screens and their adapters. Each builds an activity or adapter
 * over a given or server-fetched list and checks a laid-out row's name, drawables, rating and the
 * ACTION_VIEW intent that a tap starts. Lists are put into Globals before the activity is created,
 * because the screens read them in onCreate.
 */
package com.tool.callvoicechanger.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.activity.ExitActivity;
import com.tool.callvoicechanger.splashexit.activity.MoreAppsActivity;
import com.tool.callvoicechanger.splashexit.activity.ThirdSplashActivity;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapter;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterExit;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterMoreApps;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterSecSplash;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterThirdSplash;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppListScreensTest extends AppTest {

    /**
     * Idles 100 ms first because findViewHolderForAdapterPosition returns null for a row that is
     * not laid out yet; a position past the bound rows still gives null and fails with a
     * NullPointerException.
     */
    private static View row(AppCompatActivity activity, int position) {
        idleFor(100);
        RecyclerView recyclerView = activity.findViewById(R.id.rvApplist);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_explore_app_name)).getText().toString();
    }

    private static int resource(View row, int id) {
        // Robolectric's shadow drawable records the resource id it came from, so the tests compare
        // drawable resources instead of pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row's main layout, not the row view itself, and fails unless an ACTION_VIEW
     * intent started. getNextStartedActivity consumes that intent, so each tap is checked once.
     */
    private static String tappedUrl(AppCompatActivity activity, View row) {
        row.findViewById(R.id.rl_explore_app_single_main).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void thirdSplashShowsTheSplashListWithArtByPosition() throws Exception {
        Globals.splashAppList = new ArrayList<>(Arrays.asList(app("A", "market://a"), app("B", "market://b")));
        ThirdSplashActivity activity = Robolectric.setupActivity(ThirdSplashActivity.class);
        // Art alternates by position: row 0 uses ad_exit_back1 with ad_today_d_4, and row 1 uses
        // ad_exit_back2 with ad_today_d_2. Names are drawn in black.
        assertEquals(R.drawable.ad_exit_back1, resource(row(activity, 0), R.id.ivToBack));
        assertEquals(R.drawable.ad_today_d_4, resource(row(activity, 0), R.id.download));
        assertEquals(R.drawable.ad_exit_back2, resource(row(activity, 1), R.id.ivToBack));
        assertEquals(R.drawable.ad_today_d_2, resource(row(activity, 1), R.id.download));
        TextView name = row(activity, 1).findViewById(R.id.txt_explore_app_name);
        assertEquals("B", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        assertEquals("market://b", tappedUrl(activity, row(activity, 1)));
    }

    @Test
    public void exitScreenShowsTheExitList() throws Exception {
        Globals.exitAppList = new ArrayList<>(Arrays.asList(app("Exit app", "market://exit")));
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        assertEquals("Exit app", name(row(activity, 0)));
        assertEquals("market://exit", tappedUrl(activity, row(activity, 0)));
    }

    @Test
    public void moreAppsShowsTheCacheThenTheServerListOnlineAndNothingOffline() throws Exception {
        Globals.splashAppList = new ArrayList<>(Arrays.asList(app("Cached", "market://cached")));
        startServer();
        // Only create runs here, so the first check sees the one cached Globals entry. The
        // server's three rows arrive only after start, resume and visible.
        ActivityController<MoreAppsActivity> controller = Robolectric.buildActivity(MoreAppsActivity.class).create();
        MoreAppsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        assertEquals(1, rows(list));
        controller.start().resume().visible();
        waitFor(() -> rows(list) == 3);
        assertEquals("Photo Notes", name(row(activity, 2)));
        // Whatever rating a row gets, it must be 4, 4.5 or 5 stars.
        float stars = ((RatingBar) row(activity, 2).findViewById(R.id.textrate)).getRating();
        assertTrue(stars == 4f || stars == 4.5f || stars == 5f);
        assertEquals("market://details?id=com.example.notes", tappedUrl(activity, row(activity, 2)));

        // With no network, a new MoreAppsActivity sets no adapter at all, which rows reports as -1
        // rather than 0.
        setNetwork(null);
        MoreAppsActivity offline = Robolectric.setupActivity(MoreAppsActivity.class);
        assertEquals(-1, rows(offline.findViewById(R.id.rvApplist)));
    }

    @Test
    public void moreAppsShareSendsTheBannerAndTheAppUrl() throws Exception {
        startServer();
        MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
        waitFor(() -> rows(activity.findViewById(R.id.rvApplist)) == 3);
        // The option icon opens a popup menu, and idling lets it show so the latest PopupWindow
        // can be read; item 0 is the share entry.
        row(activity, 0).findViewById(R.id.iv_option).performClick();
        idleFor(100);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(null, 0, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent that carries the tapped app's link as text and the
        // banner as a content URI under the app's provider. The banner is first written as
        // image.png in the external cache, which must not be empty.
        assertEquals("market://details?id=com.example.recorder", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.tool.callvoicechanger.provider", image.getScheme() + "://" + image.getAuthority());
        assertTrue(new File(activity.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void appListAdapterShowsNameAndRatingAndOpensTheApp() throws Exception {
        // A bare AppCompatActivity hosts the RecyclerView so AppListAdapter can be tested without
        // any screen; the rvApplist id lets row() find it.
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setId(R.id.rvApplist);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new AppListAdapter(activity, new ArrayList<>(Arrays.asList(app("Listed", "market://listed")))));
        activity.setContentView(recyclerView);
        assertEquals("Listed", name(row(activity, 0)));
        String rate = ((TextView) row(activity, 0).findViewById(R.id.textrate)).getText().toString();
        // The rating text must read 4.3 to 4.9 or 5.0, and the message shows the value if it does
        // not.
        assertTrue(rate, rate.matches("4\\.[3-9]|5\\.0"));
        assertEquals("market://listed", tappedUrl(activity, row(activity, 0)));
    }

    @Test
    public void resetAppListKeepsTheRowsWhenHandedTheListItWasBuiltWith() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Every adapter is built on this list and then reset with the same list. Resetting must
        // not empty it, as a clear-then-add of one list would, so every item count and the list
        // size must stay 2.
        ArrayList<AppList> list = new ArrayList<>(Arrays.asList(app("A", "market://a"), app("B", "market://b")));
        RecyclerView.Adapter<?>[] adapters = {
                new AppListAdapter(activity, list), new AppListAdapterExit(activity, list),
                new AppListAdapterMoreApps(activity, list), new AppListAdapterSecSplash(activity, list),
                new AppListAdapterThirdSplash(activity, list)};
        ((AppListAdapter) adapters[0]).resetAppList(list);
        ((AppListAdapterExit) adapters[1]).resetAppList(list);
        ((AppListAdapterMoreApps) adapters[2]).resetAppList(list);
        ((AppListAdapterSecSplash) adapters[3]).resetAppList(list);
        ((AppListAdapterThirdSplash) adapters[4]).resetAppList(list);
        for (RecyclerView.Adapter<?> adapter : adapters) {
            assertEquals(2, adapter.getItemCount());
        }
        assertEquals(2, list.size());
    }
}
