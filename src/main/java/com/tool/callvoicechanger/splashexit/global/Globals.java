/*
 * Holds the static state that the splash, exit and more-apps screens share: the two fetched app
 * lists, the account and privacy links that server replies set, a connectivity test, and string
 * preferences kept in a private file named after the package.
 */
package com.tool.callvoicechanger.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tool.callvoicechanger.splashexit.modal.AppList;

import java.util.ArrayList;

/**
 * App lists and links shared by the screens, the connectivity check and the app's preferences.
 */
public class Globals {
    /**
     * Both lists start empty rather than null, and the tests swap in new lists between runs.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static String accountLink;
    public static String privacyPolicy;
    // Path of the pub native list on the app-list server.
    public static String pubBannerNative = "/app_link/pub_native_ads/";

    /**
     * Returns false both when there is no active network at all (null NetworkInfo) and when one
     * exists but is not connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A key that was never written reads back as the given empty default.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getPrefString right after this sees the new value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
