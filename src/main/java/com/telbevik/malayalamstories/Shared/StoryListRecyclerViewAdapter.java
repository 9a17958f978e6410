/*
 * Binds a list of stories to rows showing a round thumbnail and a title, and turns a row tap into
 * showing that story. Each tap first notifies the StoryAdapterListner. In two-pane mode it then
 * swaps a StoryFragment into the parent activity's detail container; otherwise it starts
 * StoryActivity. Both routes pass the row's adapter position as the story number. Thumbnails come
 * from a URL through Picasso with a circle transform, or from a bundled resource.
 */
package com.telbevik.malayalamstories.Shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Stories.Stories;
import com.telbevik.malayalamstories.StoriesListActivity;
import com.telbevik.malayalamstories.StoryActivity;
import com.telbevik.malayalamstories.StoryFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

/***
 * Adapter for the story list
 */
public class StoryListRecyclerViewAdapter  extends RecyclerView.Adapter<StoryListRecyclerViewAdapter.ViewHolder> {
    private final StoriesListActivity mParentActivity;
    /**
     * Held by reference; a story's position in this list is the number sent to the detail screen.
     */
    private final List<Stories.Story> mValues;
    /**
     * Chosen by the caller; decides whether a tap shows the story in a fragment in place or in a
     * separate activity.
     */
    private final boolean mTwoPane;
    private StoryAdapterListner mListener;

    public StoryListRecyclerViewAdapter(StoriesListActivity parent,
                                  List<Stories.Story> items,
                                  boolean twoPane, StoryAdapterListner listener) {
        mValues = items;
        mParentActivity = parent;
        mTwoPane = twoPane;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Stories.Story currItem = mValues.get(position);
        // A recycled row may still be loading the image of the story it showed before.
        Picasso.get().cancelRequest(holder.titleImage);
        // An online image URL takes priority over the bundled icon, and the app icon shows while
        // it loads. -1 marks a story with no bundled icon; then the image view is left as it was.
        if(!TextUtils.isEmpty(currItem.onlineImage)) {
            Picasso.get().load(mValues.get(position).onlineImage).transform(new PicassoCircleTransform())
                    .placeholder(R.drawable.app_icon).into(holder.titleImage);
        }
        else if(currItem.offlineImageIcon != -1)
        {
            holder.titleImage.setImageResource(currItem.offlineImageIcon);
        }

        holder.storyTitle.setText(currItem.storyTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs before the navigation on every tap.
                mListener.onClicked();

                if (mTwoPane) {
                    Bundle arguments = new Bundle();
                    // getAdapterPosition is read at tap time, not taken from the position at bind
                    // time, so the number stays right after items above this row move.
                    arguments.putInt(StoryFragment.STORY_NUMBER, holder.getAdapterPosition());

                    StoryFragment fragment = new StoryFragment();
                    fragment.setArguments(arguments);
                    mParentActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.item_detail_container, fragment)
                            .commit();
                } else {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, StoryActivity.class);
                    intent.putExtra(StoryFragment.STORY_NUMBER, holder.getAdapterPosition());

                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the image and title views once per inflated row, so binding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView titleImage;
        final TextView storyTitle;
        ViewHolder(View view) {
            super(view);
            titleImage = view.findViewById(R.id.storyTitleImage);
            storyTitle = view.findViewById(R.id.storyTitle);
        }
    }

    /**
     * Called once for each row tap, before the story is shown.
     */
    public interface StoryAdapterListner {
        void onClicked();
    }
}
