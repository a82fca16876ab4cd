/*
 * Shows the splash promo apps in a one-column RecyclerView. When online, onCreate first shows any
 * list already held in Globals.splashAppList, then asks AppListJSONParser for a fresh copy.
 * OnAppListReceived stores that result globally and swaps in a new adapter. Offline, nothing is
 * requested or shown.
 */
package com.tool.callvoicechanger.splashexit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterMoreApps;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;
import com.tool.callvoicechanger.splashexit.parser.AppListJSONParser;

import java.util.ArrayList;

public class MoreAppsActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private AppListAdapterMoreApps objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private RecyclerView rvApplist;

    private void requestAppList() {
        // Needs objAppListJSONParser to exist already; onCreate creates it before calling here.
        this.objAppListJSONParser.SelectAllApps(this, "/app_link/tools_cafe_apps_splash/", false);
    }

    /**
     * Each call builds a new adapter, so a fresh list replaces the cached one as a whole rather
     * than merging with it.
     */
    private void setRecyclerView(ArrayList<AppList> arrayList) {
        this.rvApplist.setVisibility(View.VISIBLE);
        this.objAppListAdapter = new AppListAdapterMoreApps(this, arrayList);
        this.rvApplist.setAdapter(this.objAppListAdapter);
    }

    /**
     * isExit true means the exit list, which is only stored. A null or empty list becomes a new empty
     * list. The adapter gets its own copy of the list.
     */
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        if (!isExit) {
            // Unlike SecondSplashActivity, an empty list is also swapped for a new empty list
            // here, so the global is never null after this line.
            Globals.splashAppList = arrayList == null || arrayList.size() <= 0 ? new ArrayList<>() : arrayList;
            arrayList = new ArrayList<>();
            arrayList.addAll(Globals.splashAppList);
            setRecyclerView(arrayList);
            return;
        }
        Globals.exitAppList = arrayList == null || arrayList.size() <= 0 ? new ArrayList<>() : arrayList;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_more_apps);
        rvApplist = findViewById(R.id.rvApplist);
        rvApplist.setHasFixedSize(true);
        // One span, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManager);
        this.objAppListJSONParser = new AppListJSONParser();
        if (Globals.CheckNet(this)) {
            // A non-empty cache is shown at once as a copy, and the network request still follows
            // to refresh it.
            if (Globals.splashAppList.size() > 0) {
                ArrayList<AppList> arrayList = new ArrayList<>();
                arrayList.addAll(Globals.splashAppList);
                setRecyclerView(arrayList);
            }
            requestAppList();
        }
    }
}
