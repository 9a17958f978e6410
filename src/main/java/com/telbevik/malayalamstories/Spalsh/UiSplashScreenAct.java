/*
 * Clears Firebase Remote Config back to its defaults on every launch, then shows the splash layout
 * and puts a fresh splash fragment into its frame, which takes over timing and moving on to the
 * main screen.
 */
package com.telbevik.malayalamstories.Spalsh;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telbevik.malayalamstories.R;

public class UiSplashScreenAct extends AppCompatActivity {

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //resetting remote config data.
    FirebaseRemoteConfig mFirebaseRemoteConfig =
            FirebaseRemoteConfig.getInstance();
    // The reset runs before the fragment is shown, so the splash starts from cleared remote values
    // rather than ones left from an earlier run.
    if (mFirebaseRemoteConfig != null)
      mFirebaseRemoteConfig.reset();

    setContentView(R.layout.activity_ui_splash_screen);

    Bundle args = new Bundle();
    UiSplashScreenFrag newFrag = new UiSplashScreenFrag();
    newFrag.setArguments(args);

    getSupportFragmentManager().beginTransaction()
            .replace(R.id.splash_screen_frame, newFrag).commit();


  }
}
