/*
 * Shared constants: intent extra and JSON keys, Play Store identifiers and links, the MIME type
 * used for sharing, ad identifiers, and the click count that triggers an interstitial ad.
 */
package com.telbevik.malayalamstories.Shared;

import androidx.annotation.NonNull;

public class Constants {
    /**
     * Intent extra key under which a ThemeUtil.Theme is passed to AboutAct.
     */
    public static final String ACTVITY_THEME_PARAM = "activity_theme";
    @NonNull
    public static final String GooglePlayStorePackageName =  "com.telbevik.malayalamstories";
    @NonNull
    public static final String MKT_URL = "market://details?id=com.telbevik.malayalamstories";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.telbevik.malayalamstories";
    public static final String PLAIN_MIME_TYPE = "text/plain";

    // Version check keys
    public static final  String VERSION_KEY = "version";
    public static final  String MESSAGE_JSONKEY = "app_message";

    // Admob
    public static String AD_MOB_ID_DEBUG = "ca-app-pub-3940256099942544~3347511713";
    public static String AD_MOB_ID_RELEASE = "YOUR_ADMOB_APP_ID";
    public static String AD_MOB_INTERSTITIAL_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_MOB_INTERSTITIAL_UNIT_ID_RELEASE = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    /**
     * Utils.showInterstitialAd is true only when the story click counter equals exactly this
     * value.
     */
    public static final int InterstitialAdCounter = 3;

    /**
     * These three keys are also the jsonKey values of the content sections in ThemeUtil.Theme.
     */
    public static final String PUZZLES_JSONKEY = "Puzzles";
    public static final String RIDDLES_JSONKEY = "Riddles";
    public static final String PROVERBS_JSONKEY = "Proverbs";
}
