/*
 * Exposes string constants implemented in the native library "baseurl", which the static
 * initializer loads before any of these methods are called. MoreAppApi decrypts getMoreAppUrl's
 * result through CipherManager to form its base URL, and AdManager reads the ad unit and app ids
 * from here.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.controller;

public class StaticLibrary {
    static {
        System.loadLibrary("baseurl");
    }

    public static native String getMoreAppUrl();

    public static native String getVector();

    public static native String getKey();

    public static native String getFacebookNativeId();

    public static native String getFacebookNativeBannerId();

    public static native String getFacebookFullAdsId();

    public static native String getAdmobNativeId();

    public static native String getAdmobRewardedId();

    public static native String getAdmobInterestitialId();

    public static native String getAdmobBannerId();

    public static native String getAppIdAdmod();
}
