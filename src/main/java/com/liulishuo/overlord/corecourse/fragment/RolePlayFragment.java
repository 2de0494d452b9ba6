/*
 * Runs a role-play exercise in which a list of speaker lines alternates between the user's role
 * and a computer-voiced role. AI lines are played as audio, and user lines are recorded and scored
 * one at a time. After `initData` and `bindViews`, an intro animation chain runs through
 * `onMessage`: each animation's end callback posts the next message. `speakerIndex` is the turn
 * state shared by the recorder callbacks, `aiSpeak`, `showReadText` and `startRecord`. It advances
 * once per line, and when it reaches the list size the fragment averages the scores, shows the
 * result and uploads the answers. `mDestroyed` stops late callbacks from touching views after
 * `onDestroy`.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.model.course.ActType;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.SupportActivity;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.RolePlayAnswer;
import com.liulishuo.overlord.corecourse.model.answerup.RolePlaySentenceAnswer;
import com.liulishuo.overlord.corecourse.roleplay.RolePlayRecorder;
import com.liulishuo.overlord.corecourse.roleplay.RolePlayScorer;
import com.liulishuo.overlord.corecourse.roleplay.RolePlayScorerInput;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.ReadCountDownView;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RolePlayFragment extends ScoreRecordFragment {
    /**
     * Vertical distance, in pixels, that the read text springs up from `readTextY` each time a new
     * user line appears; set once in `recordReadTextPosition`.
     */
    private float readTextShift;
    /**
     * Resting Y of `readText` captured before any animation moves it, so every user line restarts
     * its rise from the same spot.
     */
    private float readTextY;
    /**
     * Set first thing in `onDestroy`; delayed runnables, handler messages and recorder callbacks
     * check it and return early instead of touching released views.
     */
    private boolean mDestroyed;
    /**
     * When true, the user speaks the first line and takes the left avatar; otherwise the AI speaks
     * first and the user takes the right avatar.
     */
    private boolean isUserFirstSpeak;
    /**
     * Becomes true in `showResult`; `showReadText` and `startRecord` check it so that running past
     * the last line can't start the result sequence a second time.
     */
    private boolean isResultShown;

    // UI控件
    private View welcomeLayout;
    private ImageView blueChat;
    private ImageView greyChat;
    private TextView mTitle;
    private ImageView leftRole;
    private ImageView rightRole;
    /**
     * Shown and started only before the user's first line, when the user speaks first.
     */
    private ReadCountDownView readCountDownView;
    /**
     * Shows the text of the user's current line; reused for every user turn.
     */
    private TextView readText;
    /**
     * UI-录音按钮
     */
    private ImageButton recordButton;
    /**
     * Holds the final averaged score, whose background changes with pass or fail.
     */
    private TextView resultText;

    // 其他UI
    private RippleView recordRipple;
    /**
     * Ripple drawn behind the AI avatar while its audio plays; created lazily and reused across AI
     * turns.
     */
    private RippleView aiRipple;

    // 录音与评分
    private RolePlayScorer speechRecorder;
    /**
     * Registered on `speechRecorder` next to `recordListener`, so each recording event reaches
     * both listeners; it is built with this fragment.
     */
    private RolePlayRecorder recordScoreListener;

    // 数据成员-图片Id与URL，用户与AI的Avatar等
    private List<PbLesson.RolePlay.Speaker> speakers;
    /**
     * Picture id of the first speaker; the left avatar shows it and carries it as its view tag.
     */
    private String leftPictureId;
    /**
     * First picture id in the speaker list that differs from `leftPictureId`; it stays null if the
     * list has one speaker.
     */
    private String rightPictureId;
    private String leftPictureUrl;
    private String rightPictureUrl;

    /**
     * Avatar of the AI role, the one that is not `userRole`; assigned in the ROLE_MOVE_UP step.
     */
    private ImageView currentSpeakerRole;
    /**
     * Avatar of the user's role. Its tag, a picture id, is compared against each speaker's picture
     * id to decide whose turn comes next.
     */
    private ImageView userRole;

    // 整型数字指示当前播放角色
    private int speakerIndex = 0;
    // 评分总分与句子个数
    private int totalScore = 0;
    /**
     * Number of scored user lines; `showFinalScore` divides `totalScore` by it, so it must be
     * above zero by then.
     */
    private int scoreCount = 0;

    // 记录每一句的答案
    private ArrayList<RolePlaySentenceAnswer> sentenceAnswers;

    /**
     * Drives the turn flow from recorder events: start, stop, errors, cancel and a successful
     * score.
     */
    private RecordListener<RolePlayScorerInput, ScorerProcessResult> recordListener;

    /**
     * `lessonType` is set directly on the new instance; `onCreate` reads it to build the activity
     * tag.
     */
    public static RolePlayFragment newInstance(CCKey.LessonType lessonType) {
        RolePlayFragment fragment = new RolePlayFragment();
        fragment.lessonType = lessonType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is derived from `lessonType`, so `newInstance` must have set it before the
        // fragment is created.
        final String tag = CCKey.getActivityTag(lessonType);
        initUmsContext("cc", tag, createActivityIdPair(), createBlockIndexPair());
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.fragment_rp;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // `helper` resolves picture, audio and scorer file paths by id for the rest of the
        // fragment.
        helper = LessonDataMgr.getInstance().getResPathUtil();
        speakers = lessonActivity.currentComprehension.getRolePlay().getSpeakerList();
        // With no speakers there is nothing to play or score, so the activity is closed and the
        // rest of setup is skipped.
        if (speakers == null || speakers.size() == 0) {
            CoreCourseLogger.logError(this, "dz[Error: Speaker List is null or 0");
            lessonActivity.finish();
            return;
        }
        final int practiceRoleId = lessonActivity.currentComprehension.getRolePlay()
                .getPracticeRoleId();
        // A practice role id of 0 means no role is fixed, so the user's role is chosen at random
        // for each run.
        if (practiceRoleId == 0) {
            isUserFirstSpeak = new Random().nextBoolean();
            CoreCourseLogger.logWarn(this, "dz[practiceRoleId is zero, random and mIsUserFirstSpeak: %s]", isUserFirstSpeak);
        } else {
            CoreCourseLogger.logWarn(this, "dz[no random and practiceRoleId is %d]", practiceRoleId);
            // The user goes first only when the practice role equals the first speaker's role.
            // Example: roles [2, 5, 2] with practice role 2 gives true; practice role 5 gives
            // false.
            isUserFirstSpeak = practiceRoleId == this.speakers.get(0).getSpeakerRole();
        }
        CoreCourseLogger.logInfo(this, "[initData] speaker list size:%s isUserFirstSpeak:%B", speakers.size(), isUserFirstSpeak);
        leftPictureId = speakers.get(0).getSpeakerPictureId();
        // find the first picture id that differs from the left one
        int i = 1;
        // Scans from index 1 and stops at the first picture id that differs from the left one.
        // Example: ids [A, A, B, A] stop at index 2 with rightPictureId = B.
        while (i < speakers.size()) {
            rightPictureId = speakers.get(i).getSpeakerPictureId();
            if (!rightPictureId.equals(leftPictureId)) {
                break;
            }
            i++;
        }
        CoreCourseLogger.logInfo(this, "[initData] left picture id:%s, right picture id:%s", leftPictureId, rightPictureId);
        // With a single speaker the loop never runs, so rightPictureId is still null here and the
        // activity finishes before any view is bound.
        if (TextUtils.isEmpty(rightPictureId)) {
            lessonActivity.finish();
            return;
        }
        leftPictureUrl = helper.getPicturePathById(leftPictureId);
        rightPictureUrl = helper.getPicturePathById(rightPictureId);
        // Captured when the data loads and reused later as the answer timestamp in
        // `submitAnswers`.
        pausedAt = System.currentTimeMillis();
        sentenceAnswers = new ArrayList<>();
    }

    /**
     * Builds the scoring metadata for the line at `speakerIndex`, so it must be called before the
     * index moves on. Text, spoken text and audio id come from that speaker, and lesson and act
     * ids come from the current lesson.
     */
    private SentenceModel buildMockSentence() {
        CoreCourseLogger.logInfo(RolePlayFragment.class, "[mockSentence] mSpeakerIndex:%d", speakerIndex);
        final SentenceModel sentence = new SentenceModel();
        sentence.setActType(ActType.Practice);
        final String audioId = speakers.get(speakerIndex).getAudioId();
        String scoreFileName = helper.getScorerFilename(audioId);
        // The sentence id is the scorer file name minus its last two characters, so that name must
        // be at least two characters long, or `substring` throws StringIndexOutOfBoundsException.
        sentence.setId(scoreFileName.substring(0, scoreFileName.length() - 2));
        sentence.setResourceId(audioId);
        sentence.setSpokenText(speakers.get(speakerIndex).getSpokenText());
        sentence.setText(speakers.get(speakerIndex).getText());
        // The scoring model path is the scorer file name placed under
        // `PicturePathResolver.BASE_DIR`.
        sentence.setScoreModelPath(PicturePathResolver.BASE_DIR + scoreFileName);
        sentence.setActId(lessonActivity.currentComprehension.getResourceId());
        sentence.setLessonId(LessonDataMgr.getInstance().getPbLesson().getResourceId());
        return sentence;
    }

    @Override
    public void bindViews(final View view) {
        findViews(view);
        // Each avatar is tagged with its picture id; the turn logic later matches speakers to
        // avatars by comparing against these tags.
        leftRole.setImageBitmap(BitmapUtil.decodeBitmap(activity, leftPictureUrl));
        leftRole.setTag(leftPictureId);
        rightRole.setImageBitmap(BitmapUtil.decodeBitmap(activity, rightPictureUrl));
        rightRole.setTag(rightPictureId);
        // One button both starts and stops recording, depending on whether the scorer is recording
        // at the moment of the click.
        recordButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speechRecorder.isRecording()) {
                    stopRecord();
                } else {
                    startRecord();
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // Starts the intro animation chain after one second; every later step is posted from an
        // animation end callback.
        sendEmptyMessageDelayed(WELCOME_APPEAR_ANIM, 1000);
        // The recorder is created only here, so `speechRecorder` is null until views are bound;
        // `onDestroy` checks for that.
        initRecorder();
    }

    private void findViews(View view) {
        welcomeLayout = view.findViewById(CourseResources.IdRes2.welcome_layout);
        blueChat = welcomeLayout.findViewById(CourseResources.IdRes2.blue_chat);
        greyChat = welcomeLayout.findViewById(CourseResources.IdRes2.grey_chat);
        mTitle = welcomeLayout.findViewById(CourseResources.IdRes2.role_play);
        leftRole = view.findViewById(CourseResources.IdRes2.left_role);
        rightRole = view.findViewById(CourseResources.IdRes2.right_role);
        readCountDownView = view.findViewById(CourseResources.IdRes2.read_count_down_view);
        readText = view.findViewById(CourseResources.IdRes2.read_text);
        recordButton = view.findViewById(CourseResources.IdRes2.record_btn);
        // The button starts disabled; it is enabled only 600 ms into a recording, or again after a
        // failed or cancelled scoring.
        recordButton.setEnabled(false);
        resultText = view.findViewById(CourseResources.IdRes2.result);
    }

    private void initRecorder() {
        speechRecorder = new RolePlayScorer(getContext());
        recordScoreListener = new RolePlayRecorder(getContext(), this);
        // The listener turns recorder events into turn changes: it shows and hides the ripple,
        // enables and disables the button, and moves `speakerIndex` on after a successful score.
        recordListener = new ProcessResultListener<RolePlayScorerInput, ScorerProcessResult>() {
            @Override
            public void onRecordStart(@NonNull RolePlayScorerInput rolePlayScorerInput) {
                super.onRecordStart(rolePlayScorerInput);
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[onRecordStart]");
                if (mDestroyed) {
                    return;
                }
                onRecordClick(null);
                showRippleOn(recordButton);

                // Enables the button 600 ms after recording starts, and only if it is still
                // recording, so an immediate tap can't stop a recording that has only just begun.
                recordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed || !speechRecorder.isRecording()) {
                            return;
                        }
                        CoreCourseLogger.logInfo(RolePlayFragment.class, "still recording, enable record button");
                        recordButton.setEnabled(true);
                    }
                }, 600);
            }

            @Override
            public void onRecordStop(@NonNull RolePlayScorerInput rolePlayScorerInput, @Nullable Throwable throwable, long l, @Nullable String s) {
                super.onRecordStop(rolePlayScorerInput, throwable, l, s);

                CoreCourseLogger.logMessage(RolePlayFragment.class, "[onRecordStop]");
                hideRecordRipple();
                // The button stays disabled while the recording is being scored; the process
                // callbacks below decide whether it comes back.
                recordButton.setEnabled(false);
            }

            @Override
            protected void onRecordError(@NonNull RolePlayScorerInput input, @NonNull Throwable throwable) {
                super.onRecordError(input, throwable);
                CoreCourseLogger.logException(RolePlayFragment.class, throwable, "[onRecordError]");
                ToastUtil.showResText(activity, CourseResources.StringRes2.cc_record_error);
            }

            @Override
            protected void onProcessError(@NonNull RolePlayScorerInput input, @NonNull Throwable throwable) {
                super.onProcessError(input, throwable);
                CoreCourseLogger.logException(RolePlayFragment.class, throwable, "[onProcessError]");
                // On a scoring failure `speakerIndex` does not move, so re-enabling the button
                // lets the user record the same line again.
                recordButton.setEnabled(true);
                lessonActivity.prepareCountDown(lessonType);
                ToastUtil.showResText(activity, CourseResources.StringRes2.cc_recorder_process_error);
            }

            @Override
            protected void onProcessCancel(@NonNull RolePlayScorerInput input) {
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[onProcessCancel]");
                super.onProcessCancel(input);
                // As with a process error, the same line stays current and the button is
                // re-enabled for another try.
                recordButton.setEnabled(true);
                lessonActivity.prepareCountDown(lessonType);
            }

            @Override
            protected void onProcessSuccess(@NonNull RolePlayScorerInput input, @NonNull ScorerProcessResult result) {
                super.onProcessSuccess(input, result);
                final int score = result.getReport().getScore();
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[onProcessSuccess] score: %d, mSpeakerIndex: %d", score, speakerIndex);
                // Guards against a late result arriving after the index has already run past the
                // list.
                if (speakerIndex < 0 || speakerIndex >= speakers.size()) {
                    return;
                }
                onRecordClick(Integer.toString(score));
                // The answer and score are recorded for the line just spoken, before
                // `speakerIndex` is incremented below.
                addAnswer(speakerIndex, score);
                addScore(score);
                lessonActivity.playAudioEffect(6);
                speakerIndex++;
                // The user just said the final line, so the button is hidden and the result runs
                // with `isUserSpeaking` true.
                if (speakerIndex == speakers.size()) {
                    CoreCourseLogger.logInfo(RolePlayFragment.class, "[onProcessSuccess] end speak.");
                    hideRecordButton();
                    showResult(true);
                    return;
                }

                // 在Handler中处理
                if (speakers.get(speakerIndex).getSpeakerPictureId().equals(userRole.getTag())) {
                    CoreCourseLogger.logInfo(RolePlayFragment.class, "[onProcessSuccess] turn to user role.");
                    sendEmptyMessageDelayed(READ_TEXT_APPEAR_ANIM, 300);
                    sendEmptyMessageDelayed(START_RECORD, 300);
                } else {
                    CoreCourseLogger.logInfo(RolePlayFragment.class, "[onProcessSuccess] turn to ai speaker");
                    hideRecordButton();
                    sendEmptyMessage(AI_SPEAK);
                }

                lessonActivity.prepareCountDown(lessonType);
            }
        };
        // Both listeners receive every recorder event; `onDestroy` removes both of them.
        speechRecorder.addListener(recordScoreListener);
        speechRecorder.addListener(recordListener);
    }

    /**
     * Also passes the score to the inherited `recordScore`. The running sum and count later give
     * an average. Example: 80, 65 and 90 give 235 / 3 = 78 with integer division.
     */
    private void addScore(int score) {
        recordScore(score);
        totalScore += score;
        scoreCount++;
    }

    /**
     * Appends one answer per scored line in speaking order; the list is uploaded whole by
     * `submitAnswers`.
     */
    private void addAnswer(int index, int score) {
        RolePlaySentenceAnswer answer = new RolePlaySentenceAnswer();
        answer.audio_id = speakers.get(index).getAudioId();
        answer.raw_score = score;
        sentenceAnswers.add(answer);
    }

    /**
     * Reuses a single ripple view and detaches it from any earlier parent first, because Android
     * throws if a view with a parent is added again.
     */
    private void showRippleOn(View view) {
        if (recordRipple == null) {
            recordRipple = new RippleView(getContext());
        }

        if (recordRipple.getParent() != null) {
            ViewGroup parent = (ViewGroup) recordRipple.getParent();
            parent.removeView(recordRipple);
        }
        ((ViewGroup) view.getParent()).addView(recordRipple, -2, -2);
        recordRipple.setSpringConfig(200, 80)
                    .setRippleCount(1)
                    .setMaxRadius(DensityUtil.dp2px(getContext(), 90))
                    .setMinRadius(view.getWidth() / 2)
                    .setRippleColor(CourseResources.ColorRes2.white_alpha_33)
                    .setRepeat(false)
                    .setDuration(800)
                    .startOn(view);
    }

    /**
     * Stops the ripple and removes it from its parent, if one exists, so the next `showRippleOn`
     * starts detached.
     */
    private void hideRecordRipple() {
        if (recordRipple != null) {
            recordRipple.stop();
            ViewGroup parent = (ViewGroup) recordRipple.getParent();
            if (parent != null) {
                parent.removeView(recordRipple);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any recording when the fragment leaves the foreground.
        speechRecorder.cancel();
    }

    // #################handleUIMessage###################
    private static final int WELCOME_APPEAR_ANIM = 1;
    private static final int WELCOME_DISAPPEAR_ANIM = 2;
    private static final int ROLE_MOVE_UP = 3;
    private static final int READ_TEXT_APPEAR_ANIM = 4;
    private static final int READ_COUNT_DOWN_APPEAR = 5;
    private static final int READ_COUNT_DOWN_START = 6;
    private static final int SHOW_RECORDBTN = 7;
    private static final int AI_SPEAK = 8;
    private static final int START_RECORD = 9;
    private static final int AI_SPEAK_ANIM = 10;
    private static final int STOP_RECORD = 11;

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Messages still queued when the fragment is destroyed are dropped here.
        if (mDestroyed) {
            return;
        }
        switch (msg.what) {
            case WELCOME_APPEAR_ANIM:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] WELCOME_APPEAR_ANIM");
                playWelcomeAppearAnim();
                break;
            case WELCOME_DISAPPEAR_ANIM:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] WELCOME_DISAPPEAR_ANIM");
                playWelcomeDisappearAnim();
                playRoleAppearAnim();
                break;
            case ROLE_MOVE_UP:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] ROLE_MOVE_UP");
                // Records the read-text position in the same step, while `readText` still sits at
                // its layout position.
                moveRolesUp();
                recordReadTextPosition();
                // The user's avatar is always the left one when the user goes first. Text appears
                // at 1 s, the countdown at 1.5 s and starts at 2.5 s, and SHOW_RECORDBTN then
                // comes from the countdown's end.
                if (isUserFirstSpeak) {
                    currentSpeakerRole = rightRole;
                    userRole = leftRole;
                    sendEmptyMessageDelayed(READ_TEXT_APPEAR_ANIM, 1000);
                    sendEmptyMessageDelayed(READ_COUNT_DOWN_APPEAR, 1500);
                    sendEmptyMessageDelayed(READ_COUNT_DOWN_START, 2500);
                } else {
                    // When the AI goes first it takes the left avatar, speaks after 1 s, and the
                    // user takes the right.
                    currentSpeakerRole = leftRole;
                    userRole = rightRole;
                    sendEmptyMessageDelayed(AI_SPEAK_ANIM, 1000);
                }
                break;
            case READ_TEXT_APPEAR_ANIM:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] SHOW_READ_TEXT");
                showReadText();
                break;
            case READ_COUNT_DOWN_APPEAR:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] READ_COUNT_DOWN_APPEAR");
                showReadCountDown();
                break;
            case READ_COUNT_DOWN_START:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] READ_COUNT_DOWN_START");
                startReadCountDown();
                break;
            case SHOW_RECORDBTN:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] SHOW_RECORDBTN");
                showRecordButton();
                break;
            case AI_SPEAK:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] ACTION_LISTEN");
                actionListen();
                break;
            case START_RECORD:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] START_RECORD");
                startRecord();
                break;
            case AI_SPEAK_ANIM:
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] AI_SPEAK");
                aiSpeak();
                break;
            case STOP_RECORD:
                // Only logged; this message triggers no action.
                CoreCourseLogger.logInfo(RolePlayFragment.class, "[handleUIMessage] STOP_RECORD");
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the intro views 525 dp down, then springs each back by the same offset, staggered 0,
     * 50 and 100 ms.
     */
    private void playWelcomeAppearAnim() {
        int y = DensityUtil.dp2px(getContext(), 525);
        blueChat.setY(blueChat.getY() + y);
        greyChat.setY(greyChat.getY() + y);
        mTitle.setY(mTitle.getY() + y);
        blueChat.setVisibility(View.VISIBLE);
        greyChat.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(blueChat).startSpring(500, 80, 0).animateToEnd();
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(greyChat).setDelay(50).startSpring(500, 80, 0).animateToEnd();
        // Only the last, most delayed animation triggers the next step, 500 ms after it ends.
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(mTitle).setDelay(100).setOnEnd(new Runnable() {
            @Override
            public void run() {
                sendEmptyMessageDelayed(WELCOME_DISAPPEAR_ANIM, 500);
            }
        }).startSpring(500, 80, 0).animateToEnd();
    }

    private void playWelcomeDisappearAnim() {
        // Moves the three intro views by a further 455 dp offset, with the same 50 ms stagger and
        // no end callback.
        int y = DensityUtil.dp2px(getContext(), 455);
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(blueChat).startSpring(400, 80, 0).animateToEnd();
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(greyChat).setDelay(50).startSpring(400, 80, 0).animateToEnd();
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(mTitle).setDelay(100).startSpring(400, 80, 0).animateToEnd();
    }

    private void playRoleAppearAnim() {
        int y = DensityUtil.dp2px(getContext(), 457);
        leftRole.setY(leftRole.getY() + y);
        // The right avatar copies the left one's already shifted Y, so both start at the same
        // height.
        rightRole.setY(leftRole.getY());
        leftRole.setAlpha(0);
        rightRole.setAlpha(0);
        leftRole.setVisibility(View.VISIBLE);
        rightRole.setVisibility(View.VISIBLE);
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(leftRole).setDelay(500).startSpring(400, 60, 0).animateToEnd();
        AlphaAnimator.create(springSystem).setTargets(leftRole).setDelay(500).startSpring(400, 60, 0).animateToEnd();
        PositionAnimator.create(springSystem).setOffsetY(y).setTargets(rightRole).setDelay(550).startSpring(400, 60, 0).animateToEnd();
        // The right avatar starts 50 ms after the left, so its alpha animation is the one that
        // ends last and posts ROLE_MOVE_UP 200 ms later.
        AlphaAnimator.create(springSystem).setTargets(rightRole).setDelay(550).setOnEnd(new Runnable() {
            @Override
            public void run() {
                sendEmptyMessageDelayed(ROLE_MOVE_UP, 200);
            }
        }).startSpring(400, 60, 0).animateToEnd();
    }

    /**
     * Must run before `showReadText` first moves the text, or the stored base Y would include an
     * animation offset.
     */
    private void recordReadTextPosition() {
        readTextY = readText.getY();
        readTextShift = DensityUtil.dp2px(getContext(), 186);
    }

    /**
     * Shrinks both avatars to 0.8 and moves them up and outward. Scaling about the center pulls
     * each edge in by w = 0.1 × width (20 px for a 200 px avatar), and adding w makes up for that.
     */
    private void moveRolesUp() {
        float scale = 0.8f;
        float w = (1 - scale) * leftRole.getWidth() / 2;
        float x = leftRole.getX() - DensityUtil.dp2px(getContext(), 32) + w;
        float y = leftRole.getTop() - DensityUtil.dp2px(getContext(), 48) + w;
        ScaleAnimator.create(springSystem).setTargets(leftRole, rightRole).startSpring(400, 80, 0).setRestThreshold(1.f).animateTo(scale);
        PositionAnimator.create(springSystem).setOffsetY(y).setOffsetX(x).setTargets(leftRole).startSpring(400, 80, 0).animateToEnd();
        // The inverse X offset mirrors the left move, so the right avatar goes toward the opposite
        // side.
        PositionAnimator.create(springSystem).setOffsetY(y).setOffsetXInverse(x).setTargets(rightRole).startSpring(400, 80, 0).animateToEnd();
        // The right avatar dims to 0.2 alpha; it is the non-speaking role in both cases set up in
        // ROLE_MOVE_UP.
        AlphaAnimator.create(springSystem).setTargets(rightRole).startSpring(400, 80, 0).setRestThreshold(1.f).animateTo(0.2f);
    }

    /**
     * Places the countdown at 32 dp, 152 dp before showing it.
     */
    private void showReadCountDown() {
        float x = DensityUtil.dp2px(getContext(), 32);
        float y = DensityUtil.dp2px(getContext(), 152);
        readCountDownView.setX(x);
        readCountDownView.setY(y);
        readCountDownView.show(springSystem);
    }

    private void showReadText() {
        // Past the last line, this shows the result with `isUserSpeaking` false unless a result is
        // already shown.
        if (speakerIndex >= speakers.size()) {
            CoreCourseLogger.logInfo(RolePlayFragment.class, "[showText] mShowResult:%B", isResultShown);
            if (isResultShown) {
                return;
            }
            showResult(false);
            return;
        }
        final String text = speakers.get(speakerIndex).getText();
        readText.setText(text);
        // Each showing resets the text to transparent at its recorded base Y, then fades it in and
        // springs it up by `readTextShift`.
        readText.setAlpha(0f);
        readText.setVisibility(View.VISIBLE);
        readText.setY(readTextY);
        AlphaAnimator.create(springSystem).setTargets(readText).startSpring(400, 80, 0).animateToEnd();
        PositionAnimator.create(springSystem).setOffsetY(readTextY - readTextShift).setTargets(readText).startSpring(400, 80, 0).animateToEnd();
    }

    private void startReadCountDown() {
        readCountDownView.startCountDown(springSystem, new Runnable() {
            @Override
            public void run() {
                // After the countdown ends, the record button appears 600 ms later, and its own
                // animation then starts recording.
                sendEmptyMessageDelayed(SHOW_RECORDBTN, 600);
            }
        });
    }

    /**
     * Brings the speaking avatar forward and animates the other to 0.2 alpha; here 0.2 is used as
     * an alpha target and rest threshold. The second animation's end posts SHOW_RECORDBTN for a
     * user turn or AI_SPEAK_ANIM for an AI turn.
     */
    private void animateRoleAlpha(final boolean isUserSpeaking, int delay) {
        CoreCourseLogger.logInfo(RolePlayFragment.class, "[roleAlphaChange] userSpeaker:%B, delay:%s", isUserSpeaking, delay);
        float scale = 0.2f;
        AlphaAnimator.create(springSystem).setTargets(isUserSpeaking ? userRole : currentSpeakerRole).startSpring(500, 60, 0).setDelay(delay).setRestThreshold(scale).animateToEnd();
        AlphaAnimator.create(springSystem).setTargets(isUserSpeaking ? currentSpeakerRole : userRole).startSpring(500, 60, 0).setDelay(delay).setOnEnd(new Runnable() {
            @Override
            public void run() {
                if (isUserSpeaking) {
                    sendEmptyMessage(SHOW_RECORDBTN);
                } else {
                    sendEmptyMessage(AI_SPEAK_ANIM);
                }
            }
        }).setRestThreshold(1).animateTo(scale);
    }

    /**
     * The button grows from 0.2 scale and zero alpha while disabled, and recording starts when the
     * scale animation ends.
     */
    private void showRecordButton() {
        recordButton.setScaleX(0.2f);
        recordButton.setScaleY(0.2f);
        recordButton.setAlpha(0.f);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setEnabled(false);
        AlphaAnimator.create(springSystem).setTargets(recordButton).startSpring(500, 60, 0).animateToEnd();
        ScaleAnimator.create(springSystem).setTargets(recordButton).startSpring(500, 60, 0).setOnEnd(new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(START_RECORD);
            }
        }).setRestThreshold(0.2f).animateToEnd();
    }

    /**
     * Disables the button at once, then fades it out and shrinks it to 0.2 scale.
     */
    private void hideRecordButton() {
        recordButton.setEnabled(false);
        AlphaAnimator.create(springSystem).setTargets(recordButton).startSpring(500, 60, 0).setRestThreshold(1).animateTo(0);
        ScaleAnimator.create(springSystem).setTargets(recordButton).startSpring(500, 60, 0).setRestThreshold(1).animateTo(0.2f);
    }

    private void startRecord() {
        CoreCourseLogger.logInfo(RolePlayFragment.class, "[startRecord] mSpeakerIndex:%s", speakerIndex);
        // Reaching here past the last line means the user spoke last, so the result runs with
        // `isUserSpeaking` true, once only.
        if (speakerIndex >= speakers.size()) {
            CoreCourseLogger.logInfo(RolePlayFragment.class, "[startRecord] mShownResult:%s", isResultShown);
            // mSpeakerIndex已经越界，这里不再录音
            if (isResultShown) {
                return;
            }
            // end speak.
            showResult(true);
            return;
        }
        if (speakerIndex < 0) {
            return;
        }
        recordButton.setEnabled(false);
        // The activity countdown starts now, but the recorder only starts once audio effect 5 has
        // finished playing.
        lessonActivity.startCountDown();
        lessonActivity.playAudioEffect(5, new Runnable() {
            @Override
            public void run() {
                // The sentence is built inside the callback, from `speakerIndex` as it stands when
                // the effect ends.
                final SentenceModel sentence = buildMockSentence();
                speechRecorder.setMeta(new RolePlayScorerInput(
                        new SentenceScorerInput(sentence.getSpokenText(), sentence.getScoreModelPath()),
                        sentence));
                speechRecorder.start();
                CCEventMgr.addActionBegin(mActivityId, true);
            }
        });

    }

    private void stopRecord() {
        CoreCourseLogger.logInfo(RolePlayFragment.class, "[stopRecord] mSpeakerIndex:%s, isRecording:%s", speakerIndex, speechRecorder.isRecording());
        // Ignores the call when nothing is recording, so the button toggle and `canEnterNext` may
        // call it at any time.
        if (!speechRecorder.isRecording() || speakerIndex < 0) {
            return;
        }
        recordButton.setEnabled(false);
        speechRecorder.stop();
        CCEventMgr.addActionEnd(mActivityId);
    }

    /**
     * Drops and fades out the read text, then after 1 s swaps the avatar emphasis toward the AI;
     * that animation's end posts AI_SPEAK_ANIM.
     */
    private void actionListen() {
        PositionAnimator.create(springSystem).setOffsetY(DensityUtil.dp2px(getContext(), 50)).setTargets(readText).startSpring(500, 60, 0).animateToEnd();
        AlphaAnimator.create(springSystem).setTargets(readText).startSpring(500, 60, 0).setRestThreshold(1).animateTo(0);
        animateRoleAlpha(false, 1000);
    }

    private void aiSpeak() {
        CoreCourseLogger.logInfo(this, "[aiSpeak] mSpeakIndex:%d", speakerIndex);
        // An AI turn that starts past the last line means the AI spoke last, so the result runs
        // with `isUserSpeaking` false.
        if (speakerIndex >= speakers.size()) {
            CoreCourseLogger.logInfo(this, "[aiSpeak] end speak.");
            showResult(false);
            return;
        }
        // `current` keeps this line's index because `speakerIndex` is incremented below, as soon
        // as playback has been requested and before the audio ends.
        final int current = speakerIndex;
        if (aiRipple == null) {
            aiRipple = new RippleView(getContext());
        } else if (aiRipple.getParent() != null) {
            ViewGroup parent = (ViewGroup) aiRipple.getParent();
            parent.removeView(aiRipple);
        }
        ((ViewGroup) currentSpeakerRole.getParent()).addView(aiRipple, 0);
        aiRipple.setSpringConfig(200, 80).setRippleCount(1).setMaxRadius(DensityUtil.dp2px(getContext(), 60)).setMinRadius(DensityUtil.dp2px(getContext(), 30))
                .setRippleColor(CourseResources.ColorRes2.white_alpha_CC)
                .setRepeat(false)
                .setDuration(800)
                .startOn(currentSpeakerRole);
        lessonActivity.getEffectMediaHandler().play(helper.getAudioPathById(speakers.get(current).getAudioId()),
                new Runnable() {
                    @Override
                    public void run() {
                        if (aiRipple != null) {
                            aiRipple.stop();
                            ((ViewGroup) currentSpeakerRole.getParent()).removeView(aiRipple);
                        }
                        // Looks one line ahead. A user line next hands the turn over with emphasis
                        // and read text; otherwise another AI turn follows, and after the last
                        // line that call reaches `showResult`.
                        if (speakers.size() > current + 1 && speakers.get(current + 1).getSpeakerPictureId().equals(userRole.getTag())) {
                            animateRoleAlpha(true, 0);
                            CoreCourseLogger.logInfo(RolePlayFragment.class, "[aiSpeak] turn to user");
                            sendEmptyMessageDelayed(READ_TEXT_APPEAR_ANIM, 300);
                        } else {
                            CoreCourseLogger.logInfo(RolePlayFragment.class, "[aiSpeak] turn to ai");
                            sendEmptyMessage(AI_SPEAK_ANIM);
                        }
                    }
                });
        // Incremented before the audio finishes, so a message handled during playback already sees
        // the next line as current.
        speakerIndex++;
    }


    // ************************************展示结果**********************************************
    // 其中包括显示结果的分数
    // 分数足够则显示正确的动画以及金币
    // 分数不够则显示错误的动画
    // 最终评分计算，答案提交

    private void showResult(final boolean isUserSpeaking) {
        // `isUserSpeaking` is true when the user said the last line and false when the AI did.
        CoreCourseLogger.logInfo(this, "[showResult] isUserLast:%s", isUserSpeaking);
        isResultShown = true;
        // The read text is still on screen only when the user spoke last, so only then is it faded
        // out.
        if (isUserSpeaking) {
            AlphaAnimator.create(springSystem).setTargets(readText).startSpring(500, 80, 0).setRestThreshold(1f).animateTo(0);
        }
        // 用户不说最后一句时，用户角色淡入
        if (!isUserSpeaking) {
            AlphaAnimator.create(springSystem).setTargets(userRole).startSpring(500, 80, 0).setRestThreshold(0.2f).animateTo(1);
        }
        // Fades the AI avatar to zero; its end callback starts the move of the user's avatar to
        // the center.
        AlphaAnimator.create(springSystem).setTargets(currentSpeakerRole).startSpring(500, 80, 0).setOnEnd(new Runnable() {
            @Override
            public void run() {
                moveSpeakerToCenter();
            }
        }).setRestThreshold(isUserSpeaking ? 0.2f : 1.f).animateTo(0);
    }

    /**
     * Centers the user's avatar in its parent and scales it back to 1. Example: parent 1080 px
     * wide and avatar 400 px gives x = 340; the difference is halved with integer division, so 681
     * also gives 340.
     */
    private void moveSpeakerToCenter() {
        float x = (((View) userRole.getParent()).getWidth() - userRole.getWidth()) / 2;
        float y = (((View) userRole.getParent()).getHeight() - userRole.getHeight()) / 2;
        ScaleAnimator.create(springSystem).setTargets(userRole).startSpring(400, 80, 0).setRestThreshold(0.8f).animateTo(1.0);
        PositionAnimator.create(springSystem).setEnd(x, y).setTargets(userRole).setOnEnd(new Runnable() {
            @Override
            public void run() {
                showFinalScore();
            }
        }).startSpring(400, 80, 0).animateToEnd();
    }

    private void showFinalScore() {
        // Averages with integer division, so the fraction is dropped; scoreCount has to be
        // non-zero, or this throws ArithmeticException.
        final int finalScore = totalScore / scoreCount;
        resultText.setAlpha(0f);
        resultText.setText(String.valueOf(finalScore));
        resultText.setVisibility(View.VISIBLE);
        ScaleAnimator.create(springSystem).setTargets(resultText).startSpring(500, 40, 0).setRestThreshold(0.16f).animateTo(1);
        AlphaAnimator.create(springSystem).setTargets(resultText).startSpring(500, 40, 0).animateToEnd();
        final boolean passedFlag;
        // An average of 70 or more passes and gets the success background and effect 1; anything
        // lower gets the error background and effect 2.
        if (finalScore >= 70) {
            passedFlag = true;
            resultText.setBackgroundResource(CourseResources.DrawableRes2.cc_bg_cc_rp_result_right);
        } else {
            passedFlag = false;
            resultText.setBackgroundResource(CourseResources.DrawableRes2.cc_bg_cc_rp_result_error);
        }

        lessonActivity.playAudioEffect(passedFlag ? 1 : 2,
                new Runnable() {
                    @Override
                    public void run() {
                        // After the effect, the average is turned into a score asynchronously. The
                        // result must be a Float; it is stored in the inherited `score` before
                        // `submitAnswers` reads it.
                        CcScoreManager.getInstance()
                                .getKsScore(finalScore)
                                .observeOn(SchedulerProvider.getDefaultScheduler())
                                .subscribe(new ErrorObserver(false) {
                                    @Override
                                    public void onSuccess(@NonNull Object data) {
                                        final Float score = (Float) data;
                                        RolePlayFragment.this.score = score;
                                        CcScoreManager.getInstance().addSpeakingScore(RolePlayFragment.this.score);
                                        submitAnswers(sentenceAnswers);
                                        if (passedFlag) {
                                            // The pass branch requires the hosting activity to be
                                            // a SupportActivity; otherwise the cast throws
                                            // ClassCastException.
                                            SupportActivity finalSupportActivity = ((SupportActivity) lessonActivity);
                                            finalSupportActivity.showCoinsReward(LessonCoinMgr.getInstance().addAnswerCoins(
                                                    finalSupportActivity.currentComprehension.getResourceId(),
                                                    score.floatValue(),
                                                    lessonType,
                                                    finalSupportActivity.countdownMillis > finalSupportActivity.totalCountdownMs / 3 * 2),
                                                    LessonCoinMgr.getInstance().getStreak());
                                            finalSupportActivity.coinCountTv.setText(String.valueOf(LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson));
                                            lessonActivity.onLessonSwitch(lessonType, 1);
                                        } else {
                                            lessonActivity.onLessonStart();
                                        }
                                    }
                                });
                    }
                });

        // Particles start at once on a pass, without waiting for the sound effect or the score
        // request.
        if (passedFlag) {
            showParticles(resultText);
        }
    }

    private void showParticles(View view) {
        float scaleLow = 0.12f;
        float scaleHigh = 0.16f;
        float speedLow = 1f;
        float speedHigh = 2f;
        // Emits one burst from `view`. The leonids AlphaModifier fades each particle's alpha from
        // 100 to 0 between 750 and 1000 ms, with scale 0.12 to 0.16, speed 1 to 2 and start
        // rotation 0 to 180 degrees.
        new FallingFlake(lessonActivity, 80, CourseResources.DrawableRes2.ic_particle, 1000L)
                .setScaleRange(scaleLow, scaleHigh)
                .setSpeedRange(speedLow, speedHigh)
                .addModifier(new AlphaModifier(100, 0, 750L, 1000L, new DecelerateInterpolator()))
                .setInitialRotationRange(0, 180)
                .oneShot(view, 20, new DecelerateInterpolator());
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public boolean canEnterNext() {
        // Stops a recording in progress, if there is one, and always answers false.
        CoreCourseLogger.logInfo(RolePlayFragment.class, "[outOfTime]");
        stopRecord();
        return false;
    }

    @Override
    public void onDestroy() {
        // The flag is set before anything else, so callbacks that fire during teardown already
        // return early.
        mDestroyed = true;
        super.onDestroy();
        // `speechRecorder` is still null if views were never bound, for example when `initData`
        // finished the activity early.
        if (speechRecorder != null) {
            speechRecorder.removeListener(recordScoreListener);
            speechRecorder.removeListener(recordListener);
            speechRecorder.cancel();
        }
    }

    /**
     * Wraps the per-line answers and the stored `score` into one answer model and uploads it.
     */
    private void submitAnswers(ArrayList<RolePlaySentenceAnswer> answers) {
        RolePlayAnswer roleAnswer = new RolePlayAnswer();
        roleAnswer.answers = answers;
        roleAnswer.score = score;
        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();
        answerModel.activity_type = 12;
        answerModel.rolePlay = roleAnswer;
        answerModel.lesson_id = lessonActivity.lessonId;
        // `pausedAt` is in milliseconds and the field wants microseconds, so 1,000 ms becomes
        // 1,000,000.
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }
}
