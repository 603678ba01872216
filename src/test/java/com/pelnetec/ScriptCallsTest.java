package com.pelnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.stream.Collectors;

import app.util.UtilsHelper;

@RunWith(RobolectricTestRunner.class)
public class ScriptCallsTest {
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = AppRunner.start();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void shareStartsTheChosenAppOrSaysItIsMissing() {
        JavaFun.shareWhatsApp("hi");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        JavaFun.shareTelegram("hi");
        assertEquals("org.telegram.messenger", shadowOf(activity).getNextStartedActivity().getPackage());
        JavaFun.shareApp("hi", 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JavaFun.shareWhatsApp("hi");
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookMessagesReachTheScriptOnce() {
        JavaFun.facebookShare("{\"text\":\"it's\"}");
        JavaFun.loginFacebook();
        assertEquals(List.of("cc.game.emit('bridgeMessage', '{\"text\":\"it\\'s\"}')"), AppRunner.scripts());
    }

    @Test
    public void gameEventsAreLoggedWithTheirParameters() {
        JavaFun.openH5game("level_up", "{\"level\":3}");
        assertEquals(List.of("logEvent level_up Bundle[{level=3}]"), logs("AppEventsLogger"));
        assertTrue(logs("AppsFlyer").contains("logEvent level_up {level=3}"));

        JavaFun.openH5game("broken", "not json");
        assertEquals(1, logs("AppEventsLogger").size());
        assertTrue(logs("EventTracker").get(0).contains("broken"));
    }

    @Test
    public void clipboardKeepsTrimmedText() {
        assertTrue(JavaFun.setClipBoardString("  code 42 \n"));
        assertEquals("code 42", JavaFun.getClipBoardString());
    }

    @Test
    public void networkStateFollowsConnectivityAndWifiSpeedDropsTheSign() throws Exception {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, JavaFun.getNetWorkState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, JavaFun.getNetWorkState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, JavaFun.getNetWorkState());

        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-45);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        for (int i = 0; i < 60 && JavaFun.getWifiSpeed() != 45; i++)
            Thread.sleep(50);
        assertEquals(45, JavaFun.getWifiSpeed());
    }

    @Test
    public void batteryTextGivesLevelScaleAndStatus() {
        assertEquals("0_0_[Unknown]", JavaFun.getBatteryStatusInfo());
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("85_100_[正在充电]", JavaFun.getBatteryStatusInfo());
    }

    @Test
    public void deviceIdentityIsReported() throws Exception {
        for (int i = 0; i < 100 && JavaFun.getDeviceId().isEmpty(); i++)
            Thread.sleep(20);
        JSONObject device = new JSONObject(JavaFun.getDeviceInfo());
        assertEquals("com.tpking.bjstresdw", device.getString("bundleId"));
        assertEquals("1.0", device.getString("bundleVersion"));
        assertEquals(JavaFun.originalId(), device.getString("originalId"));
        assertTrue(JavaFun.originalId().matches("35\\d{13}"));
        assertFalse(JavaFun.getDeviceId().isEmpty());
        assertEquals(JavaFun.getDeviceId(), device.getString("deviceId"));
        assertEquals(Adjust.getAdid(), JavaFun.getAdId());

        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimCountryIso("IN");
        assertEquals("in", JavaFun.simCountry());
    }

    @Test
    public void customServiceInitialisesThenOpensTheConversationWithTheUser() {
        UtilsHelper.getInstance().sdkInitialized = false;
        JavaFun.showCustomServiceByInfo("{\"userId\":\"7\",\"userName\":\"Ann\"}");
        assertTrue(logs("AIHelpSupport").get(0).startsWith("init local-aihelp-app"));
        assertEquals(1, logs("AIHelpSupport").size());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> help = logs("AIHelpSupport");
        assertTrue(help.get(1).startsWith("updateUserInfo user 7 (Ann)"));
        assertTrue(help.get(2).startsWith("showConversation HUMAN_SUPPORT humanButton=true"));
        assertTrue(help.get(2).contains("user 7 (Ann)"));

        JavaFun.updateUserInfo("{\"userName\":\"Bob\"}");
        assertEquals(3, logs("AIHelpSupport").size());
        JavaFun.resetUserInfo();
        JavaFun.updateLanguage("hi");
        assertEquals(List.of("resetUserInfo", "updateSDKLanguage hi"), logs("AIHelpSupport").subList(3, 5));
    }

    @Test
    public void orientationAndFacebookEvent() {
        JavaFun.changeOrientationH(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        JavaFun.changeOrientationH(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        JavaFun.eventFaceBook("purchase");
        assertEquals(List.of("purchase"), logs("eventFaceBook======"));
    }
}
