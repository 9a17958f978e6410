/*
 * Shows the About screen: it applies an optional theme passed in the launching intent, fills the
 * title with the app name and installed version, and wires a rate button to Utils.launchStore and
 * a share button to shareApp. The theme extra is read first so it can be applied before the layout
 * is inflated. The same theme's dark color then paints the root layout. The action bar's up arrow
 * is routed to the normal back behaviour.
 */
package com.telbevik.malayalamstories.About;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Shared.CircularNetworkImageView;
import com.telbevik.malayalamstories.Shared.Constants;
import com.telbevik.malayalamstories.Shared.ThemeUtil;
import com.telbevik.malayalamstories.Shared.Utils;

public class AboutAct extends AppCompatActivity {
    ThemeUtil.Theme activityTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extra holds a ThemeUtil.Theme enum value; when the caller sent none the result is
        // null and the activity keeps its default theme and background.
        activityTheme = (ThemeUtil.Theme)getIntent().getSerializableExtra(Constants.ACTVITY_THEME_PARAM);
        // setTheme has to run before super.onCreate and setContentView, otherwise the inflated
        // views would not pick up the chosen style.
        if(activityTheme != null)
            setTheme(activityTheme.activityTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        if(activityTheme != null) {
            ConstraintLayout layout = findViewById(R.id.aboutLayout);
            // darkColor is a color resource id, so it is resolved through getResources before use.
            layout.setBackgroundColor(getResources().getColor(activityTheme.darkColor));
        }

        CircularNetworkImageView image = findViewById(R.id.aboutDrawable);
        image.setLocalImageDrawable(getDrawable(R.drawable.app_icon));

        TextView title = findViewById(R.id.titleTextView);

        // The installed version name is prefixed with v and passed, with the app name, as the two
        // format arguments of about_string; if the package lookup fails the title keeps the text
        // from the layout.
        try
        {
            String versionName = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            title.setText(getString(R.string.about_string, getString(R.string.app_name), versionName));
        }
        catch (PackageManager.NameNotFoundException exc)
        {

        }

        Button buttonRate = findViewById(R.id.buttonRateMe);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.launchStore(AboutAct.this);
            }
        });

        Button buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        TextView policyView = findViewById(R.id.privacyTextView);
        // Without LinkMovementMethod, links in the privacy text would be drawn but would not
        // respond to taps.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate arrives as android.R.id.home; it is handled like the
        // back key and consumed by returning true.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void shareApp()
    {
        // Builds a plain-text ACTION_SEND with the main title as subject and a share message that
        // embeds the Play Store web link, then wraps it in a chooser so the user picks the target
        // app.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String text = getString(R.string.share_message, getString(R.string.main_title), Constants.PLAY_STORE_URL);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_title));
        shareIntent.setType(Constants.PLAIN_MIME_TYPE);

        Intent share = Intent.createChooser(shareIntent, getString(R.string.send_via));
        // A failure to start the chooser is only logged, with the exception's string used as the
        // log tag, so the screen stays open.
        try {
            startActivity(share);
        }
        catch(Exception e) {
            Log.e(e.toString(), e.getMessage());
        }
    }
}
