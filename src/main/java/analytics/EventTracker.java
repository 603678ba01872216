package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UtilsHelper;

/**
 * Sends the script's game events, with the entries of their JSON data as parameters, to the
 * Facebook and AppsFlyer loggers.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private Context context;

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void trackEvent(String name, String data) {
        Bundle parameters = new Bundle();
        Map<String, Object> values = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject json = new JSONObject(data);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.get(key));
                    parameters.putString(key, json.get(key).toString());
                }
            } catch (JSONException e) {
                Log.e("EventTracker", "Event " + name + " has bad data: " + data, e);
                return;
            }
        }
        UtilsHelper.appEventsLogger.logEvent(name, parameters);
        AppsFlyerLib.getInstance().logEvent(context, name, values);
    }
}
