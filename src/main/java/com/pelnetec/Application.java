/*
 * Starts at most one ad-attribution SDK when the process starts, chosen by the integer meta-data
 * value ad_statistics_type. Value 1 starts AppsFlyer and 2 starts Adjust; each needs a non-empty
 * key from string resources and otherwise only logs. Each SDK's attribution callback sets
 * UtilsHelper's organic field and writes a JSON string under the preference key conversionData.
 * Either way the rest of the app reads the same place. The static instance is set first so those
 * later callbacks have a context for the preference writes.
 */
package com.pelnetec;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tpking.bjstresdw.R;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsHelper;
import app.util.UtilsHelper;

public class Application extends android.app.Application {
  /**
   * Null until onCreate runs; the attribution listeners pass it to PrefsHelper instead of
   * capturing this.
   */
  public static Application instance;
  public String tag = "Application";
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    int adType;

      try {
        ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(),
                PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;

        // Bundle.getInt returns 0 when the key is absent, which falls to the default branch below.
        adType = bundle.getInt("ad_statistics_type");
      } catch (PackageManager.NameNotFoundException e) {
        // Wraps the checked exception so startup fails instead of continuing with no type chosen.
        throw new RuntimeException(e);
      }

      // For example, a value of 2 runs only initAdjust; 0, 3 or a missing key skip both SDKs.
      switch (adType) {
        case 1: {
          initAppsFlyer();
          break;
        }
        case 2: {
          initAdjust();
          break;
        }
        default: {
          Log.e(tag, "获取广告统计类型未定义,不进行广告统计sdk初始化");
        }
      }
  }

  private void initAdjust() {
    String adToken = getString(R.string.adjust_app_token);
    if (!TextUtils.isEmpty(adToken)) {
      Log.e(tag, "adjust 事件上报初始化 adToken " + adToken);
      // The environment is fixed to production, with verbose SDK logging.
      AdjustConfig adConfig = new AdjustConfig(this, adToken, "production");
      adConfig.setLogLevel(LogLevel.VERBOSE);
      adConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
        @Override
        public void onAttributionChanged(final AdjustAttribution attribution) {
          Log.i(tag, "Adjust>" + attribution.toString());
          Log.i(tag, "Adjust trackName>" + attribution.trackerName);
          Log.i(tag, "Adjust trackerToken>" + attribution.trackerToken);
          Log.i(tag, "Adjust campaign>" + attribution.campaign);
          Log.i(tag, "Adjust adgroup>" + attribution.adgroup);
          // Set before the JSON is built, so organic is updated even if a put below throws.
          UtilsHelper.getInstance().organic = attribution.trackerName;
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("trackName", attribution.trackerName);
            jsonObject.put("trackerToken", attribution.trackerToken);
            jsonObject.put("campaign", attribution.campaign);
            jsonObject.put("adgroup", attribution.adgroup);
            Log.d(tag, "conversionData " + jsonObject.toString());
            // Stores the same key that the AppsFlyer path writes, so JavaFun.conversionData
            // returns whichever SDK ran. A null attribution field is left out, since org.json's
            // put removes the key for a null value.
            PrefsHelper.putPref(Application.instance, "conversionData", jsonObject.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
      // Registering the callbacks after Adjust.onCreate means only activity resumes and pauses
      // from then on reach the SDK.
      Adjust.onCreate(adConfig);
      registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    } else {
      Log.e(tag, "adjust token 为 null");
    }
  }

  /**
   * Forwards only resume and pause, which Adjust uses for session timing; the other callbacks are
   * empty.
   */
  private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
      Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
      Adjust.onPause();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
  }

  private void initAppsFlyer() {
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
      @Override
      public void onConversionDataSuccess(Map<String, Object> map) {
        for (String attrName : map.keySet())
          Log.d("appsflyer", "attribute: " + attrName + " = " + map.get(attrName));
        // Requires af_status in the map; without it a NullPointerException is thrown before either
        // preference is written.
        UtilsHelper.getInstance().organic = Objects.requireNonNull(map.get("af_status")).toString();
        String afData = buildConversionJson(map);
        PrefsHelper.putPref(Application.instance,"conversionData",afData);
        // Also stored separately as organic, unlike the Adjust path, which stores only
        // conversionData.
        PrefsHelper.putPref(Application.instance,"organic", UtilsHelper.getInstance().organic);
      }

      @Override
      public void onConversionDataFail(String s) {
        Log.d("appsflyer","error getting conversion data: "+s);
      }

      @Override
      public void onAppOpenAttribution(Map<String, String> map) {
        for (String attrName : map.keySet())
          Log.d("appsflyer","attribute: "+attrName+" = "+map.get(attrName));
      }

      @Override
      public void onAttributionFailure(String s) {
        Log.d("appsflyer","error onAttributionFailure : "+s);
      }
    };

    String afkey = getString(R.string.af_dev_key);
    if (!TextUtils.isEmpty(afkey)) {
      Log.e(tag, "af 事件上报初始化 af_dev_key" + afkey);
      // The listener must exist before init, since the SDK delivers conversion data to it after
      // start.
      AppsFlyerLib.getInstance().init(getString(R.string.af_dev_key), conversionDataListener, this);
      AppsFlyerLib.getInstance().start(this);
      // Read right after start and cached on UtilsHelper for later reads.
      UtilsHelper.getInstance().appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
    } else {
      Log.e(tag, "af key 不能为空");
    }
  }

  /**
   * Copies each entry into one JSON object; an entry whose value put rejects is logged and skipped
   * while the rest are kept. For example, {af_status=Organic} becomes {"af_status":"Organic"}.
   */
  private static String buildConversionJson(Map<String, Object> map){
    JSONObject jsonObject = new JSONObject();
    for( Map.Entry<String, Object> entry : map.entrySet()){
      try {
        jsonObject.put(entry.getKey(), entry.getValue());
      } catch (JSONException e) { e.printStackTrace();}
    }
    return jsonObject.toString();
  }
}
