/*
 * Binds a user's recorded quiz sentences to RecyclerView rows showing the detailed score,
 * translation, a high-score badge and a play button for the recording. All rows share one
 * ProcessedAudioPlayer, built in the constructor and freed by release. Tapping a row toggles
 * playback of that sentence's audio file. Each start attaches a listener that keeps the row's
 * button in step with the player and detaches itself once playback stops or another file is
 * loaded. An optional UMS host gets a "play_quiz_result" action whenever playback starts.
 */
package com.liulishuo.overlord.course.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer;
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.overlord.course.quiz2.ScoreColor;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.profile.api.UserConfigs;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import kotlin.Pair;

public class TranscriptAdapter extends ItemListeners {

    /**
     * Because the player is shared, starting one row replaces whatever another row was playing;
     * that row's listener then sees a different URI and resets its button.
     */
    private ProcessedAudioPlayer player;

    private UmsActionHost umsListener;

    public TranscriptAdapter(Context context) {
        super(context);
        player = new ProcessedAudioPlayer(context);
    }

    public SentenceViewHolder onCreateSentenceViewHolder(ViewGroup parent, int viewType) {
        return new SentenceViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(CourseResources.Layout2.course_quiz_transcript_sentence_item,
                                parent, false)
        );
    }

    public void bindSentence(SentenceViewHolder holder, int position) {
        // The base class binds first, then the row fields are overwritten for this sentence.
        super.onBindViewHolder(holder, position);
        // Every item is assumed to be a UserSentenceModel; anything else throws
        // ClassCastException.
        final UserSentenceModel sentence = (UserSentenceModel) getItem(position);
        holder.scoreText.setText(HtmlUtils.fromHtml(sentence.getDetailedScore()));
        holder.translatedText.setText(sentence.getTranslatedText());
        holder.audioPlayer.setupFixType(true);
        holder.audioPlayer.setScore(sentence.getScore(), true);
        // Both branches set visibility because recycled holders keep the badge state of their last
        // sentence.
        if (ScoreColor.isHighScore(sentence.getScore())) {
            holder.greatImage.setVisibility(View.VISIBLE);
        } else {
            holder.greatImage.setVisibility(View.GONE);
        }
        // The click listener is replaced on each bind so it captures this position's sentence and
        // path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String path = sentence.getUserAudioFile();
                // With a null or empty path nothing plays, but the click is still reported below.
                if (!TextUtils.isEmpty(path)) {
                    // Tapping the row that is currently playing stops it; any other case,
                    // including the same file paused or finished, starts playback afresh.
                    if (Uri.parse(path).equals(player.getCurrentUri()) &&
                            player.isPlaying()) {
                        player.stop();
                    } else {
                        // The noise-cancel and R128 settings are read on every tap, so a changed
                        // setting applies from the next playback.
                        UserConfigs configs = ServiceLocator.getService(NccNavigator.class).getUserConfigs();
                        player.playWithProcessors(Uri.parse(path), configs.isNoiseCancelEnable(),
                                configs.isR128Enable());
                        player.start();
                        // A new listener is added on each start; it removes itself rather than
                        // being cleared anywhere else.
                        player.addListener(new PlaybackEventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // The path is compared again because the shared player may since
                                // have loaded another row's file.
                                if (Uri.parse(path).equals(player.getCurrentUri())) {
                                    if (player.isPlaying()) {
                                        holder.audioPlayer.showPlaying();
                                    } else {
                                        player.removeListener(this);
                                        holder.audioPlayer.showNotPlaying();
                                    }
                                } else {
                                    player.removeListener(this);
                                    holder.audioPlayer.showNotPlaying();
                                }

                            }
                        });
                        // The button is switched at once instead of waiting for the first state
                        // change.
                        holder.audioPlayer.showPlaying();
                        if (umsListener != null) {
                            umsListener.doUmsAction("play_quiz_result", new Pair<>("sentence_id", sentence.getId()));
                        }
                    }
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSentence((SentenceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSentenceViewHolder(parent, viewType);
    }

    public void setUmsListener(UmsActionHost umsListener) {
        this.umsListener = umsListener;
    }

    /**
     * The adapter never calls this itself; its owner must, once the list is done, to free the
     * shared player.
     */
    public void release() {
        player.release();
    }


    public static class SentenceViewHolder extends RecyclerView.ViewHolder {

        private ScoreAudioPlayerButton audioPlayer;
        private TextView scoreText;
        private TextView translatedText;
        private View greatImage;

        /**
         * The layout must hold these ids, or the fields stay null and binding throws.
         */
        SentenceViewHolder(View view) {
            super(view);
            audioPlayer = view.findViewById(CourseResources.Id.user_audio_player);
            scoreText = view.findViewById(CourseResources.Id.text_tv);
            translatedText = view.findViewById(CourseResources.Id.translated_tv);
            greatImage = view.findViewById(CourseResources.Id.great_image);
        }
    }
}
