/*
 * Shows a multiple-choice question whose options are pictures or text, and uploads the answer the
 * learner taps. initData picks the question data and a path resolver for the current lesson mode.
 * It shuffles the answers and builds two lists in the same order: answerOptions for display and
 * answerRecords for upload, so one integer view tag indexes both. bindViews needs answerOptions
 * from initData; it fills the option group and wires the player and the tap handler. After that,
 * control moves through delayed handler messages handled in onMessage: 4097 animates the options
 * in, and 4098 and 4101 start playback and enable answering.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.MultiChoiceQuestionAnswer;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.MCPImageGroup;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * @description 图片选择
 */

public class MultiChoicePictureFragment extends BaseCourseFragment {

    private NormalAudioPlayerView audioPlayer;
    private MCPImageGroup answerGroup;

    private String audioUrl;
    private String trAudioUrl;
    /**
     * True only while playback was started automatically through startPlayback(true).
     * onSingleAudioEnd starts the answer timer only in that case, so a replay the learner taps
     * does not start it again.
     */
    private boolean audioFinished;
    private List<MCPImageGroup.ImageItem> answerOptions;
    /**
     * Index of the checked answer in the shuffled order. It defaults to 0, and if several answers
     * are checked the last one wins.
     */
    private int correctIndex;
    /**
     * One upload record per option, in the same order as answerOptions.
     */
    private ArrayList<MultiChoiceQuestionAnswer> answerRecords;

    public static MultiChoicePictureFragment newInstance(CCKey.LessonType lessonType) {
        MultiChoicePictureFragment fragment = new MultiChoicePictureFragment();
        fragment.lessonType = lessonType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createActivityIdPair(),
            createActivityTypePair(), createBlockIndexPair());
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_mcp;
    }

    /**
     * Each mode takes the question and resolver from its own source. Only the normal-lesson branch
     * resolves a translation audio URL, so trAudioUrl stays null in the isPt() and level-test
     * branches.
     */
    @Override
    public void initData(Bundle saved) {
        PbLesson.MultiChoicePicture data;
        PicturePathResolver pathResolver;
        if (isPt()) {
            data = getPtManager().getCurrentActivity().getActivity().getMultiChoicePicture();
            pathResolver = getPtManager().getResPathUtil();

        } else if (isLevelTest()) {
            data = lessonActivity.currentComprehension.getMultiChoicePicture();
            pathResolver = lessonActivity.helper;

        } else {
            data = lessonActivity.currentComprehension.getMultiChoicePicture();
            pathResolver = LessonDataMgr.getInstance().getResPathUtil();
            trAudioUrl =
                pathResolver.getAudioPathById(lessonActivity.currentComprehension.getTrAudioId());
        }


        // A null question returns here, leaving answerOptions, answerRecords and audioUrl unset.
        if (data == null) {
            return;
        }

        int optionCount = data.getAnswerCount();
        answerOptions = new ArrayList<>(optionCount);

        List<PbLesson.MultiChoicePicture.Answer> answerList = data.getAnswerList();
        if (answerList != null && answerList.size() > 0) {
            // A shuffled copy seeded with the current nanosecond time gives a new option order on
            // each load and leaves the protobuf list untouched.
            long seed = System.nanoTime();
            ArrayList<PbLesson.MultiChoicePicture.Answer> shuffleAnswerList =
                new ArrayList<>(answerList);
            Collections.shuffle(shuffleAnswerList, new Random(seed));

            answerRecords = new ArrayList<>(shuffleAnswerList.size());
            int index = 0;
            for (PbLesson.MultiChoicePicture.Answer answer : shuffleAnswerList) {
                MCPImageGroup.ImageItem imageItem = new MCPImageGroup.ImageItem();
                MultiChoiceQuestionAnswer questionAnswer = new MultiChoiceQuestionAnswer();
                // A picture ID takes precedence over text. An answer with neither is still added,
                // with its display content and record fields left unset.
                if (answer.hasPictureId()) {
                    // picture answer
                    questionAnswer.answer_type = 3;
                    questionAnswer.answer = answer.getPictureId();
                    imageItem.content = pathResolver.getPicturePathById(answer.getPictureId());
                    imageItem.textMode = false;

                } else if (answer.hasText()) {
                    // text answer
                    questionAnswer.answer_type = 1;
                    questionAnswer.answer = answer.getText();
                    imageItem.content = answer.getText();
                    imageItem.textMode = true;
                }

                answerOptions.add(imageItem);

                // Every checked answer overwrites correctIndex and inserts an auto-test tag for
                // its shuffled position. For example, if the checked answer is shuffled into third
                // place, correctIndex becomes 2.
                if (answer.getChecked()) {
                    correctIndex = index;
                    questionAnswer.correct = true;
                    AutoTestTagDataModel.insert(lessonActivity, new int[]{correctIndex});
                } else {
                    questionAnswer.correct = false;
                }

                answerRecords.add(questionAnswer);
                index += 1;
            }
        }

        audioUrl = pathResolver.getAudioPathById(data.getAudioId());
        // Marks when the question was shown; submitAnswer multiplies this millisecond value by
        // 1000 for timestamp_usec.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View view) {
        audioPlayer = (NormalAudioPlayerView) findViewById(CourseResources.IdRes2.audio_player);
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.setController(lessonActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onClick() {
                onPlayOriginClick();
                startPlayback(false);
            }

            @Override
            public void onSingleAudioEnd() {
                // In these modes the player hides after one complete play, so the audio can't be
                // replayed.
                if (isPt() || isSupport() || isLevelTest()) {
                    audioPlayer.setVisibility(View.INVISIBLE);
                }

                if (audioFinished) {
                    startAnswerTimer();
                }
            }
        });

        answerGroup = (MCPImageGroup) findViewById(CourseResources.IdRes2.mcp_answers);
        // Option views are created in answerOptions order, which is the position the tap handler
        // reads back from each view's tag.
        for (MCPImageGroup.ImageItem answer : answerOptions) {
            answerGroup.addImage(answer);
        }

        answerGroup.refreshImages();
        answerGroup.setOnOptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the option's position, used to index both answerOptions and
                // answerRecords.
                int index = (int) v.getTag();
                boolean correct = index == correctIndex;
                onOptionClick(answerOptions.size(), answerOptions.get(index).content, correct);

                MultiChoiceQuestionAnswer questionAnswer = answerRecords.get(index);
                submitAnswer(questionAnswer);

                stopAnswerTimer();

                // A level test dims the other options, pushes the result, springs the tapped view
                // and then moves on. It returns early, so there is no correct/wrong feedback,
                // pendingCount is not incremented and no wrong answer is collected.
                if (isLevelTest()) {
                    answerGroup.dimOthersExcept(v);
                    pushAnswerResult(correct);

                    ScaleAnimator.create(springSystem)
                        .setTargets(v)
                        .startSpring(500, 20, 0.0)
                        .setRestThreshold(0.8f)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                // go to the next level test activity
                                sendEmptyMessageDelayed(42802, 1000L);
                            }
                        }).animateTo(1.0);

                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }

                // Support mode stops the lesson countdown and placement mode pushes the result.
                // Present mode does neither here.
                if (isSupport()) {
                    lessonActivity.stopCountDown();
                } else if (isPt()) {
                    pushAnswerResult(correct);
                }

                if (AppConfig.isDebug()) {
                    AutoTestTagDataModel.status(lessonActivity, correct ? 0 : 1);
                }

                if (correct) {
                    onCorrectAnswer(index);
                } else {
                    onWrongAnswer(index);
                }

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        answerGroup.prepare(this, audioPlayer);
        // Outside present mode the player starts disabled.
        if (!isPresent()) {
            audioPlayer.setEnabled(false);
        }

        // After half a second, onMessage's 4097 case animates the options in.
        sendEmptyMessageDelayed(4097, 500L);
    }

    /**
     * Only an automatic start plays the audio and enables the options. A tap on the player (auto
     * false) only clears audioFinished, leaving playback to the player view itself.
     */
    private void startPlayback(boolean auto) {
        audioFinished = auto;
        if (audioFinished) {
            audioPlayer.play();
            answerGroup.setOperationEnabled(true);
        }
    }

    /**
     * pendingCount counts attempts; both outcomes increment it and lock input through hideView.
     */
    private void onCorrectAnswer(int index) {
        ++pendingCount;
        hideView();

        lessonActivity.playAudioEffect(1);

        audioPlayer.setVisibility(View.INVISIBLE);
        answerGroup.highlightSelected(index);
    }

    private void onWrongAnswer(int index) {
        ++pendingCount;
        hideView();

        int wrongGesture = 2;
        lessonActivity.playAudioEffect(wrongGesture);

        // The player hides only when the attempt count reaches the lesson's total block count. For
        // example, with 2 blocks the player hides after the second wrong answer but stays after
        // the first.
        if (pendingCount == lessonActivity.getTotalBlockCount()) {
            audioPlayer.setVisibility(View.INVISIBLE);
        }

        answerGroup.shakeSelected(index);

        // 收集错题
        WrongQuestionCollector.getInstance().collectLessonError(mActivityId, lessonType);
    }

    @Override
    public void showCorrectAnswer() {
        answerGroup.showResult(correctIndex);
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);

        switch (message.what) {
            // animate the options in
            case 4097: {
                answerGroup.animateIn(audioPlayer);
                break;
            }

            // enable answering and play the audio
            case 4098: {
                startPlayback(true);
                break;
            }

            case 4099: {
                lessonActivity.onLessonSwitch(lessonType, pendingCount);
                break;
            }

            case 4100: {
                if (pendingCount < lessonActivity.getTotalBlockCount()) {
                    onPrepare();
                } else {
                    lessonActivity.onLessonStart();
                }

                break;
            }

            // countdown finished, let the user try again
            case 4101: {
                showView();
                answerGroup.resetSelection();
                startPlayback(true);
                break;
            }

            case 4102: {
                lessonActivity.playTrAudio(trAudioUrl);
                break;
            }
        }
    }

    /**
     * Plays sound effect 3, then 100 ms later sends 4101, which re-enables the views, clears the
     * selection and replays the audio.
     */
    @Override
    public void onPrepare() {
        lessonActivity.playAudioEffect(3, new Runnable() {
            @Override
            public void run() {
                sendEmptyMessageDelayed(4101, 100L);
            }
        });
    }

    @Override
    public void hideView() {
        answerGroup.setOperationEnabled(false);
        audioPlayer.setEnabled(false);
    }

    @Override
    public void showView() {
        answerGroup.setOperationEnabled(true);
        audioPlayer.setEnabled(true);
    }

    /**
     * activity_type is 1 for MCP1, 2 for MCP2 and 20 for any other lesson type.
     */
    private void submitAnswer(MultiChoiceQuestionAnswer questionAnswer) {
        AnswerModel model = new AnswerModel();
        model.activity_id = mActivityId;
        model.activity_category = getLessonMode();

        if (lessonType == CCKey.LessonType.MCP1) {
            model.activity_type = 1;
        } else if (lessonType == CCKey.LessonType.MCP2) {
            model.activity_type = 2;
        } else {
            model.activity_type = 20;
        }

        model.multiChoiceQuestion = questionAnswer;
        model.lesson_id = lessonActivity.lessonId;
        model.timestamp_usec = pausedAt * 1000L;

        AnswerUploader.uploadAnswer(model);
    }
}
