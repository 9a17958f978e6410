/*
 * Lists the app's section themes, each bundling a style resource, a dark and a light color
 * resource, the JSON key of its content section and a title string resource. Enum values are
 * Serializable, which lets AboutAct receive one as an intent extra.
 */
package com.telbevik.malayalamstories.Shared;

import com.telbevik.malayalamstories.R;

public class ThemeUtil {
    public enum Theme {
        /**
         * MAIN has an empty JSON key, unlike the three content sections, whose keys come from
         * Constants.
         */
        MAIN(R.style.AppTheme_Main, R.color.main_dark, R.color.main_light, "", R.string.main_title),
        RIDDLE(R.style.AppTheme_Riddles, R.color.riddles_dark, R.color.riddles_light, Constants.RIDDLES_JSONKEY, R.string.riddles),
        PUZZLE(R.style.AppTheme_Puzzles, R.color.puzzles_dark, R.color.puzzles_light, Constants.PUZZLES_JSONKEY, R.string.puzzles),
        PROVERB(R.style.AppTheme_Proverbs, R.color.proverb_dark, R.color.proverb_light, Constants.PROVERBS_JSONKEY, R.string.proverbs);

        /**
         * Every field holds a resource id except jsonKey.
         */
        public int activityTheme;
        public int darkColor;
        public int lightColor;
        public String jsonKey;
        public int title;

        Theme(int themeResId, int darkThemeColor, int lightThemeColor, String jsonkey, int titleResId)
        {
            activityTheme = themeResId;
            darkColor = darkThemeColor;
            lightColor = lightThemeColor;
            jsonKey = jsonkey;
            title = titleResId;
        }
    }
}
