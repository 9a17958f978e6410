/*
 * Builds the home screen, where tapping the stories card opens the story list and the puzzle,
 * riddle and proverb cards each open RiddlesActivity with their own theme. Firebase Remote Config
 * drives what appears: onCreate starts a fetch-and-activate, and when it completes the progress
 * bar is hidden and the stories card shown. After a successful fetch, onFetchFinished shows each
 * of the other three cards only if its config string is non-empty, and may pop a message dialog
 * and an update dialog. onDestroy resets the Remote Config instance so the values from this run
 * are cleared.
 */
package com.telbevik.malayalamstories;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbevik.malayalamstories.About.AboutAct;
import com.telbevik.malayalamstories.Shared.Constants;
import com.telbevik.malayalamstories.Shared.MessageUtil;
import com.telbevik.malayalamstories.Shared.ThemeUtil;
import com.telbevik.malayalamstories.Shared.Utils;
import com.telbevik.malayalamstories.riddles.RiddlesActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * The stories card is made visible when the fetch completes; the other three cards are made
     * visible only from onFetchFinished, after a successful fetch.
     */
    CardView cardViewStories, cardViewPuzzles, cardViewRiddles, cardViewProverbs;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progressBar);
        cardViewStories = findViewById(R.id.cardViewStories);
        cardViewStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storiesListIntent = new Intent(getApplicationContext(), StoriesListActivity.class);
                startActivity(storiesListIntent);
            }
        });

        // Each of the three themed cards takes its background from the theme's dark colour and
        // passes the same Theme value as an extra, so RiddlesActivity receives a different theme
        // per card.
        ThemeUtil.Theme puzzle = ThemeUtil.Theme.PUZZLE;
        cardViewPuzzles = findViewById(R.id.cardViewPuzzles);
        cardViewPuzzles.setCardBackgroundColor(getResources().getColor(puzzle.darkColor));
        cardViewPuzzles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RiddlesActivity.class);
                intent.putExtra(Constants.ACTVITY_THEME_PARAM, puzzle);
                startActivity(intent);
            }
        });

        ThemeUtil.Theme riddle = ThemeUtil.Theme.RIDDLE;
        cardViewRiddles = findViewById(R.id.cardViewRiddles);
        cardViewRiddles.setCardBackgroundColor(getResources().getColor(riddle.darkColor));
        cardViewRiddles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RiddlesActivity.class);
                intent.putExtra(Constants.ACTVITY_THEME_PARAM, riddle);
                startActivity(intent);
            }
        });

        ThemeUtil.Theme proverb = ThemeUtil.Theme.PROVERB;
        cardViewProverbs = findViewById(R.id.cardViewProverbs);
        cardViewProverbs.setCardBackgroundColor(getResources().getColor(proverb.darkColor));
        cardViewProverbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RiddlesActivity.class);
                intent.putExtra(Constants.ACTVITY_THEME_PARAM, proverb);
                startActivity(intent);
            }
        });

        // Get Remote Config instance
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With no Remote Config instance there is nothing to fetch, so the spinner is hidden and
        // the cards keep their layout visibility.
        if(mFirebaseRemoteConfig == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The complete listener runs whether the fetch succeeded or failed; the success listener
        // is empty, so all handling lives in onComplete.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Config values are read only after a successful fetch-and-activate; on
                        // failure no extra card or dialog appears, but the spinner is still hidden
                        // and the stories card still shown.
                        if (task.isSuccessful()) {
                            onFetchFinished();
                        }
                        progressBar.setVisibility(View.GONE);
                        cardViewStories.setVisibility(View.VISIBLE);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }
                });

    }

    /**
     * Reads every config key from the activated values and acts on each one separately, so any key
     * left empty simply leaves its card hidden or its dialog unshown.
     */
    private void onFetchFinished() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if(mFirebaseRemoteConfig == null){
            return;
        }

        String updatedString = mFirebaseRemoteConfig.getString(Constants.VERSION_KEY);
        String messageString = mFirebaseRemoteConfig.getString(Constants.MESSAGE_JSONKEY);

        String proverbsString = mFirebaseRemoteConfig.getString(Constants.PROVERBS_JSONKEY);
        String riddlesString = mFirebaseRemoteConfig.getString(Constants.RIDDLES_JSONKEY);
        String puzzlesString = mFirebaseRemoteConfig.getString(Constants.PUZZLES_JSONKEY);

        if(!TextUtils.isEmpty(puzzlesString)){
            cardViewPuzzles.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(riddlesString)){
            cardViewRiddles.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(proverbsString)){
            cardViewProverbs.setVisibility(View.VISIBLE);
        }

        // The general message dialog is shown before the update dialog, so both can be raised from
        // a single fetch.
        if(!TextUtils.isEmpty(messageString)){
            showMessage(messageString);
        }

        if(!TextUtils.isEmpty(updatedString)){
            showVersionUpdateMessage(updatedString);
        }
    }

    /**
     * Expects a JSON object with string fields "version" and "message"; for example, with the
     * installed versionName "1.2" and a config version "1.3", 1.2 < 1.3 and the dialog is shown,
     * while "1.3" or higher installed returns early.
     */
    private void showVersionUpdateMessage(String updateConfigString) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(updateConfigString, JsonObject.class);
            String version = jsonObject.get("version").getAsString();
            String message = jsonObject.get("message").getAsString();

            message = Utils.formatString(message);

            // The app's versionName must parse as a float for the comparison below.
            String versionName = getPackageManager ().getPackageInfo(getPackageName(), 0).versionName;
            float currentVersionNumber = Float.parseFloat(versionName);
            float versionNumber = Float.parseFloat(version);
            // Equal or newer installed versions see no dialog.
            if(currentVersionNumber >= versionNumber) return;

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.launchStore(MainActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.dismiss, null)
                    .setTitle(R.string.update_app_title)
                    .setMessage(message)
                    .create();
            dialog.show();
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    /**
     * Expects a JSON object with string fields version, condition, title, message and action;
     * MessageUtil decides from version and condition whether to show it, and maps action to both
     * the positive button label and what a tap does.
     */
    private void showMessage(String messageString) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(messageString, JsonObject.class);
        String version = jsonObject.get("version").getAsString();
        String condition = jsonObject.get("condition").getAsString();
        String title = jsonObject.get("title").getAsString();
        String message = jsonObject.get("message").getAsString();
        final String action = jsonObject.get("action").getAsString();

        title = Utils.formatString(title);
        message = Utils.formatString(message);

        if(MessageUtil.isConditionMet(this, version, condition)){
            AlertDialog dialog = new AlertDialog.Builder(this)
                   .setPositiveButton(MessageUtil.getButtonTitle(action), new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           MessageUtil.invokeAction(MainActivity.this, dialog, action);
                       }
                   })
                   .setNegativeButton("dismiss", null)
                   .setMessage(message)
                   .create();

            // The title is set only when the formatted title is non-empty, so a blank title yields
            // a dialog with no title bar text.
            if(!TextUtils.isEmpty(title)){
                dialog.setTitle(title);
            }

            dialog.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_about) {
            // The About screen is opened with the MAIN theme; any other menu item falls through to
            // the default handling below.
            Intent aboutIntent = new Intent(this, AboutAct.class);
            aboutIntent.putExtra(Constants.ACTVITY_THEME_PARAM, ThemeUtil.Theme.MAIN);
            startActivity(aboutIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Resetting here clears the activated and fetched Remote Config values, so the next
        // onCreate shows content only after a new fetch succeeds.
        super.onDestroy();

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if(mFirebaseRemoteConfig != null){
            mFirebaseRemoteConfig.reset();
        }
    }

}
