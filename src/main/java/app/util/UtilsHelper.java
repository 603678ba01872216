/*
 * Keeps one shared object that holds app and device state and runs native and SDK work for the
 * game script. initSdks must run first: it stores the activity and telephony service that most
 * methods use, loads package data, and starts two background jobs that fill advertisingId and
 * wifiRssi. Work that touches views runs through runOnUiThread and script events through
 * runOnGLThread. Card helpers turn a JSON array into bytes for MyHelper, and buildDeviceInfo joins
 * the gathered values into one JSON string.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pelnetec.Application;
import com.pelnetec.JavaFun;
import com.tpking.bjstresdw.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.concurrent.Executors;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.init.AIHelpSupport;
import net.lingala.zip4j.headers.HeaderReader;
import net.lingala.zip4j.model.UnzipParameters;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.InternalZipConstants;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventTracker;

import bridge.BridgeManager;
import bridge.BridgeSetup;

import download.ZipDownloader;

import zip.AbstractZipTask;
import zip.ExtractTask;

public class UtilsHelper {
    private static UtilsHelper instance;
    public static String advertisingId = "";
    public String userInfo;
    public String adjustId = "";
    public String organic = "";
    public String inviteCode = "";
    public String bundleId = "";
    public String bundleVersion = "";
    public int bundleCode = 0;
    public boolean sdkInitialized = false;
    public Boolean started = false;
    public int wifiRssi = 0;
    private AppActivity activity;
    private TelephonyManager telephonyManager;
    /**
     * Built lazily on the first call, and the same object is returned afterwards; its activity
     * stays null until initSdks runs.
     */
    public static UtilsHelper getInstance() {
        if (instance == null)
            instance = new UtilsHelper();
        return instance;
    }
    private static void emitDownloadComplete() {
        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('Slot_DownloadComplete')");
    }
    private static void emitDownloadProgress(float progress) {
        // %f renders the float with six decimals and a dot in every locale, e.g. 0.5f becomes
        // '0.500000', and the JS side receives it as a string.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.ROOT, "cc.game.emit('Slot_DownloadProgress', '%f')", progress));
    }
    public static AppEventsLogger appEventsLogger;
    private static void flushBridgeQueue() {
        BridgeManager.getInstance().flush();
    }

    /**
     * The lookup runs on its own executor because the ad id client blocks while it reads the id.
     */
    private void startAdvertisingIdFetch() {
        Executors.newSingleThreadExecutor().execute(this::fetchAdvertisingId);
    }

    private static void sendBridgeMessage(String message) {
        BridgeManager.getInstance().send(message);
    }
    public String appsflyerId = "";
    /**
     * The bridge queue is flushed on the UI thread, whichever thread makes this call.
     */
    public void refreshBridge() {
       this.activity.runOnUiThread(UtilsHelper::flushBridgeQueue);
    }
    /**
     * Each JSON number is narrowed to a byte, so 200 becomes -56. The id must fit in a byte: "128"
     * throws NumberFormatException, which this catch does not handle. Malformed JSON logs a trace
     * and returns null.
     */
    public String makeOutput(final String value,final String id) {
        try {
            JSONArray array = new JSONArray(value);
            byte[] cards = new byte[array.length()];
            for (int i = 0; i < array.length(); i++) {
                cards[i] = (byte) array.getInt(i);
            }
            return MyHelper.makeout(cards, Byte.parseByte(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same array-to-bytes step as makeOutput, but any exception, including a bad id, is logged and
     * gives null.
     */
    public String makeScore(String value,final String id) {
        try {
            JSONArray array = new JSONArray(value);
            byte[] cards = new byte[array.length()];
            for (int i = 0; i < array.length(); i++) {
                cards[i] = (byte) array.getInt(i);
            }
            return MyHelper.makescore(cards, Byte.parseByte(id));
        } catch (Exception e) {
            Log.e("UtilsHelper", "Error making score", e);
        }
        return null;
    }
    /**
     * Same conversion again; malformed JSON returns null from the catch, while a bad id escapes as
     * NumberFormatException.
     */
    public String makeSingle(String value,final String id) {
        try {
            JSONArray array = new JSONArray(value);
            byte[] cards = new byte[array.length()];
            for (int i = 0; i < array.length(); i++) {
                cards[i] = (byte) array.getInt(i);
            }
            return MyHelper.makesingle(cards, Byte.parseByte(id));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

   public void emitEvent(final String eventName, final String data){
        EventTracker.getInstance().trackEvent(eventName, data);
   }

    /**
     * Gives "35" followed by 13 digits, each the length mod 10 of one build field, so the result
     * is always 15 characters. For example, a BRAND of "google" (length 6) adds the digit 6.
     */
    public String buildDeviceCode() {
        StringBuilder devIDShortBuilder = new StringBuilder();
        devIDShortBuilder.append("35");
        devIDShortBuilder.append(Build.BOARD.length() % 10);
        devIDShortBuilder.append(Build.BRAND.length() % 10);
        devIDShortBuilder.append(Build.CPU_ABI.length() % 10);
        devIDShortBuilder.append(Build.DEVICE.length() % 10);
        devIDShortBuilder.append(Build.DISPLAY.length() % 10);
        devIDShortBuilder.append(Build.HOST.length() % 10);
        devIDShortBuilder.append(Build.ID.length() % 10);
        devIDShortBuilder.append(Build.MANUFACTURER.length() % 10);
        devIDShortBuilder.append(Build.MODEL.length() % 10);
        devIDShortBuilder.append(Build.PRODUCT.length() % 10);
        devIDShortBuilder.append(Build.TAGS.length() % 10);
        devIDShortBuilder.append(Build.TYPE.length() % 10);
        devIDShortBuilder.append(Build.USER.length() % 10);
        return devIDShortBuilder.toString();
    }

    /**
     * Returns true at once, before the posted copy has run, so the result does not mean that the
     * copy succeeded.
     */
    public boolean copyToClipboardOnUi(String text) {
        activity.runOnUiThread(() -> copyToClipboard(text));
        return true;
    }
    public void shareTextOnUi(String text,int type) {
        activity.runOnUiThread(() -> shareText(text,type));
    }

    /**
     * The first call only starts the help SDK and sets the flag, so no conversation opens until a
     * later call. Later calls push the latest userInfo, if any, and then show the human support
     * conversation.
     */
    public void openHelpCenter() {
        if (!sdkInitialized) {
            AIHelpSupport.init(this.activity, this.activity.getString(R.string.aihelp_appkey), this.activity.getString(R.string.aihelp_domain), this.activity.getString(R.string.aihelp_appid));
            AIHelpSupport.setOnAIHelpInitializedCallback(activity);
            sdkInitialized = true;
        }else {
            if (!TextUtils.isEmpty(userInfo)) {
                updateHelpUserInfo(userInfo);
            }
            this.activity.runOnUiThread(UtilsHelper::showHelpConversation);
        }
    }

    public void notifyDownloadCompleteOnGl() {
        activity.runOnGLThread(UtilsHelper::emitDownloadComplete);
    }
    /**
     * Only the first call downloads, because started is never set back to false here. The zip name
     * is placed under the app's internal files folder.
     */
    public void startDownload(String localZip, String url) {
        if (started)
            return;
        started = true;
        String fullLocalZip = this.activity.getFilesDir().getAbsolutePath() + "/" + localZip;
        new ZipDownloader().download(this.activity, fullLocalZip, url);
    }

    /**
     * Extracts the zip into the folder in the task's background mode; a watcher thread passes the
     * percent to the script while the task is busy, then the complete event on success.
     */
    public void unzipFile(String filePath, String unZipPath) {
        ProgressMonitor progress = new ProgressMonitor();
        Zip4jConfig config = new Zip4jConfig(null, InternalZipConstants.BUFF_SIZE,
                InternalZipConstants.USE_UTF8_FOR_PASSWORD_ENCODING_DECODING);
        // Only the headers are read through this handle, which closes when the try ends; the File
        // set on the model gives the extract task the path it reads from.
        try (RandomAccessFile zipFile = new RandomAccessFile(filePath, "r")) {
            ZipModel zipModel = new HeaderReader().readAllHeaders(zipFile, config);
            zipModel.setZipFile(new File(filePath));
            new ExtractTask(zipModel, null, new UnzipParameters(),
                    new AbstractZipTask.TaskConfig(Executors.newSingleThreadExecutor(), true, progress))
                    .execute(new ExtractTask.ExtractParams(unZipPath, config));
        } catch (IOException e) {
            // On a header read failure the method returns before the watcher starts, so the script
            // gets neither progress nor completion.
            Log.e("UtilsHelper", "Error unzipping " + filePath, e);
            return;
        }
        new Thread(() -> {
            try {
                // At least one progress event, even when the task ends before the first look.
                do {
                    // Sends the percent every 100 ms until the monitor leaves the BUSY state.
                    JavaFun.unZipProgress(progress.getPercentDone());
                    Thread.sleep(100);
                } while (progress.getState() == ProgressMonitor.State.BUSY);
            } catch (InterruptedException e) {
                Log.e("UtilsHelper", "Unzip watcher interrupted", e);
                return;
            }
            // The result is read only after the busy loop ends; any result other than success is
            // logged with the monitor's exception.
            if (progress.getResult() == ProgressMonitor.Result.SUCCESS)
                JavaFun.unZipComplete();
            else
                Log.e("UtilsHelper", "Error unzipping " + filePath, progress.getException());
        }).start();
    }

    public void removeSplashImageOnUi() {
        activity.runOnUiThread(activity::removeSplashImage);
    }

    public void notifyDownloadProgressOnGl(final float progress) {
        activity.runOnGLThread(() -> UtilsHelper.emitDownloadProgress(progress));
    }

    public void updateHelpUserInfo(final String userData) {
        try {
            JSONObject userJson = new JSONObject(userData);
            UserConfig customUserConfig = new UserConfig.Builder()
                    .setUserId(userJson.getString("userId"))
                    .setUserName(userJson.getString("userName"))
                    .setCustomData(userData)
                    .build();
            AIHelpSupport.updateUserInfo(customUserConfig);
        } catch (JSONException e) {
            Log.e("UtilsHelper", "Error updating user info", e);
        }
    }
    /**
     * Runs for the life of its thread and samples once a second, so wifiRssi stays 0 for the first
     * second; only an interrupt ends the loop.
     */
    private void monitorWifi() {
        while (true) {
            try {
                Thread.sleep(1000);
                wifiRssi = getWifiSignalStrength();
            } catch (InterruptedException e) {
                Log.e("UtilsHelper", "Wifi monitor interrupted", e);
                break;
            }
        }
    }
    /**
     * Returns the RSSI without its sign, so -65 dBm gives 65. It returns -1 when the service is
     * missing or wifi is off.
     */
    public int getWifiSignalStrength() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return Math.abs(wifiInfo.getRssi());
        }
        return -1;
    }
    /**
     * The bonus text must parse as a byte; a parse failure, like any other exception, is logged
     * and gives null.
     */
    public String cardsScore(final String scores,final String minBonus) {
        try {
            return MyHelper.cardsscore(scores, Byte.parseByte(minBonus));
        } catch (Exception e) {
            Log.e("UtilsHelper", "Error calculating card score", e);
        }
        return null;
    }

    public void sendBridgeMessageOnUi(String message) {
        activity.runOnUiThread(() -> sendBridgeMessage(message));
    }

    /**
     * Runs from initSdks, so buildDeviceInfo can report the package name, version name and version
     * code. If the package lookup fails, version and code keep "" and 0.
     */
    private void loadPackageInfo(){
        String packageName = activity.getPackageName();
        this.bundleId = activity.getPackageName();
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            this.bundleVersion = packageInfo.versionName;
            this.bundleCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UtilsHelper", "Error getting package info", e);
        }
    }

    private void setOrientation(boolean landscape) {
        if (landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // Horizontal orientation
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setOrientationOnUi(final boolean orientation) {
        activity.runOnUiThread(() -> setOrientation(orientation));
    }

    private static void showHelpConversation() {
        AIHelpSupport.showConversation(new ConversationConfig.Builder()
                .setConversationIntent(ConversationIntent.HUMAN_SUPPORT)
                .setAlwaysShowHumanSupportButtonInBotPage(true)
                .build());
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text.trim());
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Type 3 opens the system chooser, type 1 targets the first fixed package, and any other value
     * targets the second. If starting the activity throws, for example because the target app is
     * absent, a short toast is shown instead.
     */
    private void shareText(String text,int type) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            if (type == 3)
                activity.startActivity(Intent.createChooser(sendIntent, "Share to"));
            else {
                sendIntent.setPackage(type == 1 ? "com.whatsapp" : "org.telegram.messenger");
                activity.startActivity(sendIntent);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "App is not installed", Toast.LENGTH_SHORT).show();
        }
    }
    public String getBatteryInfo() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing; the call only returns the last sticky battery
        // broadcast, or null when there is none.
        Intent batteryStatus = activity.registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return "0_0_" + "[Unknown]";
        }
        // Level and scale default to 0 when missing. The result reads "level_scale_label", for
        // example 45_100_ followed by the bracketed charging label.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int bScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        String strstatus = "";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                strstatus = "[正在充电]";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                strstatus = "[放电中]";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                strstatus = "[未充电]";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                strstatus = "[已经充满]";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                strstatus = "[没有电池]";
                break;
            default:
                strstatus = "[未知状态]";
                break;
        }
        return level + "_" + bScale + "_" + strstatus;
    }
    /**
     * Returns "" when the clipboard is missing, empty, or its first item has no text.
     */
    public String getClipboardText() {
        String copiedText = "";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 确保剪贴板中有文本数据
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence text = item.getText();
            if (!TextUtils.isEmpty(text)) {
                copiedText = text.toString();
            }
        }
        return copiedText;
    }
    /**
     * advertisingId stays "" until this finishes, and also when the lookup fails or returns no
     * info.
     */
    private void fetchAdvertisingId() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext());
            if (adInfo!=null) {
                advertisingId = adInfo.getId();
            }
        } catch (Exception e) {
            Log.e("UtilsHelper", "Error getting advertising ID", e);
        }
    }

    /**
     * adjustId is read again on every call, and organic is loaded once from the "organic"
     * preference when it is still empty. The JSON build does not depend on call order beyond
     * initSdks having filled the package fields and advertisingId possibly still being "".
     */
    public String buildDeviceInfo() {
        this.adjustId = Adjust.getAdid();
        if (this.organic.isEmpty())
            this.organic = PrefsHelper.getPref(Application.instance, "organic", "").toString();
        try {
            JSONObject deviceJson = new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("version", Build.VERSION.INCREMENTAL)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("androidSdk", Build.VERSION.SDK_INT)
                    .put("bundleId", bundleId)
                    .put("bundleVersion", bundleVersion)
                    .put("bundleCode", bundleCode)
                    .put("appsflyerId", appsflyerId)
                    .put("adjustId", adjustId)
                    .put("originalId", buildDeviceCode())
                    .put("deviceId", advertisingId)
                    .put("organic", organic)
                    .put("inviteCode", inviteCode)
                    .put("androidId", Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            return deviceJson.toString();
        } catch (JSONException e) {
            Log.e("UtilsHelper", "Error creating device info", e);
        }
        // On a JSON failure the caller receives an empty string, not null.
        return "";
    }
    /**
     * The country is returned in lower case only when the SIM is ready; in any other SIM state the
     * result is "".
     */
    public String getSimCountry() {
        if (this.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return this.telephonyManager.getSimCountryIso().toLowerCase();
        }
        return "";
    }

    /**
     * The activity must be stored first, because every later step here reads it.
     */
    public void initSdks(AppActivity appActivity) {
        this.activity = appActivity;
        appEventsLogger = AppEventsLogger.newLogger(this.activity);
        this.telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        BridgeSetup.init(this.activity);
        loadPackageInfo();
        // Both background jobs start here, so calling initSdks twice starts a second wifi monitor
        // thread and a second lookup.
        startWifiMonitor();
        startAdvertisingIdFetch();
        EventTracker.getInstance().init(this.activity);
    }
    /**
     * Each call starts a new thread that loops until it is interrupted.
     */
    public void startWifiMonitor() {
        new Thread(this::monitorWifi).start();
    }
}
