package com.telbevik.malayalamstories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the phone's part and no more. It creates the manifest's provider, starts the
 * launcher activity, runs the main looper past the splash, starts each activity the app asks for
 * and prints it, then prints the texts shown on the screen it ends on, dialogs included.
 * Its name keeps it out of the default test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity activity = Host.startLauncher();
        System.out.println("started " + activity.getLocalClassName());
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Host.follow(activity);
            System.out.println("started " + activity.getLocalClassName());
        }

        System.out.println("screen:");
        printTexts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
