/*
 * Static helpers shared across screens: checking whether a package is installed and opening the
 * store, ad identifiers and ad loading, deciding on an interstitial from the Data click counter,
 * and unescaping story text.
 */
package com.telbevik.malayalamstories.Shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telbevik.malayalamstories.Data.Data;

public class Utils {
    public static boolean checkIfAppInstalled(@Nullable Context context, @Nullable String packageName) {
        // A missing package raises NameNotFoundException, which is swallowed, so the method
        // returns false.
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled = false;
        try {
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isInstalled;
    }

    public static String getAdMobAppId() {
        return Constants.AD_MOB_ID_RELEASE;
    }

    public static String getInterstitialUnitId() {
        return Constants.AD_MOB_INTERSTITIAL_UNIT_ID_RELEASE;
    }

    public static void loadAds(Context context, AdView adView) {
        // Loads the banner with a default request built without any extra parameters.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static boolean showInterstitialAd() {
        // Uses equality, not a threshold: with InterstitialAdCounter at 3, a count of 3 returns
        // true while 2 or 4 return false.
        if(Data.getInstance().getStoryClickCounter() == Constants.InterstitialAdCounter) {
            return true;
        }

        return false;
    }

    public static String formatString(String content)
    {
        // Stored content uses | for line breaks and ^ for double quotes, so a|He said ^hi^ becomes
        // a, a newline, then He said "hi".
        return content.replace("|", "\n").replace("^", "\"");
    }

    public static void launchStore(Activity activity)
    {
        // If the check fails, nothing happens and no other link is opened.
        if(checkIfAppInstalled(activity, Constants.GooglePlayStorePackageName))
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MKT_URL)));
    }
}
