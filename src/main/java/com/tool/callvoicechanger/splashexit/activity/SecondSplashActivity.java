/*
 * Runs the second splash screen: a Facebook native banner, a three-column grid of promoted apps,
 * and start, rate and more-apps buttons. onResume registers a NetworkChangeReceiver for
 * connectivity broadcasts and onPause unregisters it. The public setNetworkdetail either fetches
 * the splash, exit and native-ad lists online or rebuilds the grid from the JSON cached under
 * "splash_json". Start opens ThirdSplashActivity for request 1020, and onActivityResult can chain
 * on to ExitActivity before finishing. onCreate asks for storage and audio permissions and runs
 * Const.initFiles only if all three are already held.
 */
package com.tool.callvoicechanger.splashexit.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterSecSplash;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;
import com.tool.callvoicechanger.splashexit.parser.AppListJSONParser;
import com.tool.callvoicechanger.splashexit.parser.NativeListJSONParser;
import com.tool.callvoicechanger.splashexit.pubAd.PubAdsList;
import com.tool.callvoicechanger.splashexit.pubAd.PubNative;
import com.tool.callvoicechanger.splashexit.receiver.NetworkChangeReceiver;
import com.tool.callvoicechanger.splashexit.utils.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener, NativeListJSONParser.NativeAdsListListener {
    private LinearLayout adView;
    private LinearLayout ad_sec_more;
    private LinearLayout ad_sec_rate;
    RelativeLayout ad_sec_start;
    private GridLayoutManager gridLayoutManager;
    private InterstitialAd mBaseInterstitialAd;
    private InterstitialAd mInterstitialAd;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private NativeListJSONParser nativeListJSONParser;
    private AppListAdapterSecSplash objAppListAdapterSecSplash;
    private AppListJSONParser objAppListJSONParser;
    private RecyclerView rvApplist;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private void NativeBannerAds() {

        // The placement id comes from R.string.fb_banner_native. An error hides the cv_native_ad
        // card. A load shows the card and inflates the ad only if it is still the current
        // nativeBannerAd.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("diversity", "onError: " +error.getErrorMessage() );
                findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: " +ad );

                findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * The three buttons all route to this activity's onClick, which picks the action by view id.
     */
    private void bindView() {
        rvApplist = findViewById(R.id.recycler_all_apps);
        rvApplist.setFocusable(false);
        ad_sec_rate = findViewById(R.id.ad_sec_rate);
        ad_sec_rate.setOnClickListener(this);
        ad_sec_start = findViewById(R.id.ad_sec_start);
        ad_sec_start.setOnClickListener(this);
        ad_sec_more = findViewById(R.id.ad_sec_more);
        ad_sec_more.setOnClickListener(this);
    }

    /**
     * Inflate the Native Banner Ad into the container
     */
    private void inflateAd(NativeBannerAd ad) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(SecondSplashActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to the same nativeAdLayout that holds the inflated ad.
        AdOptionsView adOptionsView = new AdOptionsView(SecondSplashActivity.this, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to taps; the icon view is passed
        // separately as the ad icon.
        ad.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * The same toast appears when no link is set and when starting the view intent throws.
     */
    private void moreapp() {
        try {
            // accountLink is filled from "ac_link" by AppListJSONParser online and by showMoreApps
            // from the cache. While it is null or empty, only the toast is shown.
            if (Globals.accountLink != null && !Globals.accountLink.equals("")) {
                Uri accountUri = Uri.parse(Globals.accountLink);
                Intent adMoreAppIntent = new Intent(Intent.ACTION_VIEW, accountUri);
                startActivity(adMoreAppIntent);
                return;
            }
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    private void requestAppList(boolean isExit) {
        // isExit picks the exit or splash path and is passed on, so OnAppListReceived gets it back and
        // knows which global list to fill.
        this.objAppListJSONParser.SelectAllApps(this, isExit ? "/app_link/tools_cafe_apps_exit/" : "/app_link/tools_cafe_apps_splash/", isExit);
    }

    private void requestNative() {
        // The answer comes back through OnPubNativeAdsListReceived, which stores it in
        // PubNative.pubNativeAdsList.
        this.nativeListJSONParser.SelectAdsAllApps(this, Globals.pubBannerNative);
    }

    private void requestPermission() {
        // Uses request code 1. initData is not called from here; onCreate calls it only when all
        // three permissions are already granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * The first call builds the adapter and attaches gridLayoutManager, so onCreate must have
     * created it first. Later calls reuse the adapter through resetAppList.
     */
    private void setRecyclerView(ArrayList<AppList> arrayList) {
        this.rvApplist.setVisibility(View.VISIBLE);
        if (this.objAppListAdapterSecSplash == null) {
            this.objAppListAdapterSecSplash = new AppListAdapterSecSplash(this, arrayList);
            this.rvApplist.setLayoutManager(this.gridLayoutManager);
            this.rvApplist.setAdapter(this.objAppListAdapterSecSplash);
            return;
        }
        this.objAppListAdapterSecSplash.resetAppList(arrayList);
    }

    /**
     * Offline fallback built from the cached "splash_json". optString returns an empty string for
     * a missing key, so the isEmpty test keeps earlier ac_link and privacy_link values when the
     * cache lacks them. A missing "data" array throws JSONException, which is only printed, and
     * the grid stays unchanged. An empty array shows an empty grid.
     */
    private void showMoreApps() {
        String prefString = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(prefString)) {
            try {
                JSONObject jsonObject = new JSONObject(prefString);
                if (!(jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link")))) {
                    Globals.accountLink = jsonObject.optString("ac_link");
                }
                if (!(jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link")))) {
                    Globals.privacyPolicy = jsonObject.optString("privacy_link");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<AppList> arrayList;
                if (jsonArray.length() != 0) {
                    Globals.splashAppList = this.objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                    arrayList = Globals.splashAppList;
                } else {
                    Globals.splashAppList = new ArrayList<>();
                    arrayList = Globals.splashAppList;
                }
                setRecyclerView(arrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null list becomes an empty one, while an empty list is stored as it is. Only the splash
     * list reaches the grid; the exit list is just kept.
     */
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        if (isExit) {
            Globals.exitAppList = arrayList == null ? new ArrayList<>() : arrayList;
            return;
        }
        Globals.splashAppList = arrayList == null ? new ArrayList<>() : arrayList;
        setRecyclerView(Globals.splashAppList);
    }

    public void OnPubNativeAdsListReceived(ArrayList<PubAdsList> arrayList) {
        // A null or empty result is stored as a new empty list, so readers never see null.
        PubNative.pubNativeAdsList = arrayList == null || arrayList.size() <= 0 ? new ArrayList<>() : arrayList;
    }

    public boolean checkPermission() {
        // All three permissions must be held.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void gotoStore(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void initData() {
        Const.initFiles(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes when request 1023 returns RESULT_OK. For request 1020 with result 101 it
        // first opens ExitActivity as request 1023, then finishes too. Any other result is
        // ignored.
        if (requestCode != 1023 || resultCode != RESULT_OK) {
            if (requestCode != 1020 || resultCode != 101) {
                return;
            }
            startActivityForResult(new Intent(this, ExitActivity.class), 1023);
        }
        finish();
    }

    public void onBackPressed() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_sec_more:
                // This needs network and also a non-empty Globals.accountLink, otherwise moreapp
                // shows the same kind of toast.
                if (Globals.CheckNet(this)) {
                    moreapp();
                    return;
                }
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ad_sec_rate:
                gotoStore("market://details?id=" + getPackageName());
                return;
            case R.id.ad_sec_start:
                // Request code 1020 is the one onActivityResult checks for result 101.
                startActivityForResult(new Intent(this, ThirdSplashActivity.class), 1020);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_second);
        // This must be looked up before NativeBannerAds, because the load callback inflates into
        // this container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        NativeBannerAds();
        objAppListJSONParser = new AppListJSONParser();
        this.nativeListJSONParser = new NativeListJSONParser();
        bindView();
        // Three columns, vertical, not reversed.
        this.gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        if (!checkPermission()) {
            requestPermission();
        } else {
            initData();
        }
    }

    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which registers a new receiver on each resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online with both global lists empty, this sends four requests in order: splash, native,
     * splash again and exit. With a cached splash list, it shows the cache at once and sends only
     * the first splash request and the native request; the exit request goes out only while
     * exitAppList is empty. Offline, it falls back to showMoreApps.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestAppList(false);
            requestNative();
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            } else {
                requestAppList(false);
            }
            if (Globals.exitAppList.size() <= 0) {
                requestAppList(true);
                return;
            }
            return;
        }
        showMoreApps();
    }
}
