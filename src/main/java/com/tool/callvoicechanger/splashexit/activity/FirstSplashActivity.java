/*
 * Runs a full-screen first splash: a five-to-one countdown, then a blinking skip button that leads
 * to SecondSplashActivity only while the terms checkbox is checked. onCreate builds and starts
 * loading an AdMob interstitial and wires the views and their two timers. It then asks
 * AppListJSONParser for the splash app list and records a one-time install token in
 * SharedPreferences. The skip handler shows the interstitial if it has loaded by then, opens the
 * next screen and finishes this one. The back key does nothing, so skip is the only way forward.
 */
package com.tool.callvoicechanger.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;
import com.tool.callvoicechanger.splashexit.parser.AppListJSONParser;
import com.tool.callvoicechanger.splashexit.token.SendAppToken;

import java.util.ArrayList;

public class FirstSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    /**
     * Static, so it is shared by every instance of this activity; setStoreToken assigns both
     * fields.
     */
    static SharedPreferences.Editor editor;
    /**
     * The preference file named after the package; it holds the "gm" token flag.
     */
    static SharedPreferences sp;
    private CheckBox checkBox;
    String gm;
    private int i;
    private boolean Ad_Show;
    private InterstitialAd interstitialAd;
    private PercentRelativeLayout icon_name_layout;
    private boolean is_checked_terms = false;
    private LinearLayout start;
    private PercentRelativeLayout start_layout;
    private TextView terms_text;
    CheckBox iv_check;
    ImageView iv_count;
    ImageView iv_skip;
    private RelativeLayout progress_layout;
    ImageView ivGif;
    /**
     * Mirrors the checkbox: 1 checked, 0 unchecked, starting at 1. The skip handler reads
     * iv_check.isChecked() rather than this field.
     */
    int check = 1;
    private AppListJSONParser objAppListJSONParser;
    private InterstitialAd mInterstitialAd;

    /**
     * Callback for the request made in requestAppList; the body is empty, so the received list is
     * not kept by this activity.
     */
    public void OnAppListReceived(ArrayList<AppList> itemList, boolean isExit) {
    }
    /*Ads Interstitial*/
    private void initAdmobInterstitial(Context mContext) {
        // The ad unit id comes from R.string.admob_inter. Every listener callback only defers to
        // the superclass, so nothing here reacts to load, failure or close; the ad is checked only
        // when skip is pressed.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    // Load Admob InterstitialAd
    private void loadAdmobInterstitial() {
        // The null guard matters because showAdmobInterstitial sets the field to null when the ad
        // is not ready.
        if (mInterstitialAd != null) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitialRequest);
        }
    }

    private void requestAppList() {
        this.objAppListJSONParser = new AppListJSONParser();
        // false marks this as the splash list, so the parser reports it back with isExit false.
        this.objAppListJSONParser.SelectAllApps(this, "/app_link/tools_cafe_apps_splash/", false);
    }

    /**
     * The "gm" flag moves "" (never run) to "0" (token pending) to "1" (sent). On a first launch
     * with network it goes "" to "0", the token task starts, and then the flag becomes "1".
     * Without network it stays "0", so a later online launch sends the token.
     */
    private void setStoreToken(String appName) {
        sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        this.gm = sp.getString("gm", "");
        // With i at its default 0, this seeds "0" only when gm is empty, that is on first run.
        if (this.i == 0 && this.gm.equals("")) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("gm", "0");
            // commit writes synchronously, so the reread just below already sees "0".
            edit.commit();
            this.gm = sp.getString("gm", "");
        }
        if (Globals.CheckNet(this)) {
            // The flag is set to "1" only after execute returns. If starting the task throws, the
            // exception is swallowed and gm stays "0" for the next launch.
            try {
                if (this.gm.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(appName);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    private void setinit() {
        progress_layout = findViewById(R.id.progress_layout);
        ivGif   = findViewById(R.id.ivGif);
        iv_skip = findViewById(R.id.iv_skip);
        iv_count = findViewById(R.id.iv_count);
        iv_check = findViewById(R.id.iv_check);
        // check flips on each click and the box is set to match it.
        iv_check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (check == 1) {
                    check = 0;
                    iv_check.setChecked(false);
                }
                else {
                    check = 1;
                    iv_check.setChecked(true);
                }
            }
        });
        // Skip stays hidden and disabled until the 6000 ms timer below fires.
        iv_skip.setVisibility(View.GONE);
        iv_skip.setEnabled(false);

        // At 6000 ms this hides the countdown, enables skip and makes it blink: alpha 0 to 1 over
        // 200 ms, reversed and repeated forever.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                iv_count.setVisibility(View.GONE);
                iv_skip.setEnabled(true);
                iv_skip.setVisibility(View.VISIBLE);
                iv_skip.setImageDrawable(getResources().getDrawable(R.drawable.skip1));
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(200);
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                iv_skip.startAnimation(anim);
            }
        }, 6000);
        // Starting at 200 ms, the five frames of 1200 ms each add up to 6000 ms. The one-shot
        // countdown therefore ends at about 6200 ms, just after skip appears at 6000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.five), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.four), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.three), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.two), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.one), 1200);
                animationDrawable.setOneShot(true);
                iv_count.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
        }, 200);
        iv_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (iv_check.isChecked()) {
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(FirstSplashActivity.this, "Please Checked Terms of Service.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Both branches open SecondSplashActivity and then finish this activity. The ad is shown only
     * if it has finished loading; otherwise the reference is dropped.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            mInterstitialAd.show();
        } else {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            mInterstitialAd = null;
        }
        finish();
    }

    /**
     * Empty override: back is swallowed during the splash.
     */
    public void onBackPressed() {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature has to be dropped before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before setinit looks up its views.
        setContentView(R.layout.ad_activity_first_splash);
        initAdmobInterstitial(this);
        // The load starts before the countdown so the ad has about six seconds to arrive before
        // skip can be pressed.
        loadAdmobInterstitial();
        setinit();
        requestAppList();
        setStoreToken(getResources().getString(R.string.app_name));
    }
}
