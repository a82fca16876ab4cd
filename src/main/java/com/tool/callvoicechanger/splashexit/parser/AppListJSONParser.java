/*
 * Runs an HTTP GET on server_url plus a path in an AsyncTask and hands the reply text back on the
 * main thread. For app lists it then parses the "data" array into AppList records and updates the
 * Globals links and the cached splash reply. request is shared with NativeListJSONParser through
 * ReplyListener, which gets null for any failure, so each caller only parses. Every SelectAllApps
 * call ends in exactly one listener call.
 */
package com.tool.callvoicechanger.splashexit.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.global.Globals;
import com.tool.callvoicechanger.splashexit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches an app list from the app-list server. The listener, which is the calling activity, gets
 * the list on the main thread, or null when the request or its JSON fails.
 */
public class AppListJSONParser {

    public interface AppListListener {
        /**
         * isExit is handed back unchanged, so one activity can listen to both the splash and exit
         * fetches and tell the replies apart.
         */
        void OnAppListReceived(ArrayList<AppList> itemList, boolean isExit);
    }

    /** Gets a reply on the main thread: its body, or null when the request failed. */
    interface ReplyListener {
        void OnReplyReceived(String reply);
    }

    /**
     * listener must be a Context, normally the activity, because it is cast to reach the
     * application context that the request and the preference write use.
     */
    public void SelectAllApps(final AppListListener listener, String path, final boolean isExit) {
        final Context context = ((Context) listener).getApplicationContext();
        request(context, path, new ReplyListener() {
            public void OnReplyReceived(String reply) {
                ArrayList<AppList> itemList = null;
                try {
                    if (reply != null) {
                        JSONObject jsonObject = new JSONObject(reply);
                        // "data" is read first. If it is missing or not an array, the
                        // JSONException skips the link and cache updates below, so a broken reply
                        // leaves Globals and the cached splash reply as they were.
                        itemList = SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
                        // optString gives "" for a missing key, so an absent or empty ac_link
                        // keeps the previous accountLink instead of clearing it; privacy_link
                        // works the same way.
                        if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                            Globals.accountLink = jsonObject.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                            Globals.privacyPolicy = jsonObject.optString("privacy_link");
                        }
                        // The splash reply is kept for SecondSplashActivity to show offline.
                        if (!isExit) {
                            Globals.setPrefString(context, "splash_json", reply);
                        }
                    }
                } catch (JSONException e) {
                    itemList = null;
                }
                // Reached on every path: with null for a failed request or unreadable JSON, and
                // with an empty list for a valid reply whose "data" array is empty.
                listener.OnAppListReceived(itemList, isExit);
            }
        });
    }

    /**
     * Keeps the array order; the first entry that lacks a field throws, and no partial list is
     * returned.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> itemList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            itemList.add(new AppList(jsonArray.getJSONObject(i)));
        }
        return itemList;
    }

    /**
     * GETs server_url + path off the main thread; NativeListJSONParser shares it.
     */
    static void request(Context context, String path, final ReplyListener replyListener) {
        final String url = context.getString(R.string.server_url) + path;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return null;
                        }
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder reply = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line endings, so each line gets '\n' back; the reply
                            // always ends in a newline, which the JSON parse ignores.
                            reply.append(line).append('\n');
                        }
                        reader.close();
                        return reply.toString();
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String reply) {
                replyListener.OnReplyReceived(reply);
            }
        }.execute();
    }
}
