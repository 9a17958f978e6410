/*
 * Robolectric tests of the riddle-style sections, driven from the home screen or from the entry
 * parser directly. The tests in this class call Host.config with a map of section key to JSON text
 * before any screen or Riddles instance is built. The card tests open the section by tapping a
 * home card, then inspect list rows, dialogs and the about screen. The parsing tests build Riddles
 * for a key and check the parsed entries.
 */
package com.telbevik.malayalamstories.riddles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telbevik.malayalamstories.About.AboutAct;
import com.telbevik.malayalamstories.Host;
import com.telbevik.malayalamstories.MainActivity;
import com.telbevik.malayalamstories.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RiddlesTest {
    /**
     * The first entry has no Courtesy and the second has one. The assertions below show that '|'
     * comes out as a line break ("Q|one" becomes "Q\none") and '^' as a double quote ("^A^"
     * becomes "\"A\"").
     */
    private static final String RIDDLES = "[{\"Question\":\"Q|one\",\"Answer\":\"^A^\"},"
            + "{\"Question\":\"Q2\",\"Answer\":\"A2\",\"Courtesy\":\"By|me\"}]";

    /** Starts the app and taps the given section card on its home screen. */
    private static RiddlesActivity openFromHome(int card) {
        MainActivity home = Host.startHome();
        home.findViewById(card).performClick();
        return Host.follow(home);
    }

    /**
     * Returns null if the RecyclerView has not laid out that position, so callers only ask for
     * rows near the top.
     */
    private static View row(RiddlesActivity section, int position) {
        RecyclerView list = section.findViewById(R.id.riddlesRecycleView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aSectionFromHomeListsItsEntriesInItsTheme() throws Exception {
        Host.config(Map.of("Riddles", RIDDLES));
        RiddlesActivity section = openFromHome(R.id.cardViewRiddles);

        assertEquals(section.getString(R.string.riddles), section.getSupportActionBar().getTitle());
        assertEquals(section.getColor(R.color.riddles_light),
                ((ColorDrawable) section.findViewById(R.id.activityLayout).getBackground()).getColor());
        // A toast is expected on opening; only its text is checked, not when it was shown.
        assertEquals(section.getString(R.string.toast_message), ShadowToast.getTextOfLatestToast());

        View first = row(section, 0);
        assertEquals("Q\none", text(first, R.id.questionTextView));
        assertEquals(section.getColor(R.color.riddles_dark),
                ((CardView) first.findViewById(R.id.cardViewRiddle)).getCardBackgroundColor().getDefaultColor());
        // Courtesy is hidden for the entry without one and shown for the next, so a single list
        // covers both cases.
        assertEquals(View.GONE, first.findViewById(R.id.courtesyTextView).getVisibility());
        assertEquals(View.VISIBLE, row(section, 1).findViewById(R.id.courtesyTextView).getVisibility());
        assertEquals("By\nme", text(row(section, 1), R.id.courtesyTextView));

        // Checks the answer toggle on the same row twice, so that both the visibility and the
        // button label return to their starting state.
        Button showAnswer = first.findViewById(R.id.showAnswerButton);
        View answer = first.findViewById(R.id.answerTextView);
        showAnswer.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(section.getString(R.string.hide_answer), showAnswer.getText().toString());
        showAnswer.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(section.getString(R.string.show_answer), showAnswer.getText().toString());

        // Tapping the card opens a dialog that shows the answer with the same '^' to quote
        // conversion as the parser.
        first.findViewById(R.id.cardViewRiddle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\"A\"", text(dialog.getWindow().getDecorView(), R.id.answerTextView));
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());

        // The about screen takes the section's dark colour rather than its light one.
        shadowOf(section).clickMenuItem(R.id.action_about);
        AboutAct about = Host.follow(section);
        assertEquals(section.getColor(R.color.riddles_dark),
                ((ColorDrawable) about.findViewById(R.id.aboutLayout).getBackground()).getColor());
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewRiddle() throws Exception {
        Host.config(Map.of("Riddles", RIDDLES));
        RiddlesActivity section = openFromHome(R.id.cardViewRiddles);
        RecyclerView list = section.findViewById(R.id.riddlesRecycleView);
        // Row 1 has a courtesy line, so rebinding it to row 0, which has none, shows whether stale
        // state is cleared.
        RiddlesAdapter.RiddlesListViewHolder recycled = (RiddlesAdapter.RiddlesListViewHolder) list.findViewHolderForAdapterPosition(1);
        recycled.showAnswerButton.performClick();

        ((RiddlesAdapter) list.getAdapter()).bindViewHolder(recycled, 0);
        // After rebinding, the question, the courtesy visibility, the answer visibility and the
        // button label must all match a fresh row 0 and not keep row 1's state.
        assertEquals("Q\none", recycled.questionTextView.getText().toString());
        assertEquals(View.GONE, recycled.courtesyTextView.getVisibility());
        assertEquals(View.GONE, recycled.answerTextView.getVisibility());
        assertEquals(section.getString(R.string.show_answer), recycled.showAnswerButton.getText().toString());
    }

    @Test
    public void shuffleReordersTheList() throws Exception {
        // Builds twelve entries whose questions are "0" to "11", for example
        // [{"Question":"0","Answer":"a"},...]. The questions are distinct, so any reordering is
        // visible.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 12; i++) {
            json.append(i == 0 ? "" : ",").append("{\"Question\":\"").append(i).append("\",\"Answer\":\"a\"}");
        }
        Host.config(Map.of("Proverbs", json.append("]").toString()));
        RiddlesActivity section = openFromHome(R.id.cardViewProverbs);
        List<String> before = questions(section);

        // Only the first three rows are compared after shuffling. The entry count must stay at
        // twelve, so shuffling neither drops nor duplicates entries.
        shadowOf(section).clickMenuItem(R.id.action_shuffle);
        Host.idle(100);
        assertNotEquals(before, questions(section));
        assertEquals(12, ((RecyclerView) section.findViewById(R.id.riddlesRecycleView)).getAdapter().getItemCount());
    }

    /**
     * Reads rows 0 to 2, which must be laid out for row() to find them.
     */
    private static List<String> questions(RiddlesActivity section) {
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            questions.add(text(row(section, i), R.id.questionTextView));
        }
        return questions;
    }

    @Test
    public void entriesParseWithAndWithoutCourtesy() throws Exception {
        Host.config(Map.of("Riddles", RIDDLES));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Riddles is built directly, after fetchAndActivate has run, with no activity involved.
        List<Riddles.Riddle> riddles = new Riddles("Riddles").riddlesList;

        assertEquals(2, riddles.size());
        assertEquals("Q\none", riddles.get(0).question);
        assertEquals("\"A\"", riddles.get(0).answer);
        // A missing Courtesy parses as null, not as an empty string.
        assertNull(riddles.get(0).courtesy);
        assertEquals("By\nme", riddles.get(1).courtesy);
    }

    @Test
    public void aMissingOrMalformedKeyGivesAnEmptyList() throws Exception {
        // Each key fails in a different way: "not json" is not JSON at all, Puzzles holds an
        // object instead of an array, and Proverbs has an entry with no Question. Missing has no
        // value, which the config returns as "".
        Host.config(Map.of("Riddles", "not json", "Puzzles", "{\"Question\":\"Q\"}", "Proverbs", "[{\"Answer\":\"A\"}]"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        for (String key : new String[] {"Riddles", "Puzzles", "Proverbs", "Missing"}) {
            // The key is passed as the assertion message, so a failure names the case that failed.
            assertTrue(key, new Riddles(key).riddlesList.isEmpty());
        }
    }
}
