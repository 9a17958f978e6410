/*
 * Robolectric tests of the story list, the story screen and the player, the tap-counted
 * interstitial, the circle transform and pinch scaling. Most tests start from the home screen
 * through Host, tap the stories card, and follow each started activity. Stories come from Remote
 * Config keys story1, story2 and so on, or from the bundled strings when offline. MediaPlayer is
 * shadowed, and the create listener keeps the latest instance so tests can inspect it.
 */
package com.telbevik.malayalamstories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malayalamstories.Data.Data;
import com.telbevik.malayalamstories.Shared.PicassoCircleTransform;
import com.telbevik.malayalamstories.Stories.Stories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Native graphics mode gives real pixels, so getPixel can tell transparent corners from a drawn
 * centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoriesTest {
    /**
     * An android.resource URI lets Picasso load a bundled drawable, so no network is needed.
     */
    private static final String IMAGE = "android.resource://com.telbevik.malayalamstories/drawable/blue_fox";
    /**
     * setUp registers this URL with ShadowMediaPlayer as 10000 ms long and ready after 100 ms.
     */
    private static final String AUDIO = "http://localhost/story.mp3";
    /**
     * The bar in the title and the carets in the description check that formatting reaches both
     * the list and the story screen.
     */
    private static final String WITH_AUDIO = "{\"Title\":\"Two|lines\",\"Description\":\"Said ^hi^\",\"Image\":\"" + IMAGE
            + "\",\"Courtesy\":\"Artist\",\"Audio\":\"" + AUDIO + "\"}";
    /**
     * No Audio key at all, and empty Image and Courtesy values.
     */
    private static final String WITHOUT_AUDIO = "{\"Title\":\"Plain\",\"Description\":\"Text\",\"Image\":\"\",\"Courtesy\":\"\"}";

    /**
     * Set by the create listener, so it is always the MediaPlayer the app created last.
     */
    private MediaPlayer player;

    @Before
    public void setUp() {
        // The counter lives in Data.getInstance(), so it is reset here and each test counts taps
        // from zero.
        Data.getInstance().resetStoryClickCounter();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(10000, 100));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    private static StoriesListActivity openList() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.cardViewStories).performClick();
        return Host.follow(home);
    }

    /** Opens the list from home and taps its first story, on a narrow screen. */
    private static StoryActivity openFirstStory() {
        StoriesListActivity list = openList();
        row(list, 0).performClick();
        return Host.follow(list);
    }

    private static View row(StoriesListActivity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.item_list);
        // This is only non-null for rows the RecyclerView has laid out, so tests use the first
        // positions only.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Picasso loads on threads of its own: waits until the image no longer shows the placeholder. */
    private static Bitmap loaded(ImageView view) throws InterruptedException {
        // Up to 50 rounds. A real sleep lets Picasso's threads decode, and idling the main looper
        // delivers the result. The assertion after the loop fails the test rather than returning
        // the app_icon placeholder.
        for (int i = 0; i < 50 && drawableRes(view) == R.drawable.app_icon; i++) {
            Thread.sleep(100);
            Host.idle(300);
        }
        assertNotEquals(R.drawable.app_icon, drawableRes(view));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void remoteStoriesAreListedLastFirstWithCircleImages() throws Exception {
        // Listed last first: story2 is row 0 and story1 is row 1.
        Host.config(Map.of("story1", WITHOUT_AUDIO, "story2", WITH_AUDIO));
        StoriesListActivity list = openList();

        assertEquals(2, ((RecyclerView) list.findViewById(R.id.item_list)).getAdapter().getItemCount());
        assertEquals("Two\nlines", text(row(list, 0), R.id.storyTitle).toString());
        assertEquals("Plain", text(row(list, 1), R.id.storyTitle).toString());

        // The list icon passes through the circle transform: it is square, with a transparent
        // corner pixel and an opaque centre.
        Bitmap circle = loaded(row(list, 0).findViewById(R.id.storyTitleImage));
        assertEquals(circle.getWidth(), circle.getHeight());
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertNotEquals(Color.TRANSPARENT, circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2));
    }

    @Test
    public void aRecycledRowKeepsItsNewIconAndNotTheImageItWasLoading() throws Exception {
        Map<String, String> config = new HashMap<>();
        // story1 alone has an image and story2 to story12 have none. That gives 12 rows listed
        // last first, so position 11 is story1 and position 0 is story12.
        config.put("story1", WITHOUT_AUDIO.replace("\"Image\":\"\"", "\"Image\":\"" + IMAGE.replace("blue_fox", "wolf_dogs") + "\""));
        for (int i = 2; i <= 12; i++) {
            config.put("story" + i, WITHOUT_AUDIO);
        }
        Host.config(config);
        RecyclerView recyclerView = openList().findViewById(R.id.item_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recyclerView.getAdapter();
        // Binding position 11 starts loading the wolf_dogs image into this holder. Rebinding it to
        // position 0, which has no image, must leave the placeholder icon.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(recycled, 11);
        adapter.bindViewHolder(recycled, 0);

        // A second holder loads the same image to completion. The extra sleep and idle give any
        // stale load time to land on the recycled holder before the check.
        RecyclerView.ViewHolder other = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(other, 11);
        loaded(other.itemView.findViewById(R.id.storyTitleImage));
        Thread.sleep(300);
        Host.idle(300);
        assertEquals(R.drawable.app_icon, drawableRes(recycled.itemView.findViewById(R.id.storyTitleImage)));
    }

    @Test
    public void offlineTheBundledStoriesAreListedLastFirstWithAWarning() throws Exception {
        Host.config(null);
        // Offline, the 20 bundled stories show newest first: story20 heads the list with its small
        // icon, and a toast warns that there is no internet.
        StoriesListActivity list = openList();

        assertEquals(20, ((RecyclerView) list.findViewById(R.id.item_list)).getAdapter().getItemCount());
        assertEquals(list.getString(R.string.story20_title), text(row(list, 0), R.id.storyTitle).toString());
        assertEquals(R.drawable.ic_two_friends_and_bear, drawableRes(row(list, 0).findViewById(R.id.storyTitleImage)));
        assertEquals(list.getString(R.string.non_internet_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOpensTheStoryScreen() throws Exception {
        Host.config(null);
        // No Remote Config means row 0 is story20.
        StoryActivity story = openFirstStory();

        assertEquals(story.getString(R.string.story20_title), story.getSupportActionBar().getTitle());
        View root = story.findViewById(android.R.id.content);
        assertEquals(story.getString(R.string.story20_desc), text(root, R.id.item_detail).toString());
        // The story screen uses the large drawable and not the ic_ icon shown in the list.
        assertEquals(R.drawable.two_friends_and_bear, drawableRes(root.findViewById(R.id.storyImage)));
        assertEquals(story.getString(R.string.pic_courtesy, story.getString(R.string.story20_credit)),
                text(root, R.id.pictureCreditTextView).toString());
        // A bundled story has no audio, so the play button and the spinner are gone.
        assertEquals(View.GONE, root.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.audioProgressSpinner).getVisibility());

        assertTrue((story.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up is enabled, and the parent declared for StoryActivity is the list.
        assertEquals(StoriesListActivity.class.getName(), NavUtils.getParentActivityIntent(story).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    public void onAWideScreenTheStoryOpensBesideTheListAndReleasesThePlayerOfTheOneItReplaces() throws Exception {
        Host.config(null);
        StoriesListActivity list = openList();
        // Row 1 is story19. It opens inside the list activity, so no activity starts, and the
        // list's own action bar takes the story's title.
        row(list, 1).performClick();
        Host.idle(100);

        assertNull(shadowOf(list).getNextStartedActivity());
        View detail = list.findViewById(R.id.item_detail_container);
        assertEquals(list.getString(R.string.story19_desc), text(detail, R.id.item_detail).toString());
        assertEquals(list.getString(R.string.story19_title), list.getSupportActionBar().getTitle());

        // This is the player created while story19 was shown. Opening story20 in its place must
        // release it, which brings it to the END state.
        MediaPlayer replaced = player;
        row(list, 0).performClick();
        Host.idle(100);
        assertEquals(list.getString(R.string.story20_title), list.getSupportActionBar().getTitle());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
    }

    @Test
    public void anOnlineStoryShowsItsPictureCreditAndAudioControls() throws Exception {
        Host.config(Map.of("story1", WITH_AUDIO));
        StoryActivity story = openFirstStory();
        View root = story.findViewById(android.R.id.content);

        assertEquals("Said \"hi\"", text(root, R.id.item_detail).toString());
        assertEquals(story.getString(R.string.pic_courtesy, "Artist"), text(root, R.id.pictureCreditTextView).toString());
        // The full picture does not pass through the circle transform, so its sides differ.
        Bitmap picture = loaded(root.findViewById(R.id.storyImage));
        assertNotEquals(picture.getWidth(), picture.getHeight());

        View play = root.findViewById(R.id.playButton);
        // The 500 ms idle in Host.follow outlasts the 100 ms preparation, so the controls show and
        // the spinner and loading message are gone.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.stopButton).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.replayButton).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.audioProgressSpinner).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.audioProgressMessage).getVisibility());
    }

    private static boolean screenKeptOn(Activity activity) {
        // The window flag is checked directly, because the screen is kept on only while audio
        // plays.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void audioPlaysPausesStopsAndReplays() throws Exception {
        Host.config(Map.of("story1", WITH_AUDIO));
        StoryActivity story = openFirstStory();
        ImageView play = story.findViewById(R.id.playButton);

        // Play starts the audio, swaps the icon to pause and keeps the screen on. The second tap
        // pauses, swaps the icon back and clears the flag.
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, drawableRes(play));
        assertTrue(screenKeptOn(story));

        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, drawableRes(play));
        assertFalse(screenKeptOn(story));

        play.performClick();
        Host.idle(2000);
        // After 2000 ms of playing, stop halts playback and rewinds to 0.
        story.findViewById(R.id.stopButton).performClick();
        Host.idle(100);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertFalse(screenKeptOn(story));

        play.performClick();
        Host.idle(2000);
        // Replay restarts from the beginning: after 2000 ms of playing, the position is back under
        // 2000.
        story.findViewById(R.id.replayButton).performClick();
        Host.idle(100);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 2000);

        // Idling 10000 ms goes past the 10000 ms length, so completion stops playback and restores
        // the play icon.
        Host.idle(10000);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, drawableRes(play));
    }

    @Test
    public void everyThirdStoryTapShowsTheInterstitial() throws Exception {
        Host.config(null);
        StoriesListActivity list = openList();
        // The banner load is logged under the tag "Ads" as the list opens.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner loadAd")));

        // No interstitial has shown before each of the three taps. The third tap shows one and
        // resets the counter to 0.
        for (int tap = 1; tap <= 3; tap++) {
            assertEquals(0, interstitialsShown());
            row(list, 0).performClick();
        }
        assertEquals(1, interstitialsShown());
        assertEquals(0, Data.getInstance().getStoryClickCounter());
    }

    private static long interstitialsShown() {
        // Counts the interstitial shows logged with this exact unit id string.
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("interstitial show YOUR_ADMOB_INTERSTITIAL_UNIT_ID")).count();
    }

    @Test
    public void aStoryWithoutAudioOrCourtesyHasNeither() throws Exception {
        Host.config(Map.of("story1", WITHOUT_AUDIO));
        // Constructing Stories from a started home screen fills Stories.getITEMS() from the
        // config. A missing Audio key and an empty Courtesy both end up as empty strings.
        new Stories(Host.startHome());
        Stories.Story story = Stories.getITEMS().get(0);
        assertEquals("", story.audio);
        assertEquals("", story.courtesy);
    }

    @Test
    public void theCircleTransformKeepsTheCentreSquareAsACircle() {
        // A 40 by 20 source gives a 20 by 20 result from its centre. The centre pixel keeps the
        // source colour, and opposite corners are transparent.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap circle = new PicassoCircleTransform().transform(source);

        assertEquals(20, circle.getWidth());
        assertEquals(20, circle.getHeight());
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(19, 19));
    }

    @Test
    public void pinchScalesTheTextOnlyBySmallStepsWithinItsBounds() throws Exception {
        Host.config(null);
        StoryActivity story = openFirstStory();
        StoryFragment fragment = (StoryFragment) story.getSupportFragmentManager().getFragments().get(0);
        TextView text = story.findViewById(R.id.item_detail);
        // The listener is an inner class of the fragment, so it is created through the fragment
        // instance.
        StoryFragment.simpleOnScaleGestureListener listener = fragment.new simpleOnScaleGestureListener();

        // Each case is a start size in pixels, a scale factor and the expected size. 40 × 1.05 =
        // 42 is applied. A 1.1 step is refused. 99 × 1.02 = 100.98 and 20 × 0.98 = 19.6 are
        // refused as out of bounds. 21 × 0.98 = 20.58 is applied.
        float[][] cases = {{40, 1.05f, 42}, {40, 1.1f, 40}, {99, 1.02f, 99}, {20, 0.98f, 20}, {21, 0.98f, 20.58f}};
        for (float[] c : cases) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, c[0]);
            // An anonymous detector fixes getScaleFactor, so each case scales by exactly its
            // chosen factor.
            listener.onScale(new ScaleGestureDetector(story, listener) {
                @Override
                public float getScaleFactor() {
                    return c[1];
                }
            });
            assertEquals(c[2], text.getTextSize(), 0.01f);
        }
    }
}
