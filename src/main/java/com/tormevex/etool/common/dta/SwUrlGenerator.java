/*
 * Collects the device parameters sent with each request: generateParams refills the list with imei
 * and aid from DeviceInfo plus a fixed platform of android, and getValuePairs returns that list.
 * Until generateParams is called the list is empty.
 */
package com.tormevex.etool.common.dta;

import android.content.Context;

import com.tormevex.etool.common.DeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The device parameters sent with each request.
 */
public class SwUrlGenerator {

    private final Context context;
    private final List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

    public SwUrlGenerator(Context context) {
        this.context = context;
    }

    public void generateParams() {
        DeviceInfo info = DeviceInfo.getInstance(context);
        // Cleared first so a second call replaces the three pairs rather than adding three more.
        valuePairs.clear();
        valuePairs.add(new BasicNameValuePair("imei", info.getImei()));
        valuePairs.add(new BasicNameValuePair("aid", info.getAId()));
        valuePairs.add(new BasicNameValuePair("platform", "android"));
    }

    /**
     * Returns the field itself, so later generateParams calls change what callers hold.
     */
    public Collection<NameValuePair> getValuePairs() {
        return valuePairs;
    }
}
