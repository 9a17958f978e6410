/*
 * Holds the stories bundled with the app as two insertion-ordered maps keyed by the same title
 * string resource id. The first maps each title to its description string; the second maps it to a
 * list of a small icon drawable, a full image drawable and, for some stories, a credit string.
 * Stories reads both maps with the same key when remote config yields no stories, so the two maps
 * must stay in step.
 */
package com.telbevik.malayalamstories.Stories;

import com.telbevik.malayalamstories.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoryData {
  /**
   * Each key is a title string id and each value is the description string id for that title.
   */
  private static final Map<Integer, Integer> storyInfo;

  static {
    // LinkedHashMap keeps insertion order, so Stories adds story1 through story20 in this order;
    // it then reverses its list, so story20 ends up first.
    storyInfo = new LinkedHashMap<>();
    // Any title added here also needs an entry in storyImages under the same key, or Stories gets
    // a null image list for it.
    storyInfo.put(R.string.story1_title, R.string.story1_desc);
    storyInfo.put(R.string.story2_title, R.string.story2_desc);
    storyInfo.put(R.string.story3_title, R.string.story3_desc);
    storyInfo.put(R.string.story4_title, R.string.story4_desc);
    storyInfo.put(R.string.story5_title, R.string.story5_desc);
    storyInfo.put(R.string.story6_title, R.string.story6_desc);
    storyInfo.put(R.string.story7_title, R.string.story7_desc);
    storyInfo.put(R.string.story8_title, R.string.story8_desc);
    storyInfo.put(R.string.story9_title, R.string.story9_desc);
    storyInfo.put(R.string.story10_title, R.string.story10_desc);
    storyInfo.put(R.string.story11_title, R.string.story11_desc);
    storyInfo.put(R.string.story12_title, R.string.story12_desc);
    storyInfo.put(R.string.story13_title, R.string.story13_desc);
    storyInfo.put(R.string.story14_title, R.string.story14_desc);
    storyInfo.put(R.string.story15_title, R.string.story15_desc);
    storyInfo.put(R.string.story16_title, R.string.story16_desc);
    storyInfo.put(R.string.story17_title, R.string.story17_desc);
    storyInfo.put(R.string.story18_title, R.string.story18_desc);
    storyInfo.put(R.string.story19_title, R.string.story19_desc);
    storyInfo.put(R.string.story20_title, R.string.story20_desc);
  }

  /**
   * Each value list holds the icon drawable at index 0 and the full image at index 1, both always
   * read by Stories, with an optional credit string id at index 2.
   */
  private static final Map<Integer, List<Integer>> storyImages;

  static {
    storyImages = new LinkedHashMap<>();
    List<Integer> images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_tortoise_and_rabbit,
            R.drawable.tortoise_and_rabbit));
    storyImages.put(R.string.story1_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_elephant_tailor,
            R.drawable.elephant_tailor));
    storyImages.put(R.string.story2_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_ant_and_grasshopper,
            R.drawable.ant_and_grasshopper));
    storyImages.put(R.string.story3_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_wolf_dogs,
            R.drawable.wolf_dogs));
    storyImages.put(R.string.story4_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_greedy_mouse,
            R.drawable.greedy_mouse));
    storyImages.put(R.string.story5_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_blindmen_elephant,
            R.drawable.blindmen_elephant));
    storyImages.put(R.string.story6_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_two_crows,
            R.drawable.two_crows));
    storyImages.put(R.string.story7_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_donkey_goat,
            R.drawable.donkey_goat));
    storyImages.put(R.string.story8_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_cock_dog_fox,
            R.drawable.cock_dog_fox));
    storyImages.put(R.string.story9_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_three_fishes_in_pond,
            R.drawable.three_fishes_in_pond));
    storyImages.put(R.string.story10_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_blue_fox,
            R.drawable.blue_fox));
    storyImages.put(R.string.story11_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_strong_or_weak,
            R.drawable.strong_or_weak));
    storyImages.put(R.string.story12_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_cock_pegion_fox,
            R.drawable.cock_pegion_fox));
    storyImages.put(R.string.story13_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_wood_cutter,
            R.drawable.wood_cutter));
    storyImages.put(R.string.story14_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_golden_egg_goose,
            R.drawable.golden_egg_goose));
    storyImages.put(R.string.story15_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_thirsty_crow,
            R.drawable.thirsty_crow));
    storyImages.put(R.string.story16_title, images);

    // Lists with three entries carry a credit; Stories reads index 2 with getString only when the
    // size is over 2. Two-entry lists give a null courtesy.
    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_turtle_and_swans,
            R.drawable.turtle_and_swans,
            R.string.story17_credit));
    storyImages.put(R.string.story17_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_crow_and_sparrow,
            R.drawable.crow_and_sparrow,
            R.string.story18_credit));
    storyImages.put(R.string.story18_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_goat_and_fox,
            R.drawable.goat_and_fox,
            R.string.story19_credit));
    storyImages.put(R.string.story19_title, images);

    images = new ArrayList<Integer>(Arrays.asList(
            R.drawable.ic_two_friends_and_bear,
            R.drawable.two_friends_and_bear,
            R.string.story20_credit));
    storyImages.put(R.string.story20_title, images);
  }

  /**
   * Returns the live map itself, so callers can change the shared data.
   */
  public static Map<Integer, Integer> getStoryInfo () {
    return storyInfo;
  }

  public static Map<Integer, List<Integer>> getStoryImages () {
    return storyImages;
  }

  /**
   * Created lazily by getInstance; all story data lives in static fields, so the instance holds no
   * state of its own.
   */
  private static StoryData instance = null;

  private StoryData () {

  }

  /**
   * Creates the instance on the first call and returns that same object afterwards; the private
   * constructor keeps other code from making more.
   */
  public static StoryData getInstance () {
    if (instance == null)
      instance = new StoryData();
    return instance;
  }
}
