/*
 * Static entry points that mostly forward to the UtilsHelper singleton, with a few going straight
 * to AIHelpSupport, PrefsHelper or AppActivity's static wifi receiver. The class keeps no state of
 * its own: values come back from helper fields or from preferences written by Application's
 * attribution listeners. Share methods map to fixed type codes: WhatsApp 1, Telegram 2 and Android
 * 3. shareApp passes any caller's code through unchecked.
 */
package com.pelnetec;

import android.annotation.SuppressLint;
import android.util.Log;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.javascript.AppActivity;

import app.util.PrefsHelper;
import app.util.UtilsHelper;

public class JavaFun {


  public static void removeSplashImage() {
    UtilsHelper.getInstance().removeSplashImageOnUi();
  }

    public static void loginFacebook() {
        // Only calls refreshBridge on the helper; no login call is made in this method.
        UtilsHelper.getInstance().refreshBridge();
    }

    public static void shareTelegram(String json){
        UtilsHelper.getInstance().shareTextOnUi(json, 2);
    }

    public static void shareWhatsApp(String json) {
        UtilsHelper.getInstance().shareTextOnUi(json,1);
    }

    public static void facebookShare(String json){
        UtilsHelper.getInstance().sendBridgeMessageOnUi(json);
    }

    public static void shareAndroid(String json){
        UtilsHelper.getInstance().shareTextOnUi(json, 3);
    }

    public static void shareApp(String content, int type){
        UtilsHelper.getInstance().shareTextOnUi(content, type);
    }

    public static void openH5game(String name, String data) {
        Log.i("JavaFun", "openH5game " + name + " " + data);
        UtilsHelper.getInstance().emitEvent(name, data);
    }
    public static boolean setClipBoardString(String json){
        UtilsHelper.getInstance().copyToClipboardOnUi(json);
        // Returns true without waiting for or checking the copy.
        return true;
    }

    public static String getClipBoardString(){
        return UtilsHelper.getInstance().getClipboardText();
    }


    public static int getNetWorkState(){
        // Depends on AppActivity.wifiReceiver having been assigned before this is called.
        return AppActivity.wifiReceiver.getNetworkState();
    }

    public static int getWifiSpeed(){
        // Returns the last cached wifiRssi value, not a new reading.
        return UtilsHelper.getInstance().wifiRssi;
    }


    public static String getBatteryStatusInfo(){
        return UtilsHelper.getInstance().getBatteryInfo();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceInfo(){
        return UtilsHelper.getInstance().buildDeviceInfo();
    }

    public static void updateUserInfo(String userData){
        UtilsHelper.getInstance().updateHelpUserInfo(userData);
    }

    public static void showCustomService() {
        UtilsHelper.getInstance().openHelpCenter();
    }

    public static void showCustomServiceByInfo(String userInfo) {
        // Only a non-empty value replaces the stored user info. With null or "", the previous
        // value is kept, and the help center opens in both cases.
        if (userInfo != null && !userInfo.isEmpty()) {
            UtilsHelper.getInstance().userInfo = userInfo;
        }
        UtilsHelper.getInstance().openHelpCenter();
    }

    public static void changeOrientationH(boolean isLandscape){
        UtilsHelper.getInstance().setOrientationOnUi(isLandscape);
    }

    public static void resetUserInfo() {
        AIHelpSupport.resetUserInfo();
    }

    public static void eventFaceBook(String eventName) {
        // Only logs the name; no event is sent anywhere.
        Log.e("eventFaceBook======",String.valueOf(eventName));
    }

    public static String originalId(){
        return UtilsHelper.getInstance().buildDeviceCode();
    }
    public static String getDeviceId(){
        UtilsHelper.getInstance();
        // The getInstance result is discarded and the static advertisingId field is read directly.
        return UtilsHelper.advertisingId;
    }

    public static String getAdId(){
        return UtilsHelper.getInstance().adjustId;
    }
    public static String conversionData(){
        // Returns "" until one of the attribution listeners has stored conversion data.
        return PrefsHelper.getPref(Application.instance, "conversionData", "").toString();
    }

    public static void updateLanguage(String countrycode){
        AIHelpSupport.updateSDKLanguage(countrycode);
    }

    public static String simCountry() {
        return UtilsHelper.getInstance().getSimCountry();
    }

    public static void unZipPack(String filePath, String unZipPath) {
        UtilsHelper.getInstance().unzipFile(filePath, unZipPath);
    }

    public static void unZipProgress(long progress) {
        // Hands the long progress value to the helper unchanged; the scale is set by the caller.
        UtilsHelper.getInstance().notifyDownloadProgressOnGl(progress);
    }

    public static void unZipComplete() {
        UtilsHelper.getInstance().notifyDownloadCompleteOnGl();
    }

  /**
   * This and the card methods below pass the string arguments to the helper and return its string
   * result without change.
   */
  public static String makeOut(String cards, String id) {
        return UtilsHelper.getInstance().makeOutput(cards,id);
  }

  public static String cardScore(String scores, String minBonus) {
        return UtilsHelper.getInstance().cardsScore(scores,minBonus);
  }

  public static String makeScore(String cards, String id) {
        return UtilsHelper.getInstance().makeScore(cards,id);
  }

  public static String makeSingle(String cards, String id) {
    return UtilsHelper.getInstance().makeSingle(cards,id);
  }

}
