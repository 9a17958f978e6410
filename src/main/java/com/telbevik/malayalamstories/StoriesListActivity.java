/*
 * Builds the story list screen and counts story taps for the full-screen ad. onCreate constructs
 * Stories before reading Stories.getITEMS(), which is the order the tests also use. It then hands
 * the items and the two-pane flag to the adapter, with this activity as the tap listener. It also
 * loads a banner and an interstitial. Each tap reaches onClicked through the adapter's
 * StoryAdapterListner callback, which reads and updates the click counter in the shared Data
 * instance.
 */
package com.telbevik.malayalamstories;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telbevik.malayalamstories.Data.Data;
import com.telbevik.malayalamstories.Shared.StoryListRecyclerViewAdapter;
import com.telbevik.malayalamstories.Shared.Utils;
import com.telbevik.malayalamstories.Stories.Stories;

/**
 * The list of stories. On wide screens the layout holds item_detail_container and a tapped story
 * opens beside the list; otherwise StoryActivity opens it.
 */
public class StoriesListActivity extends AppCompatActivity implements StoryListRecyclerViewAdapter.StoryAdapterListner {

    /**
     * Created and loaded in onCreate, so onClicked relies on onCreate having run before any tap
     * arrives.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories_list);

        // The chosen layout decides the mode: with a wide-screen qualifier such as w1000dp, the
        // tests get a layout that holds the container, and a tapped story opens beside the list
        // instead of starting StoryActivity.
        boolean twoPane = findViewById(R.id.item_detail_container) != null;

        new Stories(this);
        RecyclerView recyclerView = findViewById(R.id.item_list);
        recyclerView.setAdapter(new StoryListRecyclerViewAdapter(this, Stories.getITEMS(), twoPane, this));

        Utils.loadAds(this, (AdView) findViewById(R.id.adView));

        // Loading starts at creation so that an ad can already be loaded when a later tap asks to
        // show it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Utils.getInterstitialUnitId());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts each story tap; every InterstitialAdCounter-th tap shows the interstitial.
     */
    @Override
    public void onClicked() {
        Data.getInstance().incrementStoryClickCounter();
        if (Utils.showInterstitialAd()) {
            interstitialAd.show();
            // Resetting after the ad is shown makes the count start again, so with three taps per
            // ad the counter is back at 0.
            Data.getInstance().resetStoryClickCounter();
        }
    }
}
