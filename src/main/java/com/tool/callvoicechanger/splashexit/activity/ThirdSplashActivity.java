/*
 * Shows the splash app list in a vertical list and replaces Back with a finish that carries a
 * result code.
 */
package com.tool.callvoicechanger.splashexit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterThirdSplash;
import com.tool.callvoicechanger.splashexit.global.Globals;

/**
 * Third splash screen: the cached splash list. Back returns result 101, on which
 * SecondSplashActivity opens the exit screen.
 */
public class ThirdSplashActivity extends AppCompatActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_more_apps);
        RecyclerView rvApplist = findViewById(R.id.rvApplist);
        rvApplist.setLayoutManager(new LinearLayoutManager(this));
        rvApplist.setAdapter(new AppListAdapterThirdSplash(this, Globals.splashAppList));
    }

    public void onBackPressed() {
        // setResult comes before finish so the code reaches the caller. super.onBackPressed is
        // never called, so Back always closes this screen with the code.
        setResult(101);
        finish();
    }
}
