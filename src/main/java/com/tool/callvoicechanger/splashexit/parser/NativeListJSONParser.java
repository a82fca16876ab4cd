/*
 * Gets the pub native list through AppListJSONParser.request and parses its "data" array into
 * PubAdsList entries. Unlike SelectAllApps, it sets no Globals links and caches nothing. The
 * listener gets null when the request fails or the JSON is unreadable.
 */
package com.tool.callvoicechanger.splashexit.parser;

import android.content.Context;

import com.tool.callvoicechanger.splashexit.pubAd.PubAdsList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the pub native list from the app-list server, the same way as AppListJSONParser.
 */
public class NativeListJSONParser {

    public interface NativeAdsListListener {
        void OnPubNativeAdsListReceived(ArrayList<PubAdsList> arrayList);
    }

    /**
     * listener must be a Context as well, since it is cast to get the application context for the
     * request.
     */
    public void SelectAdsAllApps(final NativeAdsListListener listener, String path) {
        AppListJSONParser.request(((Context) listener).getApplicationContext(), path, new AppListJSONParser.ReplyListener() {
            public void OnReplyReceived(String reply) {
                ArrayList<PubAdsList> arrayList = null;
                try {
                    if (reply != null) {
                        JSONArray jsonArray = new JSONObject(reply).getJSONArray("data");
                        // The list is created only after "data" is found, so a reply with an empty
                        // array yields an empty list while any failure yields null.
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList.add(new PubAdsList(jsonArray.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    arrayList = null;
                }
                listener.OnPubNativeAdsListReceived(arrayList);
            }
        });
    }
}
