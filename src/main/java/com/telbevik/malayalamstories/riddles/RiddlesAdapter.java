/*
 * Binds riddles to cards in a RecyclerView and colours each card from the theme given at
 * construction. Each card shows the question and an optional courtesy line. Its button toggles the
 * answer inline, while tapping the card opens a dialog showing the answer. The adapter works on
 * the caller's list, so shuffle reorders that list in place and then redraws every row.
 */
package com.telbevik.malayalamstories.riddles;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malayalamstories.R;
import com.telbevik.malayalamstories.Shared.ThemeUtil;

import java.util.Collections;
import java.util.List;

public class RiddlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Shared with the caller rather than copied; shuffle mutates it.
     */
    private List<Riddles.Riddle> riddlesList;
    /**
     * Held as an Activity because the card click uses its layout inflater and context to build the
     * answer dialog.
     */
    private Activity mContext;

    ThemeUtil.Theme activityTheme;

    public RiddlesAdapter(Activity mContext, List<Riddles.Riddle> riddlesList, ThemeUtil.Theme activityTheme) {
        this.mContext = mContext;
        this.riddlesList = riddlesList;
        this.activityTheme = activityTheme;
    }


    public void shuffle() {
        Collections.shuffle(riddlesList);
        // Every position may have moved, so all rows are rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riddle_layout, parent, false);
        RiddlesListViewHolder viewHolder = new RiddlesListViewHolder(view);
        // Colours depend only on the theme, so they are set once per created holder rather than on
        // every bind.
        viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(activityTheme.lightColor));
        viewHolder.cardViewRiddle.setCardBackgroundColor(mContext.getResources().getColor(activityTheme.darkColor));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Riddles.Riddle riddle = riddlesList.get(position);
        final RiddlesListViewHolder riddlesListViewHolder = (RiddlesListViewHolder)holder;
        riddlesListViewHolder.questionTextView.setText(riddle.question);
        riddlesListViewHolder.answerTextView.setText(riddle.answer);
        // Holders are recycled, so each bind resets the answer to hidden and the button to its
        // show label. Without this, a row could keep the revealed state of the riddle previously
        // bound to it.
        riddlesListViewHolder.answerTextView.setVisibility(View.GONE);
        riddlesListViewHolder.showAnswerButton.setText(R.string.show_answer);
        // Both branches set visibility because a recycled holder may still be showing another
        // riddle's courtesy.
        if (!TextUtils.isEmpty(riddle.courtesy))
        {
            riddlesListViewHolder.courtesyTextView.setVisibility(View.VISIBLE);
            riddlesListViewHolder.courtesyTextView.setText(riddle.courtesy);
        }
        else
            riddlesListViewHolder.courtesyTextView.setVisibility(View.GONE);
        // Each bind replaces the previous listener. The listener acts only on this holder's views,
        // so it stays correct after rebinding.
        riddlesListViewHolder.showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label serves as the toggle state. With the show label, a
                // tap reveals the answer and switches to the hide label; a second tap hides it and
                // restores the show label.
                if (TextUtils.equals(riddlesListViewHolder.showAnswerButton.getText(), mContext.getString(R.string.show_answer))) {
                    riddlesListViewHolder.answerTextView.setVisibility(View.VISIBLE);
                    riddlesListViewHolder.showAnswerButton.setText(R.string.hide_answer);
                }
                else {
                    riddlesListViewHolder.answerTextView.setVisibility(View.GONE);
                    riddlesListViewHolder.showAnswerButton.setText(R.string.show_answer);
                }
            }
        });

        // Also replaced on each bind, so the captured riddle is always the one currently bound to
        // this row.
        riddlesListViewHolder.cardViewRiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = mContext.getLayoutInflater();
                // Inflated with no parent because the dialog supplies its own container.
                View alertLayout = inflater.inflate(R.layout.riddle_answer, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setView(alertLayout)
                        .create();
                // The dialog is shown before its window is styled. The transparent window
                // background leaves only the inflated card visible.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                CardView cardViewAnswer = alertLayout.findViewById(R.id.cardViewAnswer);
                // The dialog card uses the same dark theme colour as the list cards.
                cardViewAnswer.setCardBackgroundColor(mContext.getResources().getColor(activityTheme.darkColor));

                TextView answerTextView = alertLayout.findViewById(R.id.answerTextView);
                answerTextView.setText(riddle.answer);

                // Looked up as a plain View, so any clickable view with this id works as the
                // dismiss control.
                View okButton = alertLayout.findViewById(R.id.okButton);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count reflects any change made to it.
        return riddlesList.size();
    }

    /**
     * Caches the row's child views once at creation so binding does not look them up again.
     */
    public class RiddlesListViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        CardView cardViewRiddle;
        TextView questionTextView;
        TextView answerTextView;
        TextView courtesyTextView;
        Button showAnswerButton;

        public RiddlesListViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            rootLayout = itemView.findViewById(R.id.rootLayout);
            cardViewRiddle = itemView.findViewById(R.id.cardViewRiddle);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            answerTextView = itemView.findViewById(R.id.answerTextView);
            showAnswerButton = itemView.findViewById(R.id.showAnswerButton);
            courtesyTextView = itemView.findViewById(R.id.courtesyTextView);
        }
    }
}
