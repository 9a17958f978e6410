package com.telbevik.malayalamstories.Stories;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Shared.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads stories from remote config, falling back to the stories bundled
 * with the app.
 */
public class Stories {

  private Context mContext;

  /**
   * All loaded stories.
   */
  public static final List<Story> ITEMS = new ArrayList<Story>();

  /**
   * Returns the shared live list, not a copy; a new Stories instance clears and refills it.
   */
  public static List<Story> getITEMS () {
    return ITEMS;
  }


  // Use this method to get a story from a json string and add it to ITEMS.
  private void addStoryFromJsonString (String storyJson) {
    //The story is built from:
    //title, description, onlineImage, credit/courtesy, audio.
    Gson gson = new Gson();
    JsonObject storyJsonObject = gson.fromJson(storyJson, JsonObject.class);
    String title = Utils.formatString(storyJsonObject.get("Title").getAsString());
    String description = Utils.formatString(storyJsonObject.get("Description").getAsString());
    String onlineImage = storyJsonObject.get("Image").getAsString();
    String courtesy = Utils.formatString(storyJsonObject.get("Courtesy").getAsString());
    String audio = storyJsonObject.has("Audio") ? storyJsonObject.get("Audio").getAsString() : "";
    Story story = new Story(title, description, onlineImage, courtesy, audio);
    Stories.ITEMS.add(story);
  }

  /**
   * Builds the static ITEMS list, so only the latest instance's stories are kept.
   */
  public Stories (Context context) {

    //Clear any previously loaded stories.
    Stories.ITEMS.clear();

    //save context for access when needed later on.
    mContext = context;

    // We try to get stories from remote config; if none are found,
    // we load local stories.
    Stories.Story newStory;

    FirebaseRemoteConfig mFirebaseRemoteConfig =
            FirebaseRemoteConfig.getInstance();

    if (mFirebaseRemoteConfig == null)
      return;

    //First, get as many stories as possible from remote config.
    for (int i = 1; i <= 2000; i++) { //hopefully we won't have more than 2000 stories.
      String storyKey = "story" + i;
      String storyJson = mFirebaseRemoteConfig.getString(storyKey);
      if (!TextUtils.isEmpty(storyJson)) {
        addStoryFromJsonString(storyJson);
      }
      else
        break;
    }

    //Otherwise resort to stories saved on the app
    if (Stories.ITEMS.isEmpty()) {
      Toast.makeText(mContext, R.string.non_internet_warning, Toast.LENGTH_SHORT).show();

      for (int resourceID : StoryData.getStoryInfo().keySet()) {
        String title = mContext.getString(resourceID);
        String description = mContext.getString(StoryData.getStoryInfo().get(resourceID));
        // Each entry is icon, full image, then an optional credit string ID.
        List<Integer> imagesList = StoryData.getStoryImages().get(resourceID);
        int offlineImageIcon = imagesList.get(0);
        int offlineImage = imagesList.get(1);
        String credit = null;
        if (imagesList.size() > 2)
          credit = mContext.getString(imagesList.get(2));


        newStory = new Stories.Story(title, description, credit, "",
                offlineImageIcon, offlineImage);
        Stories.ITEMS.add(newStory);
      }
    }

    //Finally, reverse the list.
    Collections.reverse(Stories.ITEMS);
  }

  /**
   * A single story.
   */
  public static class Story {
    public final String storyTitle;
    public final String storyDescription;
    public final String onlineImage;
    public final String courtesy;
    public final String audio;
    /**
     * Drawable resource IDs; stories built from remote config use app_icon for both.
     */
    public final int offlineImageIcon;
    public final int offlineImage;

    public Story (String storyTitle, String storyDescription,
                  String onlineImage, String courtesy, String audio,
                  int defaultIcon, int defaultImage) {
      this.storyTitle = storyTitle;
      this.storyDescription = storyDescription;
      this.onlineImage = onlineImage;
      this.courtesy = courtesy;
      this.audio = audio;
      this.offlineImageIcon = defaultIcon;
      this.offlineImage = defaultImage;
    }

    public Story (String storyTitle, String storyDescription,
                  String onlineImage, String courtesy, String audio) {
      this(storyTitle, storyDescription, onlineImage,
              courtesy,
              audio,
              R.drawable.app_icon,
              R.drawable.app_icon);
    }

    public Story (String storyTitle, String storyDescription,
                  String courtesy, String audio,
                  int defaultIcon, int defaultImage) {
      // Offline stories have a null onlineImage, which marks them as using the bundled drawables.
      this(storyTitle, storyDescription, null,//onlineImage
              courtesy,
              audio,
              defaultIcon,
              defaultImage);
    }

    @Override
    public String toString () {
      return storyTitle;
    }
  }
}
