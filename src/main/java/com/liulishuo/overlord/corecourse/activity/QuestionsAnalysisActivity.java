/*
 * Shows a review of the wrong answers collected by WrongQuestionCollector. loadData2 reads the
 * collected list, the star count and the lesson id, and sets up a MediaPlayerService; initView
 * relies on that data when it builds one card per question. Each card lists difficult sentences
 * with buttons that play the original or the user's audio through the shared player. The player's
 * state callbacks make whichever icon was tapped last blink while audio buffers or plays. A
 * premium trial ad shows when the star count is at or below a stored threshold, and both continue
 * and back clear the collector before finishing.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService.MediaUpdateListener;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.service.SimpleMedia;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CCRouter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.questionanalysis.AnalysisDataModel;
import com.liulishuo.overlord.corecourse.model.questionanalysis.DifficultSentenceModel;
import com.liulishuo.overlord.corecourse.util.FixedArrayList;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.Pair;

public class QuestionsAnalysisActivity extends BaseLMFragmentActivity implements MediaUpdateListener {

    private View premiumAdView;
    private String premiumDesc;
    /**
     * Non-null only between startBlinkAnimation and cancelBlinkAnimation, so it doubles as the
     * is-blinking flag.
     */
    private ObjectAnimator blinkAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_analysis;
    }

    /**
     * Filled in loadData2 and iterated in initView, so loadData2 has to have run first.
     */
    private List<AnalysisDataModel> analysisDataList;
    private int starLevel;
    private MediaPlayerService mediaPlayerHelper;
    /**
     * The icon of the audio button tapped last, and the target of the blink animation.
     * onStateUpdated ignores player updates until one has been tapped.
     */
    private View currentPlayingView;

    @Override
    protected void initView() {
        // Each question card is built by createQuestionView and stacked in order inside
        // ll_questions.
        LinearLayout questionsWrapper = contentView.findViewById(R.id.ll_questions);
        for (AnalysisDataModel analysisData : analysisDataList) {
            View questionView = createQuestionView(analysisData);
            questionsWrapper.addView(questionView);
        }
        contentView.findViewById(R.id.tv_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_continue");
                clearAndFinish();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // premium ad view
        premiumAdView = findViewById(R.id.premium_cc_ad_view);
        TextView adDescTextView = findViewById(R.id.cc_ad_desc);
        CoreCourseLogger.logInfo(QuestionsAnalysisActivity.class, "starcount is %d", starLevel);
        CoreCourseLogger.logInfo(
                QuestionsAnalysisActivity.class,
                "cache starcount is %d", KeyValueStorage.INSTANCE.getInt(
                        "sp.premium.cc.star.count", 2)
        );
        // The ad shows when starLevel is at or below the stored threshold, which defaults to 2.
        // For example, starLevel 2 with nothing stored shows it, and 3 hides it.
        if (starLevel <= KeyValueStorage.INSTANCE.getInt(
                "sp.premium.cc.star.count", 2)) {
            premiumDesc = KeyValueStorage.INSTANCE.getString("sp.premium.cc.desc");
            adDescTextView.setText(premiumDesc);
            premiumAdView.setVisibility(View.VISIBLE);
        } else {
            premiumAdView.setVisibility(View.GONE);
        }
        // The click listener is attached on both paths; while the ad is GONE it cannot receive
        // taps.
        premiumAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_apply_premium_trial");
                CCRouter.openSecondaryPage(activity);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        clearAndFinish();
    }

    private void clearAndFinish() {
        WrongQuestionCollector.getInstance().clear();
        finish();
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        analysisDataList =
                WrongQuestionCollector.getInstance().getAnalysisData();
        String lessonId = getIntent().getStringExtra("lesson_id");
        // Defaults to 0 when the extra is missing, which falls at or below the default threshold
        // of 2.
        starLevel = getIntent().getIntExtra("star_count", 0);
        initUmsContext(
                "cc", "cc_activity_analysis",
                new Pair<>("lesson_id", lessonId)
        );
        // The player is created, initialised and given this activity as its listener here. The
        // pause, resume and destroy overrides below forward the lifecycle to it.
        mediaPlayerHelper = new MediaPlayerService(activity);
        mediaPlayerHelper.init();
        mediaPlayerHelper.setProgressListener(this);
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        mediaPlayerHelper.onPause();
    }

    @Override
    protected void onLifecycleResume() {
        super.onLifecycleResume();
        mediaPlayerHelper.onResume();
    }

    public View createQuestionView(AnalysisDataModel analysisData) {
        // Inflated with a null parent, so the root's XML layout params are not applied; initView
        // adds the card to the wrapper with default params.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_question_analysis_item, null
        );
        TextView questionTitle = contentView.findViewById(R.id.tv_question_title);
        questionTitle.setText(analysisData.questionTitle);
        ImageView image = contentView.findViewById(R.id.img_screenshot);
        // Picasso loads the screenshot asynchronously into the image view.
        Picasso
                .with(this)
                .load(analysisData.questionPicture).into(image);
        TextView testPoint = contentView.findViewById(R.id.tv_text_point_content);
        testPoint.setText(analysisData.testPoint);
        TextView practiceSkill = contentView.findViewById(R.id.tv_practice_skill_content);
        practiceSkill.setText(analysisData.practiceSkill);
        TextView difficultSentenceLabel
                = contentView.findViewById(R.id.tv_difficult_sentence_remind);
        LinearLayout difficultSentenceWrapper
                = contentView.findViewById(R.id.ll_difficult_sentences);
        // The label and the list are hidden or shown together, so a question without difficult
        // sentences shows no empty section.
        if (analysisData.difficultSentences.size() == 0) {
            difficultSentenceLabel.setVisibility(View.GONE);
            difficultSentenceWrapper.setVisibility(View.GONE);
        } else {
            difficultSentenceLabel.setVisibility(View.VISIBLE);
            difficultSentenceWrapper.setVisibility(View.VISIBLE);
            addDifficultSentences(analysisData.difficultSentences, difficultSentenceWrapper);
        }
        return contentView;
    }

    /**
     * Adds one row per sentence, with its score, the HTML-formatted detail and two play buttons,
     * each row placed 15dp below the previous one.
     */
    private void addDifficultSentences(
            FixedArrayList<DifficultSentenceModel> difficultSentences,
            LinearLayout difficultSentenceWrapper) {
        for (final DifficultSentenceModel sentenceModel : difficultSentences) {
            // A null activityId becomes an empty string, so the tracking pair never carries null.
            final Pair<String, String> activityIdPair =
                    new Pair<>(
                            "activity_id",
                            sentenceModel.activityId == null ? "" : sentenceModel.activityId
                    );
            View difficultSentenceView = LayoutInflater.from(this).inflate(
                    R.layout.view_difficult_sentence, null
            );
            // The view stored as englishSentence shows the numeric score, and chineseSentence
            // shows detailSentenceScore rendered from HTML.
            TextView englishSentence =
                    difficultSentenceView.findViewById(R.id.tv_sentence_score);
            englishSentence.setText(String.valueOf(sentenceModel.score));
            TextView chineseSentence =
                    difficultSentenceView.findViewById(R.id.tv_difficult_sentence);
            chineseSentence.setText(Html.fromHtml(sentenceModel.detailSentenceScore));
            final ImageView originAudioIconImage =
                    difficultSentenceView.findViewById(R.id.img_origin_audio);
            RelativeLayout playOriginAudio =
                    difficultSentenceView.findViewById(R.id.rl_play_origin_audio);
            playOriginAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUmsAction("click_original_audio", activityIdPair);
                    // The cancel runs before currentPlayingView is reassigned, so the cancel
                    // listener restores the previously blinking icon rather than the new one.
                    cancelBlinkAnimation();
                    currentPlayingView = originAudioIconImage;
                    // The audio URL also serves as the media id, and resume is turned off for this
                    // clip; the icon is passed to the player's click listener along with it.
                    SimpleMedia audio = new SimpleMedia();
                    audio.setMediaId(sentenceModel.originAudio);
                    audio.setMediaUrl(sentenceModel.originAudio);
                    audio.setSupportResume(false);
                    mediaPlayerHelper.getClickListener().onClick(originAudioIconImage, audio);

					BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
            final ImageView userAudioIconImage =
                    difficultSentenceView.findViewById(R.id.img_user_audio);
            RelativeLayout playUserAudio =
                    difficultSentenceView.findViewById(R.id.rl_play_user_audio);
            // Same steps as the original-audio button, but plays the user's own recording and
            // tracks it as click_my_audio.
            playUserAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUmsAction("click_my_audio", activityIdPair);
                    cancelBlinkAnimation();
                    currentPlayingView = userAudioIconImage;
                    SimpleMedia audio = new SimpleMedia();
                    audio.setMediaId(sentenceModel.userAudio);
                    audio.setMediaUrl(sentenceModel.userAudio);
                    audio.setSupportResume(false);
                    mediaPlayerHelper.getClickListener().onClick(userAudioIconImage, audio);

					BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
            // Full width, content height, with a 15dp top margin converted from dp to pixels.
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(
                    0,
                    DensityUtil.dip2px(this, 15),
                    0,
                    0
            );
            difficultSentenceWrapper.addView(difficultSentenceView, layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base teardown.
        mediaPlayerHelper.onDestroy();
    }

    @Override
    public void onProgressTick() {
        //do nothing
    }

    @Override
    public void onStateUpdated(MediaSession mediaSession) {
        if (currentPlayingView == null) {
            return;
        }
        int state = mediaSession.getState();
        if (state == PlaybackState.STATE_BUFFERING
                || state == PlaybackState.STATE_PLAYING) {
            startBlinkAnimation();
        } else {
            cancelBlinkAnimation();
        }
    }

    /**
     * A running animator's cancel fires onAnimationCancel and then onAnimationEnd, and both
     * restore full alpha. Nulling the field lets the next start build a fresh animator.
     */
    private void cancelBlinkAnimation() {
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }

    /**
     * Repeated buffering and playing updates arrive while a blink runs; the early return keeps
     * them from stacking animators.
     */
    private void startBlinkAnimation() {
        // if already started, do nothing
        if (blinkAnimator != null) {
            return;
        }
        // Fades alpha from 1 to 0 over 500ms and back again with REVERSE; the INFINITE repeat
        // means only a cancel stops it.
        blinkAnimator = ObjectAnimator.ofFloat(currentPlayingView, "alpha", 1f, 0f)
                .setDuration(500);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        blinkAnimator.start();
    }

    /**
     * Acts on whichever view currentPlayingView holds when the listener fires, and resets its
     * alpha to 1 so the icon is not left part-faded.
     */
    private void clearAnimation() {
        currentPlayingView.clearAnimation();
        currentPlayingView.setAlpha(1.0f);
    }
}
