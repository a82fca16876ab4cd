/*
 * One static list, empty until it is filled; the tests reset it before each run.
 */
package com.tool.callvoicechanger.splashexit.pubAd;

import java.util.ArrayList;

/**
 * Holds the pub native list last received from the server.
 */
public class PubNative {
    public static ArrayList<PubAdsList> pubNativeAdsList = new ArrayList<>();
}
