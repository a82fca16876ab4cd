/*
 * Turns one JSON object into an immutable app record. getString throws JSONException when
 * app_name, app_icon or app_link is missing, so a single incomplete entry fails the whole list
 * parse.
 */
package com.tool.callvoicechanger.splashexit.modal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One promoted app of the app-list server's "data" array: its name, icon URL and store URL.
 */
public class AppList {
    private final String appName;
    private final String appImage;
    private final String appUrl;

    public AppList(JSONObject jsonObject) throws JSONException {
        this.appName = jsonObject.getString("app_name");
        this.appImage = jsonObject.getString("app_icon");
        this.appUrl = jsonObject.getString("app_link");
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
