/*
 * Plays a list of sentences one after another, showing each text and translation with a spring
 * animation and a progress bar of how far playback has reached. A sentence list setter must run
 * before start. start animates the layout in and calls playSentence(0). Each playSentence sets
 * currentIndex and, when its delayed animation starts, loads that sentence's audio into the
 * player. The player's ended event moves to the next index, and running past the end reports
 * completion and resets. The playing flag, set only through setPlaybackStart, gates both the
 * auto-advance and the play button toggle; release frees the player.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.CheckedImageView;

import java.util.ArrayList;
import java.util.List;

public class SentenceAudioLayout extends RelativeLayout {
    protected TextView englishText;
    protected TextView chineseText;
    protected TextView shareRecordText;
    protected ProgressBar progressBar;
    protected CheckedImageView playRecordButton;
    /**
     * Toggles playback. Pausing stops the player, while resuming calls playSentence(currentIndex),
     * which prepares that sentence's audio again from its beginning.
     */
    protected OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playing) {
                pause();
            } else {
                setPlaybackStart(true);
                playSentence(currentIndex);
            }
            // playing already holds the new state here, so starting reports playUmsAction and
            // pausing reports pauseUmsAction.
            if (umsActionHandler != null) {
                if (playing) {
                    umsActionHandler.doUmsAction(playUmsAction);
                } else {
                    umsActionHandler.doUmsAction(pauseUmsAction);
                }
            }
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };
    private SpringSystem springSystem;
    private PlayListener playListener;
    private LingoAudioPlayer player;
    private UmsActionHost umsActionHandler;
    private List<SentenceItem> sentences;
    private int currentIndex;
    /**
     * Set only in the animation start action, so it lags behind currentIndex by the animation
     * delay.
     */
    private SentenceItem currentSentence;
    private Context mContext;
    private String playUmsAction = "";
    private String pauseUmsAction = "";
    private boolean playing = false;

    public SentenceAudioLayout(Context context) {
        this(context, null);
    }

    public SentenceAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    protected int getLayoutId() {
        return CourseResources.Layout2.view_sentence_audio;
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        englishText = findViewById(CourseResources.Id.english_sentence_text);
        chineseText = findViewById(CourseResources.Id.chinese_sentence_text);
        shareRecordText = findViewById(CourseResources.Id.share_record_text);
        progressBar = findViewById(CourseResources.Id.progress_bar);
        playRecordButton = findViewById(CourseResources.Id.play_record_btn);
        playRecordButton.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckedImageView view, boolean isChecked) {
                if (isChecked) {
                    playRecordButton.setContentDescription("playing");
                } else {
                    playRecordButton.setContentDescription("not playing");
                }
            }
        });
        // In edit mode no player is created and the play button gets no click listener, so only
        // the views are set up.
        if (!isInEditMode()) {
            player = new LingoAudioPlayer(getContext());
            player.addListener(new PlaybackEventListener() {
                // 1: idle
                private int previousState = 1;

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    super.onPlayerStateChanged(playWhenReady, playbackState);
                    // 4: playback ended, move on to the next sentence
                    if (playbackState == 4 &&
                            previousState != 4 &&
                            playing) {
                        playSentence(currentIndex + 1);
                    }
                    previousState = playbackState;
                }
            });
            springSystem = SpringSystem.create();
            playRecordButton.setOnClickListener(playClickListener);
        }
    }

    /**
     * Keeps only entries with a non-empty audio path, so indexes refer to the filtered list, not
     * the input.
     */
    public void setSentenceList(List<SentenceModel> remoteData) {
        sentences = new ArrayList<>(remoteData.size());
        for (SentenceModel sentenceModel : remoteData) {
            if (!TextUtils.isEmpty(sentenceModel.getAudioPath())) {
                sentences.add(new SentenceItem(
                        sentenceModel.getText(),
                        sentenceModel.getTranslatedText(),
                        sentenceModel.getAudioPath(),
                        sentenceModel.getId(),
                        sentenceModel.getActId()));
            }
        }
    }

    /**
     * Keeps every entry, including ones without a user audio file; playSentence skips those when
     * it reaches them.
     */
    public void setUserSentenceList(List<UserSentenceModel> localData) {
        sentences = new ArrayList<>(localData.size());
        for (UserSentenceModel sentenceModel : localData) {
            sentences.add(new SentenceItem(
                    sentenceModel.getText(),
                    sentenceModel.getTranslatedText(),
                    sentenceModel.getUserAudioFile(),
                    sentenceModel.getId(),
                    sentenceModel.getActId()));
        }
    }

    public void setShareButtonVisible(boolean visible) {
        shareRecordText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShareListener(OnClickListener onClickListener) {
        shareRecordText.setOnClickListener(onClickListener);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Requires a sentence list to have been set, since the progress maximum is the sentence count.
     * The start action checks the play button directly because setPlaybackStart does so only when
     * a listener is set.
     */
    public void start() {
        progressBar.setMax(sentences.size());
        SpringAnimator.create(springSystem)
                .setTargets(this)
                .setSpringConfig(950, 100, 0.0)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onStart();
                        }
                        setVisibility(View.VISIBLE);
                        setPlaybackStart(true);
                        playRecordButton.setChecked(true);
                        playSentence(0);
                    }
                })
                .setCurrentValue(0.0f)
                .animateTo(1.0);
    }

    /**
     * With three sentences, index 2 sets progress to 3 of 3. When its audio ends, index 3 fails
     * the bound, so onCompleted fires, progress returns to 0 and currentIndex to 0 for the next
     * run.
     */
    private void playSentence(final int index) {
        if (index < sentences.size()) {
            currentIndex = index;
            progressBar.setProgress(index + 1);
            SpringAnimator.create(springSystem)
                    .setTargets(englishText)
                    .setSpringConfig(950, 100, 0.0)
                    .setDelay(300)
                    .setStartAction(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the sentence by the captured index, not currentIndex, which
                            // may have changed during the delay.
                            currentSentence = sentences.get(index);
                            englishText.setText(currentSentence.text);
                            chineseText.setText(currentSentence.translatedText);
                            if (!TextUtils.isEmpty(currentSentence.audioPath)) {
                                player.prepare(Uri.parse(currentSentence.audioPath), false);
                                player.start();
                            } else {
                                // An empty audio path moves straight on, recursing once for each
                                // consecutive empty entry.
                                playSentence(currentIndex + 1);
                            }
                        }
                    })
                    .setCurrentValue(0.0f)
                    .animateTo(1.0);
            SpringAnimator.create(springSystem)
                    .setTargets(chineseText)
                    .setSpringConfig(950, 100, 0.0)
                    .setDelay(300)
                    .setCurrentValue(0.0f)
                    .animateTo(1.0);
        } else {
            if (playListener != null) {
                playListener.onCompleted();
            }
            setPlaybackStart(false);
            progressBar.setProgress(0);
            playRecordButton.setChecked(false);
            currentIndex = 0;
        }
    }


    /**
     * The play button is checked or unchecked here only when a PlayListener is set; otherwise
     * callers must set it themselves.
     */
    private void setPlaybackStart(boolean playing) {
        this.playing = playing;
        if (playListener != null) {
            if (playing) {
                playListener.onPlay();
                playRecordButton.setChecked(true);
            } else {
                playListener.onPause();
                playRecordButton.setChecked(false);
            }
        }
    }

    /**
     * Does nothing unless playing. stop leaves currentIndex unchanged, so the next play click
     * replays that sentence.
     */
    public void pause() {
        if (playing) {
            setPlaybackStart(false);
            player.stop();
        }
    }

    /**
     * The player is created only in init, so after this call the layout cannot play again.
     */
    public void release() {
        player.release();
    }

    /**
     * Both action names default to empty strings, and without a handler no actions are reported.
     */
    public void setUmsActions(UmsActionHost handler, String playUmsAction, String pauseUmsAction) {
        this.playUmsAction = playUmsAction;
        this.pauseUmsAction = pauseUmsAction;
        this.umsActionHandler = handler;
    }

    /**
     * Playback lifecycle callbacks. onStart fires once per start call, onPlay and onPause fire on
     * each playing change, and onCompleted fires after the last sentence, followed by onPause.
     */
    public interface PlayListener {
        void onStart();

        void onPlay();

        void onPause();

        void onCompleted();
    }

    /**
     * One playable sentence, built from either model type.
     */
    private class SentenceItem {
        String text;
        String translatedText;
        String audioPath;
        String sentenceId;
        String activityId;

        private SentenceItem(
                String text, String translatedText, String audioPath, String sentenceId, String activityId) {
            this.text = text;
            this.translatedText = translatedText;
            this.audioPath = audioPath;
            this.activityId = activityId;
            this.sentenceId = sentenceId;
        }
    }

}
