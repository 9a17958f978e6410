/*
 * Shows one story picked by the STORY_NUMBER index argument from Stories.getITEMS(): its text, an
 * online image loaded with Picasso or else an offline drawable, a picture credit and, when the
 * story has an audio URL, a streamed MediaPlayer. The player is prepared asynchronously; only once
 * onPrepared sets isPrepared are the play, stop and replay buttons shown, and play, pause and stop
 * all do nothing before that. Playing keeps the screen on, while pausing, stopping or reaching the
 * end clears that flag. A two-finger pinch on the story text rescales its font through
 * simpleOnScaleGestureListener, and onDestroyView stops and releases the player.
 */
package com.telbevik.malayalamstories;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telbevik.malayalamstories.Stories.Stories;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * A fragment showing a single story with its picture and optional audio.
 */
public class StoryFragment extends Fragment implements View.OnTouchListener {
    /**
     * The fragment argument holding the index of the story this fragment
     * represents.
     */
    public static final String STORY_NUMBER = "story_number";

    /**
     * The story this fragment is presenting.
     */
    private Stories.Story selectedStory;
    /**
     * Index into Stories.getITEMS(), read from the STORY_NUMBER argument.
     */
    private int storyIndex;
    private MediaPlayer mediaPlayer;
    private ImageView playButton, stopButton, replayButton;
    /**
     * Set only by onPrepared; stays false for stories without audio or when setDataSource fails,
     * which keeps every playback control inert.
     */
    private boolean isPrepared = false;
    private TextView storyDescTextView;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();
        if (bundle == null){
            return;
        }
        // onCreateView reads selectedStory, so this fragment must be created with a STORY_NUMBER
        // argument.
        if (bundle.containsKey(STORY_NUMBER)) {

            storyIndex = getArguments().getInt(STORY_NUMBER);
            selectedStory = Stories.getITEMS().get(storyIndex);

            if(getActivity() != null){
                ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
                if(actionBar != null)
                    actionBar.setTitle(selectedStory.storyTitle);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.item_detail, container, false);

        // Show the story text in a TextView.
        storyDescTextView = rootView.findViewById(R.id.item_detail);
        storyDescTextView.setText(selectedStory.storyDescription);

        ImageView imageView = rootView.findViewById(R.id.storyImage);
        // An online image URL takes priority; an offline resource of -1 means the story has no
        // local picture, leaving the ImageView as laid out.
        if(!TextUtils.isEmpty(selectedStory.onlineImage)){
            Picasso.get().load(selectedStory.onlineImage).placeholder(R.drawable.app_icon).into(imageView);
        }
        else if(selectedStory.offlineImage != -1){
            imageView.setImageResource(selectedStory.offlineImage);
        }

        TextView textView = rootView.findViewById(R.id.pictureCreditTextView);
        if(!TextUtils.isEmpty(selectedStory.courtesy)) {
            textView.setText(getString(R.string.pic_courtesy, selectedStory.courtesy));
        }
        else {
            textView.setVisibility(View.GONE);
        }

        // The detector is fed only from the text view's touch listener below and from onTouch.
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), new simpleOnScaleGestureListener());

        storyDescTextView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only multi-pointer events reach the scale detector; the listener returns true
                // for every event, so the text view consumes all touches, single-finger ones
                // included.
                if(event.getPointerCount() != 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // We need to prevent ScrollView to interfere
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGestureDetector.onTouchEvent(event);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // We need to prevent ScrollView to interfere
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            scaleGestureDetector.onTouchEvent(event);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Release!
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                    }
                }
                return true;
            }
        });

        playButton = rootView.findViewById(R.id.playButton);
        stopButton = rootView.findViewById(R.id.stopButton);
        replayButton = rootView.findViewById(R.id.replayButton);

        final TextView progressMessage = rootView.findViewById(R.id.audioProgressMessage);
        final ProgressBar spinnyWheel = rootView.findViewById(R.id.audioProgressSpinner);

        // A player is created even for stories without audio so the button listeners and
        // onDestroyView always have a non-null instance to call.
        mediaPlayer = new MediaPlayer();

        if(!TextUtils.isEmpty(selectedStory.audio)){
            progressMessage.setVisibility(View.VISIBLE);
            spinnyWheel.setVisibility(View.VISIBLE);

            // STREAM_MUSIC routes the narration through the media volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                mediaPlayer.setDataSource(selectedStory.audio);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        isPrepared = true;
                        progressMessage.setVisibility(View.GONE);
                        spinnyWheel.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                        replayButton.setVisibility(View.VISIBLE);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                progressMessage.setVisibility(View.GONE);
                spinnyWheel.setVisibility(View.GONE);
            }

            // When the narration ends, stop(false) rewinds to zero and restores the play icon, so
            // the next tap starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop(false);
                }
            });
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single play button toggles: it pauses when audio is playing and starts or
                // resumes it otherwise.
                if(mediaPlayer.isPlaying())
                    pause();
                else
                    play();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop(false);
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, replay rewinds to zero and keeps playing; while paused it just
                // resumes from the current position.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.seekTo(0);
                    play();
                }
                else {
                    play();
                }
            }
        });

        return rootView;
    }

    private void play() {
        if(!isPrepared)
            return;

        mediaPlayer.start();
        playButton.setImageResource(R.drawable.pause);

        if(getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * destroying chooses MediaPlayer.stop() for teardown; otherwise the player is paused and
     * rewound to zero so it stays prepared and can be started again without another prepare.
     */
    private void stop(boolean destroying){
        if(!isPrepared)
            return;

        if(destroying){
            mediaPlayer.stop();
        }
        else{
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            playButton.setImageResource(R.drawable.play);
        }

        if(getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void pause() {
        if(!isPrepared)
            return;

        mediaPlayer.pause();
        playButton.setImageResource(R.drawable.play);

        if(getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // stop(true) runs before release so playback halts and the keep-screen-on flag is cleared;
        // when the player was never prepared, stop returns early and only release runs.
        stop(true);
        mediaPlayer.release();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        return false;
    }

    class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float textSize = storyDescTextView.getTextSize();
            // The per-event scale factor is clamped to between 0.5 and 2.0; for example, a 40 px
            // text with factor 1.05 becomes 42 px.
            float scale = Math.max(0.5f, Math.min(detector.getScaleFactor(), 2.0f));
            float newTextSize = textSize * scale;

            float scalingLimit = Math.abs(newTextSize - textSize);
            // A new size is applied only between 20 and 100 px and when it differs by under 3 px;
            // 40 px at 1.05 (2 px change) applies, but at 1.1 (44 px, 4 px change) is ignored, so
            // the size grows in small steps across many events.
            if(newTextSize <= 100 && newTextSize >= 20 && scalingLimit < 3)
                storyDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

            return true;
        }
    }
}
