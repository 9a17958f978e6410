/*
 * Helpers for a remote app message: they decide from a version condition whether the message
 * applies to the installed build, pick the dialog button label for its action type, and run that
 * action when the button is pressed.
 */
package com.telbevik.malayalamstories.Shared;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telbevik.malayalamstories.R;

public class MessageUtil {
    /**
     * Check version code based on versionCondition
     *
     * @param activity          The activity.
     * @param versionCode       The version code.
     * @param versionCondition  The version condition.
     * @return                  The result.
     */
    public static boolean isConditionMet(Activity activity, String versionCode, String versionCondition) {
        // Both versions are parsed as floats, so the installed versionName must be numeric too; a
        // value that is not numeric throws NumberFormatException out of the method, since only
        // NameNotFoundException is caught.
        try {
            float currentVersionCode = Float.parseFloat(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            float remoteVersionCode = Float.parseFloat(versionCode);

            // The condition names one of five comparisons: with installed 1.5 and remote 2.0,
            // below returns true and above returns false. Any other condition text, including
            // null, falls through to false.
            if (TextUtils.equals(versionCondition, "below") && currentVersionCode < remoteVersionCode) {
                return true;
            }

            if (TextUtils.equals(versionCondition, "below or equal") && currentVersionCode <= remoteVersionCode) {
                return true;
            }

            if (TextUtils.equals(versionCondition, "above") && currentVersionCode > remoteVersionCode) {
                return true;
            }

            if (TextUtils.equals(versionCondition, "above or equal") && currentVersionCode >= remoteVersionCode) {
                return true;
            }

            if (TextUtils.equals(versionCondition, "equal") && currentVersionCode == remoteVersionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        return false;
    }

    public static int getButtonTitle(String actionType) {
        // Only the action type update gets the Update label; every other value, including null,
        // gets OK.
        return TextUtils.equals(actionType, "update") ? R.string.update : R.string.ok;
    }

    public static void invokeAction(Activity activity, DialogInterface dialog, String actionType) {
        // update opens the store through Utils.launchStore and leaves the dialog open; any other
        // action just cancels the dialog.
        if (TextUtils.equals(actionType, "update")) {
            Utils.launchStore(activity);
        } else {
            dialog.cancel();
        }
    }
}
