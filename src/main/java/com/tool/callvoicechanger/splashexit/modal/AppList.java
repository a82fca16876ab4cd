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

    public AppList(JSONObject jSONObject) throws JSONException {
        this.appName = jSONObject.getString("app_name");
        this.appImage = jSONObject.getString("app_icon");
        this.appUrl = jSONObject.getString("app_link");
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
