/*
 * Robolectric tests of the home screen. They cover which section cards the Remote Config keys turn
 * on, the message and update dialogs, the About screen, and the resetting of Remote Config. Each
 * test calls Host.config before it starts the app, because the values are served to the app's
 * Remote Config when it fetches them at start.
 */
package com.telbevik.malayalamstories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telbevik.malayalamstories.About.AboutAct;
import com.telbevik.malayalamstories.Shared.Constants;
import com.telbevik.malayalamstories.Shared.ThemeUtil;
import com.telbevik.malayalamstories.Spalsh.UiSplashScreenAct;
import com.telbevik.malayalamstories.riddles.RiddlesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static int visibility(MainActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * A store link is checked by its action and URL only. This consumes the next started intent,
     * so two calls need two started activities.
     */
    private static void assertStoreOpened(android.app.Activity from) {
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constants.MKT_URL, store.getDataString());
    }

    @Test
    public void offlineOnlyTheStoriesCardShows() throws Exception {
        // Offline, no section keys exist, so only the built-in stories card remains; the progress
        // bar is gone after start-up.
        Host.config(null);
        MainActivity home = Host.startHome();

        assertEquals(View.GONE, visibility(home, R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(home, R.id.cardViewStories));
        assertEquals(View.GONE, visibility(home, R.id.cardViewRiddles));
        assertEquals(View.GONE, visibility(home, R.id.cardViewPuzzles));
        assertEquals(View.GONE, visibility(home, R.id.cardViewProverbs));
    }

    @Test
    public void eachSectionCardShowsForItsOwnKeyAndOpensItsSection() throws Exception {
        // A card shows once its key exists, even when the value is an empty array. Riddles has no
        // key here, so its card stays gone.
        Host.config(Map.of("Puzzles", "[]", "Proverbs", "[]"));
        MainActivity home = Host.startHome();

        assertEquals(View.VISIBLE, visibility(home, R.id.cardViewStories));
        assertEquals(View.GONE, visibility(home, R.id.cardViewRiddles));
        assertEquals(View.VISIBLE, visibility(home, R.id.cardViewProverbs));
        assertEquals(View.VISIBLE, visibility(home, R.id.cardViewPuzzles));

        // Puzzles reuse RiddlesActivity; the theme extra and the action bar title are what tell
        // the sections apart.
        home.findViewById(R.id.cardViewPuzzles).performClick();
        RiddlesActivity section = Host.follow(home);
        assertEquals(ThemeUtil.Theme.PUZZLE, section.getIntent().getSerializableExtra("activity_theme"));
        assertEquals(home.getString(R.string.puzzles), section.getSupportActionBar().getTitle());
    }

    @Test
    public void messageDialogShowsFormattedTextAndItsButtonCloses() throws Exception {
        // Version 1.0 with "equal" matches the installed 1.0, so the dialog shows. Its message
        // "a|^b^" is formatted, and the action "ok" gives the OK button.
        Host.config(Map.of("app_message",
                "{\"version\":\"1.0\",\"condition\":\"equal\",\"title\":\"\",\"message\":\"a|^b^\",\"action\":\"ok\"}"));
        Host.startHome();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("a\n\"b\"", shadow.getMessage().toString());
        // An empty title stays empty and is not replaced by a default.
        assertEquals("", shadow.getTitle().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's dismissal is posted to the main looper, so the test idles before
        // checking.
        Host.idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogIsOnTopAndOpensTheStore() throws Exception {
        // Both dialogs qualify. The update for 1.1, newer than the installed 1.0, must be the
        // latest shown, so it sits on top of the message dialog, and both count as shown.
        Host.config(Map.of(
                "app_message", "{\"version\":\"1.0\",\"condition\":\"equal\",\"title\":\"T\",\"message\":\"M\",\"action\":\"ok\"}",
                "version", "{\"version\":\"1.1\",\"message\":\"New|stories\"}"));
        MainActivity home = Host.startHome();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.update_app_title), shadowOf(dialog).getTitle().toString());
        assertEquals("New\nstories", shadowOf(dialog).getMessage().toString());
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // The positive button opens the store. The negative button then closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertStoreOpened(home);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogStaysHiddenForTheInstalledOrAnOlderVersion() throws Exception {
        // The update dialog needs a strictly newer version: 1.0 equals the installed one and 0.9
        // is older, so neither starts a dialog. Each round restarts the app with a new config.
        for (String version : new String[] {"1.0", "0.9"}) {
            Host.config(Map.of("version", "{\"version\":\"" + version + "\",\"message\":\"M\"}"));
            Host.startHome();
            assertNull(version, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aboutOpensFromTheMenuWithItsTitleRateShareLinksAndUp() throws Exception {
        Host.config(null);
        MainActivity home = Host.startHome();
        shadowOf(home).clickMenuItem(R.id.action_about);
        AboutAct about = Host.follow(home);

        assertEquals(ThemeUtil.Theme.MAIN, about.getIntent().getSerializableExtra("activity_theme"));
        // The About title joins the app name and the installed version.
        assertEquals("Malayalam Stories v1.0", ((TextView) about.findViewById(R.id.titleTextView)).getText().toString());

        about.findViewById(R.id.buttonRateMe).performClick();
        assertStoreOpened(about);

        about.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the actual share intent is the extra inside it. Its
        // text is share_message filled with the app title and the store URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(about.getString(R.string.share_message, about.getString(R.string.main_title), Constants.PLAY_STORE_URL),
                share.getStringExtra(Intent.EXTRA_TEXT));

        TextView privacy = about.findViewById(R.id.privacyTextView);
        // LinkMovementMethod makes the single URL in the privacy text respond to taps.
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, privacy.getUrls().length);

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void remoteConfigIsResetWhenHomeClosesAndWhenTheSplashStarts() throws Exception {
        // Closing home must clear the fetched values, back to the empty default. A newly started
        // splash must do the same.
        Host.config(Map.of("Puzzles", "[]"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("[]", FirebaseRemoteConfig.getInstance().getString("Puzzles"));
        home.destroy();
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("Puzzles"));

        // The fetch comes before the splash, so the empty value read afterwards reflects the
        // splash's own reset and not only the one done by destroy.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        Robolectric.buildActivity(UiSplashScreenAct.class).setup();
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("Puzzles"));
    }
}
