/*
 * Composite view that shows one example sentence with an audio button. The constructor inflates a
 * layout into this frame and looks up the text view and the player view once; callers then fill
 * them through setText and setupAudio.
 */
package com.liulishuo.overlord.glossary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.overlord.corecourse.CourseResources;

public class GlossaryExampleLayout extends FrameLayout {
    private TextView exampleText;
    private OnlineAudioPlayerView audioPlayer;

    public GlossaryExampleLayout(Context context) {
        this(context, null);
    }

    public GlossaryExampleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlossaryExampleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.view_glossary_example_layout, this);
        initViews();
    }

    private void initViews() {
        exampleText = findViewById(CourseResources.IdRes2.example_tv);
        audioPlayer = findViewById(CourseResources.IdRes2.example_audio_player);
    }

    public void setText(String text) {
        exampleText.setText(text);
    }

    /**
     * The player must be set before the URL, because OnlineAudioPlayerView.setUrl ignores the URL
     * while no player is set. The action name given here is reported with the audio id each time
     * playAudio gets past its checks.
     */
    public void setupAudio(MediaPlayer2 player, String url, UmsActionHost umsActionHost, String audioId) {
        audioPlayer.setPlayer(player);
        audioPlayer.setUrl(url);
        audioPlayer.setAudioId(audioId);
        audioPlayer.setUmsAction(umsActionHost, "click_sentence_audio");
    }
}
