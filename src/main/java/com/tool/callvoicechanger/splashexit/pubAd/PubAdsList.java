/*
 * Reuses AppList's parsing, so each pub native entry needs app_name, app_icon and app_link, and
 * one missing key fails the whole parse.
 */
package com.tool.callvoicechanger.splashexit.pubAd;

import com.tool.callvoicechanger.splashexit.modal.AppList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the pub native list, which has the same fields as the splash and exit lists.
 */
public class PubAdsList extends AppList {
    public PubAdsList(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
}
