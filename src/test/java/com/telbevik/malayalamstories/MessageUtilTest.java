/*
 * Unit tests of MessageUtil and Utils.formatString, run against a bare activity. They check that
 * each condition compares the installed version against a given one, that "update" maps to a
 * button title and a store link, and that any other action maps to OK and dismissal.
 */
package com.telbevik.malayalamstories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.telbevik.malayalamstories.Shared.Constants;
import com.telbevik.malayalamstories.Shared.MessageUtil;
import com.telbevik.malayalamstories.Shared.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the home screen's message dialog; the installed version is 1.0. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {
    /**
     * A plain Activity is enough: MessageUtil only needs a context to read the installed version
     * and to start the store.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean met(String version, String condition) {
        return MessageUtil.isConditionMet(activity, version, condition);
    }

    @Test
    public void eachConditionComparesTheInstalledVersion() {
        // Each condition reads as "installed is <condition> given". For example, "below" with 1.1
        // holds because 1.0 is below 1.1. An unknown condition such as "sometimes" never matches.
        assertTrue(met("1.1", "below"));
        assertFalse(met("1.0", "below"));
        assertTrue(met("1.0", "below or equal"));
        assertFalse(met("0.9", "below or equal"));
        assertTrue(met("0.9", "above"));
        assertFalse(met("1.0", "above"));
        assertTrue(met("1.0", "above or equal"));
        assertFalse(met("1.1", "above or equal"));
        assertTrue(met("1.0", "equal"));
        assertFalse(met("1.1", "equal"));
        assertFalse(met("1.0", "sometimes"));
    }

    @Test
    public void theUpdateActionOpensTheStoreAndAnyOtherClosesTheDialog() {
        assertEquals(R.string.update, MessageUtil.getButtonTitle("update"));
        assertEquals(R.string.ok, MessageUtil.getButtonTitle("ok"));

        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").show();
        // "update" opens the store and leaves the dialog showing; any other action, such as "ok",
        // dismisses it.
        MessageUtil.invokeAction(activity, dialog, "update");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.MKT_URL, store.getDataString());
        assertTrue(dialog.isShowing());

        MessageUtil.invokeAction(activity, dialog, "ok");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void formatStringTurnsBarsIntoNewLinesAndCaretsIntoQuotes() {
        // Each bar becomes a line break and each caret a double quote, so "a|^b^|c" becomes a,
        // "b", c on three lines.
        assertEquals("a\n\"b\"\nc", Utils.formatString("a|^b^|c"));
    }
}
