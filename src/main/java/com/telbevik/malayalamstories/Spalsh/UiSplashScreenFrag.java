/*
 * Hides the action bar, shows the app icon and the installed version name, then after a delay
 * fades out the splash layout. When the fade ends it finishes the host activity and starts the
 * main activity. The view built in onCreateView is handed to startAnimation through the posted
 * runnable, so the animation runs on the same inflated layout.
 */
package com.telbevik.malayalamstories.Spalsh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telbevik.malayalamstories.MainActivity;
import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Shared.CircularNetworkImageView;

public class UiSplashScreenFrag extends Fragment {

  @NonNull
  public static final String FRAGMENT_NAME =
          "com.telbevik.malayalamstories.Spalsh.UiSplashScreenFrag";
  private static final String TAG = "UiSplashScreenFrag";
  /**
   * Always false here, so the debug log line in onAnimationEnd is skipped.
   */
  private static final boolean mIsDebuggable = false;
  /**
   * Delay in milliseconds between creating the view and starting the fade-out.
   */
  private static final int START_INTERVAL = 1500;

  public UiSplashScreenFrag() {
    // Required empty public constructor
  }

  @Nullable
  @Override
  public View onCreateView (@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {

    // The cast assumes the host is an AppCompatActivity; the bar may be null if the theme has
    // none.
    ActionBar actionBar = ((AppCompatActivity) getActivity())
            .getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }

    final View rootView = inflater.inflate(
            R.layout.fragment_ui_splash_screen, container, false);


    // Set version name beside app title
    TextView textViewVersion = rootView.findViewById(R.id.versionTextView);
    try {
      String versionName = getActivity().getPackageManager()
              .getPackageInfo(getActivity().getPackageName(), 0).versionName;
      // A version name of 1.2 shows as " (v1.2)"; if the package lookup fails, the text keeps
      // whatever the layout set.
      textViewVersion.setText(" (v" + versionName + ")");
    }
    catch (PackageManager.NameNotFoundException e) {
    }

    CircularNetworkImageView splashDrawable =
            rootView.findViewById(R.id.splashDrawable);

    splashDrawable.setLocalImageDrawable(getActivity().getDrawable(R.drawable.app_icon));

    // Handler() binds to the looper of the calling thread, here the main thread running
    // onCreateView, so the runnable runs on the UI thread after 1500 ms.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run () {
        startAnimation(rootView);
      }
    }, START_INTERVAL);

    return rootView;
  }

  /**
   * Any exception, such as a missing animation layout, is swallowed, and then neither the finish
   * nor the main activity launch happens.
   */
  void startAnimation (@NonNull View rootView) {
    try {
      final ConstraintLayout animationLayout = rootView.findViewById(R.id.every_time_splash_animation_layout);
      Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_duration_500);
      anim.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart (Animation animation) {
          if (animationLayout != null)
            animationLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd (Animation animation) {
          if (animationLayout != null)
            animationLayout.setVisibility(View.GONE);

          // Each step checks for null because the fragment may be detached by the time the
          // animation ends; without a context no intent is started.
          if( getActivity() != null )
            getActivity().finish();

          if( mIsDebuggable ) Log.d(TAG, "about to start main activity");

          if( getContext() != null ) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            UiSplashScreenFrag.this.startActivity(intent);
          }

        }

        @Override
        public void onAnimationRepeat (Animation animation) {

        }
      });
      animationLayout.startAnimation(anim);
    }
    catch (Exception ex) {
    }
  }
}
