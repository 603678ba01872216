// Stand-in for the AppsFlyer attribution SDK: keeps the key and conversion listener, gives the
// install a uid on start and writes logged events to the log; conversions arrive only when a
// caller plays the service through the kept listener.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyer", "init with key " + devKey);
        conversionListener = listener;
        return this;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public void start(Context context) {
        if (uid == null)
            uid = UUID.randomUUID().toString();
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", "logEvent " + eventName + " " + values);
    }
}
