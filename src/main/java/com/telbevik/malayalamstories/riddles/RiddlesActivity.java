/*
 * Shows the riddles for one theme in a scrolling list. The theme passed in the launching intent
 * chooses the style, the background colour, the action bar title and the Remote Config key the
 * riddles come from. onCreate applies the theme before super.onCreate and finds the views, which
 * setupUI then fills. The options menu shuffles the list in place through the adapter or opens the
 * About screen with the same theme.
 */
package com.telbevik.malayalamstories.riddles;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malayalamstories.About.AboutAct;
import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Shared.Constants;
import com.telbevik.malayalamstories.Shared.ThemeUtil;

public class RiddlesActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    RiddlesAdapter mListAdapter;
    ThemeUtil.Theme activityTheme;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry a ThemeUtil.Theme extra; without one, activityTheme is null and
        // the next line throws.
        activityTheme = (ThemeUtil.Theme) getIntent().getSerializableExtra(Constants.ACTVITY_THEME_PARAM);
        // setTheme has to run before super.onCreate and setContentView so the style applies to the
        // inflated views.
        setTheme(activityTheme.activityTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_riddles);
        ConstraintLayout layout = findViewById(R.id.activityLayout);
        layout.setBackgroundColor(getResources().getColor(activityTheme.lightColor));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = findViewById(R.id.riddlesRecycleView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        progressBar = findViewById(R.id.progressBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(activityTheme.title);
        setupUI();
    }

    /**
     * Riddles are read synchronously on the main thread from the values Remote Config already
     * holds. The progress bar is hidden at once, and the list shows whatever the key yielded,
     * possibly nothing.
     */
    private void setupUI() {
        Toast.makeText(this, R.string.toast_message,
                Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        Riddles riddles = new Riddles(activityTheme.jsonKey);
        // The adapter keeps this same list object, so a shuffle in the adapter reorders
        // riddles.riddlesList too.
        mListAdapter = new RiddlesAdapter(RiddlesActivity.this, riddles.riddlesList, activityTheme);
        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.riddles_menu, menu);
        // Both menu resources inflate into one menu, so the shuffle item and the home items appear
        // together.
        inflater.inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_shuffle:
                // mListAdapter is assigned in setupUI during onCreate; the null check covers a
                // selection made before that.
                if (mListAdapter != null)
                    mListAdapter.shuffle();
                return true;

            case R.id.action_about:
                Intent intent = new Intent(RiddlesActivity.this, AboutAct.class);
                // Forwards the same theme extra the activity itself was started with.
                intent.putExtra(Constants.ACTVITY_THEME_PARAM, activityTheme);
                startActivity(intent);
                return true;
        }
        // Any other item, including other entries from home_menu, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
