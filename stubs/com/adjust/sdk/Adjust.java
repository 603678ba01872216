// Stand-in for the Adjust attribution SDK: keeps the config it is given and gives the install an
// adid; attribution arrives only when a caller plays the service through the kept listener.
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static String adid;

    /**
     * Adid given at once, unlike Adjust, which awaits its servers.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null)
            adid = UUID.randomUUID().toString();
        Log.i("Adjust", "started with token " + adjustConfig.appToken + " in " + adjustConfig.environment);
    }

    public static AdjustConfig getConfig() {
        return config;
    }

    public static String getAdid() {
        return adid;
    }

    public static void onResume() {
        Log.i("Adjust", "session resumed");
    }

    public static void onPause() {
        Log.i("Adjust", "session paused");
    }
}
