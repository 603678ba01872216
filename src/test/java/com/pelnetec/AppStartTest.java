package com.pelnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import app.util.UtilsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpSdksReceiverAndSplashUntilTheScriptRemovesIt() throws Exception {
        AppActivity activity = AppRunner.start();
        assertNotNull(UtilsHelper.appEventsLogger);
        assertEquals("com.tpking.bjstresdw", UtilsHelper.getInstance().bundleId);
        assertNotNull(AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).contains(AppActivity.wifiReceiver));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof ImageView);

        JavaFun.removeSplashImage();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void appsFlyerConversionIsStoredAndGivenBack() throws Exception {
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("campaign", "spring");
        // Without af_status the listener throws and nothing is stored.
        assertThrows(NullPointerException.class,
                () -> AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(conversion));
        assertEquals("", JavaFun.conversionData());

        conversion.put("af_status", "Non-organic");
        AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(conversion);
        assertEquals("spring", new JSONObject(JavaFun.conversionData()).getString("campaign"));
        assertEquals("Non-organic", PrefsHelper.getPref(Application.instance, "organic", ""));
    }

    @Test
    public void adjustAttributionIsStoredWhenTheManifestAsksForAdjust() throws Exception {
        Application application = (Application) RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putInt("ad_statistics_type", 2);
        application.onCreate();

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.campaign = "summer";
        Adjust.getConfig().getOnAttributionChangedListener().onAttributionChanged(attribution);
        assertEquals("summer", new JSONObject(JavaFun.conversionData()).getString("campaign"));
        assertEquals("Organic", UtilsHelper.getInstance().organic);
        assertNotNull(Adjust.getAdid());
    }
}
