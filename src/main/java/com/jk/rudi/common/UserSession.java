package com.jk.rudi.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jk.rudi.R;

/**
 * The device's registration and the logged-in user, kept in SharedPreferences. The code reads
 * one stored value under several names: the user's id is also the customer, distributor, CSP
 * user, company and account id; the user's code is also the company code.
 */
public class UserSession {
    private static final String REG_KEY = "RegKey", DEVICE_ID = "DeviceId", URL = "Url", FCM_TOKEN = "FcmToken",
            LANGUAGE_CODE = "LanguageCode", LOGGED_IN = "LoggedIn", USER_ID = "UserId", USER_NAME = "UserName",
            MOBILE = "Mobile", USER_IMAGE = "UserImage", CODE = "Code", PRICE_LIST_ID = "CustomerPriceListId";

    /**
     * Android keeps one instance per preferences name, so opening it on each call is cheap.
     */
    private static SharedPreferences preferences() {
        return Rudi.appContext.getSharedPreferences("UserSession", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    private static String get(String key) {
        return preferences().getString(key, "");
    }

    private static void set(String key, String value) {
        // apply writes to disk in the background; reads right after already see the new value.
        preferences().edit().putString(key, value).apply();
    }

    /** Until OTP verification has stored the device's RegKey. */
    public static boolean isRegistrationRequired() {
        // Empty after a fresh install or before verification.
        return get(REG_KEY).isEmpty();
    }

    public static String getRegKey() { return get(REG_KEY); }
    public static void setRegKey(String regKey) { set(REG_KEY, regKey); }
    public static String getDeviceId() { return get(DEVICE_ID); }
    public static void setDeviceId(String deviceId) { set(DEVICE_ID, deviceId); }
    /**
     * The address typed at registration; it must end in "/" for Retrofit.
     */
    public static String getBaseUrl() { return get(URL); }
    public static void setUrl(String url) { set(URL, url); }

    /** Item image paths start with "~/", the server's root, which the base URL points at. */
    public static String getImageBaseUrl() { return getBaseUrl(); }

    /** The Firebase token, sent as the device's UserToken at registration. */
    public static String getFcmToken() { return get(FCM_TOKEN); }
    public static void saveFcmToken(String token) { set(FCM_TOKEN, token); }

    public static String getLanguageCode() {
        // Until a language is chosen, this is the English code from the resources.
        return preferences().getString(LANGUAGE_CODE, Rudi.appContext.getString(R.string.lbl_english_code));
    }

    public static void setLanguageCode(String languageCode) { set(LANGUAGE_CODE, languageCode); }

    /**
     * Stored as a boolean, unlike the others, so get() must not read it: getString on a boolean
     * value throws ClassCastException.
     */
    public static void setLoggedIn(boolean loggedIn) {
        preferences().edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public static String getUserId() { return get(USER_ID); }
    public static void setUserId(String userId) { set(USER_ID, userId); }
    /**
     * All these getters read USER_ID, so setUserId sets every one of them.
     */
    public static String getCustomerId() { return get(USER_ID); }
    public static String getDistributorId() { return get(USER_ID); }
    public static String getCspUserId() { return get(USER_ID); }
    public static String getCompanyId() { return get(USER_ID); }
    public static String getAccountId() { return get(USER_ID); }
    public static String getUserName() { return get(USER_NAME); }
    public static void setUserName(String userName) { set(USER_NAME, userName); }
    public static String getUserCode() { return get(CODE); }
    public static void setUserCode(String code) { set(CODE, code); }
    /**
     * Reads CODE like getUserCode; setUserCode is the only way to change it.
     */
    public static String getCompanyCode() { return get(CODE); }
    public static void setMobile(String mobile) { set(MOBILE, mobile); }
    public static String getUserImage() { return get(USER_IMAGE); }
    public static void setUserImage(String image) { set(USER_IMAGE, image); }
    public static String getCustomerPriceListId() { return get(PRICE_LIST_ID); }
    public static void setCustomerPriceListId(String priceListId) { set(PRICE_LIST_ID, priceListId); }

    /** Ends the login; the registration and the language stay. */
    public static void logout() {
        // One edit, so the removals and LOGGED_IN=false land together. RegKey, DeviceId, Url,
        // FcmToken and LanguageCode are kept.
        preferences().edit().remove(USER_ID).remove(USER_NAME).remove(MOBILE).remove(USER_IMAGE).remove(CODE)
                .remove(PRICE_LIST_ID).putBoolean(LOGGED_IN, false).apply();
    }

    /** Also forgets the language: the login begins afresh (LandingPageActivity.onBackPressed). */
    public static void clearSession() {
        logout();
        // A second edit after logout's; the two apply in order.
        preferences().edit().remove(LANGUAGE_CODE).apply();
    }

    /** Nothing in the session depends on the database's schema version. */
    public static void onDatabaseUpgraded() {
    }
}
