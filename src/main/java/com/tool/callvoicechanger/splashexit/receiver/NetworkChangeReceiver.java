/*
 * Forwards every broadcast it receives to SecondSplashActivity.setNetworkdetail without looking at
 * the intent, so what a connectivity change does is decided by the activity alone.
 */
package com.tool.callvoicechanger.splashexit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tool.callvoicechanger.splashexit.activity.SecondSplashActivity;

/**
 * Hands each connectivity change to SecondSplashActivity, which picks network or cached data.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Kept for the receiver's whole life; every broadcast calls into this same activity instance.
     */
    private final SecondSplashActivity activity;

    public NetworkChangeReceiver(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
