// Stand-in for Adjust's configuration: holds the token, environment, log level and listener.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    final String environment;
    LogLevel logLevel;
    private OnAttributionChangedListener attributionListener;

    /**
     * The context is ignored in this stub, unlike the Adjust SDK, whose config keeps it.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public OnAttributionChangedListener getOnAttributionChangedListener() {
        return attributionListener;
    }
}
