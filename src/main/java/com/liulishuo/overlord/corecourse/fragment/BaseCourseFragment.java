/*
 * Base for course question fragments hosted by a CCLessonActivity. onAttach resolves the activity
 * id, from the placement test manager in PT lessons and from the host otherwise. onCreateView
 * inflates getLayoutId, then calls initData before bindViews. startAnswerTimer and stopAnswerTimer
 * drive the host countdown and record answer times. pushAnswerResult and pushAnswerScore feed the
 * PT manager's answer stream or the level test's performance list. Messages 42802 and 42803 each
 * act at most once per instance, and the create*Pair helpers build analytics parameters from host
 * state.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.overlord.corecourse.activity.BaseLessonActivity;
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity;
import com.liulishuo.overlord.corecourse.activity.LevelTestActivity;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.exception.CurrentPbNullInPtException;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.CardCounter;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.TestActivity;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.overlord.corecourse.pt.PtResultsKt;
import com.liulishuo.overlord.corecourse.pt.PtResumeHelper;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public abstract class BaseCourseFragment extends HandlerFragment {

    /**
     * Milliseconds from startTime to endTime, set by recordEndTimeAndReport; -1 when no start was
     * recorded, 0 until the first stop. It is sent as answer_time in pt_answer_end.
     */
    private int answerTime;
    public boolean timeOut; //回答时间是否超时
    /**
     * The layout inflated in onCreateView; findViewById, hideView and showView treat null as
     * meaning there is no view yet.
     */
    private View rootView;
    /**
     * The host, cast in onAttach. Most methods below dereference it without a check, so onAttach
     * must have run before they are called.
     */
    protected CCLessonActivity lessonActivity;
    //图片路径处理类
    protected PicturePathResolver helper;

    /**
     * Created anew in each onCreateView; release destroys its springs on detach.
     */
    public SpringSystem springSystem;

    /**
     * Passed to CCEventMgr.addViewEnd when real-time events are uploaded.
     */
    public float score;

    /**
     * Resource id of the current activity, from the PT manager in PT lessons and from the host
     * otherwise. It stays null if onAttach ends early.
     */
    public String mActivityId;
    protected int pendingCount = 0;
    // Answers given on the current question; the fragments retry once and move on after two.
    protected int attemptCount = 0;
    /**
     * Set by the first 42802 and 42803 messages and never reset here, so any later duplicate is
     * logged and dropped.
     */
    private boolean hasGoneNextQuestion = false;
    private boolean hasGoneNextPresent = false;

    public long pausedAt = -1;

    public CCKey.LessonType lessonType;

    public abstract void bindViews(View view);

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * Forwarded to CCEventMgr.addViewEnd with the real-time upload.
     */
    public boolean realTimeUpload;

    /**
     * -1 means not recorded. recordEndTimeAndReport resets both to -1 after reporting, except in
     * PT lessons.
     */
    public long startTime = -1;
    public long endTime = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast of the inherited activity field; a host of any other type throws ClassCastException
        // here.
        lessonActivity = (CCLessonActivity) activity;
        lessonActivity.hasPendingFragment = false;

        // Presentation and mistake-collection lessons hide the host's operateArea for every
        // fragment except PresentationFragment and PresentDialogFragment. The cast assumes the
        // host is then a PresentActivity.
        if ((isPresent() || isPreview())
                && !(this instanceof PresentationFragment || this instanceof PresentDialogFragment)) {
            ((PresentActivity) lessonActivity).operateArea.setVisibility(View.GONE);
        }

        if (isPt()) {
            // With no current PT activity, the error is reported, the resume counter is
            // decremented and the host finishes. Attach then returns without an activity id.
            if (getPtManager().getCurrentActivity() == null) {
                String errorMsg = String.format(Locale.getDefault(), "go to pt error, current part is %d, current index in part is %d", getPtManager().getPtPart(), getPtManager().getPtPartIndex());
                CrashReporter2.reportCaught(new CurrentPbNullInPtException(errorMsg));
                PtResumeHelper.decrementResumeTimes();
                lessonActivity.finish();
                return;
            }
            mActivityId = getPtManager().getCurrentActivity().getActivity().getResourceId();
        } else {
            mActivityId = lessonActivity.activityId;
            // Opens the view record that uploadRealTimeEvents later closes with addViewEnd; PT
            // lessons never open it here.
            CCEventMgr.addViewBegin(mActivityId);
        }

        CoreCourseLogger.logInfo(this, "on attach, activity id: %s", mActivityId);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Messages are ignored until onAttach has set the host.
        if (lessonActivity == null) {
            return;
        }
        switch (msg.what) {
            // Sent by startAnswerTimer; it starts the host countdown.
            case 42801:
                lessonActivity.startCountDown();
                break;
            case 42802:
                // Only the first go-next message acts. goToNext itself has no such guard when it
                // is called directly.
                if (hasGoneNextQuestion) {
                    CoreCourseLogger.logError(this, "have gone next question, ignore this event");
                    return;
                } else {
                    hasGoneNextQuestion = true;
                }
                goToNext();
                CoreCourseLogger.logInfo(this, "go next question");
                break;
            case 42803:
                // 防止重复
                if (hasGoneNextPresent) {
                    CoreCourseLogger.logError(this, "have gone next present, ignore this event");
                    return;
                } else {
                    hasGoneNextPresent = true;
                }
                // Closes the view record and uploads before the host switches to the next
                // presentation.
                uploadRealTimeEvents();
                lessonActivity.goPresent();
                CoreCourseLogger.logInfo(this, "go next present");
                break;
            default:
                break;
        }
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    private void uploadRealTimeEvents() {
        // Closes the view opened in onAttach, passing the score, the type list (null unless
        // overridden) and the realTimeUpload flag. The host then gets a copy as an ArrayList.
        List eventList = CCEventMgr.addViewEnd(mActivityId, score, getCcActivityTypeList(), realTimeUpload);
        CoreCourseLogger.logInfo(this, "try to upload real time events of " + mActivityId);
        lessonActivity.uploadRealTimeEvents(new ArrayList<>(eventList));
    }

    public void goToNext() {
        if (lessonActivity == null) {
            return;
        }
        // In PT this stops the countdown, calls notifyCurrentFragment and emits on the manager's
        // activity-done stream, with no event upload. Other lessons upload, then move to
        // comprehension.
        if (isPt()) {
            if (activity instanceof PTActivity) {
                ((PTActivity) activity).stopCountDown();
                ((PTActivity) activity).notifyCurrentFragment();
                ((PTActivity) activity).getPtManager().getActivityDoneRequests().onNext(Unit.INSTANCE);
            }
        } else {
            uploadRealTimeEvents();
            lessonActivity.goComprehension();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        CoreCourseLogger.logInfo(BaseCourseFragment.class, "[onCreateView]");
        // If the host's progress op is pause, this fragment's handler is paused before any data or
        // view is set up.
        if (lessonActivity instanceof BaseLessonActivity) {
            if (((BaseLessonActivity) lessonActivity).getProgressOp() == CCLessonProgressEvent.Op.pause) {
                pauseHandler();
            }
        }
        final View view = inflater.inflate(getLayoutId(), container, false);
        rootView = view;
        springSystem = SpringSystem.create();
        // initData runs before bindViews, so binding sees what initData prepared.
        initData(savedInstanceState);
        bindViews(view);
        // When the Thanos switch covers this fragment, the dispatcher's return value, not the
        // inflated view, becomes the fragment's view.
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            return ThanosFragmentDispatcher.INSTANCE
                    .notifyViewCreated(
                            this,
                            ThanosConfig.INSTANCE.getMicroSecondTime(),
                            thanos_random_page_id_fragment_sakurajiang,
                            view
                    );
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only PT lessons tie the handler to pause and resume; other lessons pause it in
        // onCreateView from the host's progress op.
        if (isPt()) {
            pauseHandler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPt()) {
            resumeHandler();
        }
    }

    @Override
    public void onDetach() {
        // Springs are destroyed and the handler stopped before the fragment leaves its host.
        release();
        super.onDetach();
    }

    private void release() {
        if (springSystem != null && springSystem.getAllSprings() != null && springSystem.getAllSprings().size() > 0) {
            for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()) {
                spring.destroy();
            }
        }
        stopHandler();
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void onPrepare() {
    }

    /**
     * Defaults to allowing the next page; an override can hold it back.
     */
    public boolean canEnterNext() {
        return true;
    }

    public void onAnswerEnd() {
    }

    public void onPageSwitch() {
    }

    /**
     * Shows which answer was right (after the last wrong attempt); fragments with something to
     * show override it.
     */
    public void showCorrectAnswer() {
    }

    public void startAnswerTimer() {
        // The countdown runs in support, PT and level-test lessons. Removing any pending 42801
        // first keeps at most one queued. Timing is recorded in support, presentation and PT
        // lessons, so a level test gets a countdown without timing and a presentation gets timing
        // without a countdown.
        if (isSupport() || isPt() || isLevelTest()) {
            removeMessages(42801);
            sendEmptyMessage(42801);
        }
        if (isSupport() || isPresent() || isPt()) {
            recordStartTime();
        }
    }

    public void stopAnswerTimer() {
        // Mirrors startAnswerTimer: it stops the host countdown directly, then records and reports
        // the answer time.
        if (isSupport() || isPt() || isLevelTest()) {
            if (lessonActivity != null) {
                lessonActivity.stopCountDown();
            }
        }
        if (isSupport() || isPresent() || isPt()) {
            recordEndTimeAndReport();
        }
    }

    public ArrayList<Integer> getCcActivityTypeList() {
        // Null unless a subclass supplies the types sent with addViewEnd.
        return null;
    }

    public boolean isSupport() {
        return lessonActivity.isSupportLesson();
    }

    public boolean isPresent() {
        return lessonActivity.isPresentationLesson();
    }

    public boolean isPt() {
        return lessonActivity.isPtLesson();
    }

    public boolean isPreview() {
        return lessonActivity.isMistakeCollectionLesson();
    }

    public boolean isLevelTest() {
        return lessonActivity.isLevelTestLesson();
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    private void recordEndTimeAndReport() {
        // For example, a start of 1000 and an end of 4500 give 3500; with no start the time is -1.
        endTime = System.currentTimeMillis();
        if (startTime == -1) {
            answerTime = -1;
        } else {
            answerTime = (int) (endTime - startTime);
        }
        // PT keeps startTime and endTime and sends nothing to CCEventMgr; answerTime stays for
        // reportPtAnswerEnd.
        if (isPt()) {
            return;
        }
        // Reset so that a stop without a fresh start reports -1.
        startTime = -1;
        endTime = -1;
        String activityId;
        // Presentation-type fragments report against the current presentation; all others report
        // against the current comprehension.
        if (this instanceof PresentationFragment || this instanceof PresentDialogFragment || this instanceof PresentVideoFragment) {
            activityId = lessonActivity.currentPresentation.getResourceId();
        } else {
            activityId = lessonActivity.currentComprehension.getResourceId();
        }
        CCEventMgr.addNumberEvent(activityId, answerTime);
    }

    public void hideView() {
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void showView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void pushAnswerResult(boolean answer) {
        CoreCourseLogger.logInfo(this, "dz[pushAnswer isRight:%s]", Boolean.toString(answer));
        // In PT this pushes a correctness result for the current activity and reports
        // pt_answer_end with score 0. In a level test it stops the countdown, records 100 or 0,
        // and spends one remaining chance on a wrong answer. Other lessons only log.
        if (isPt()) {
            if (activity instanceof PTActivity) {
                PlacementTestManager tm = ((PTActivity) activity).getPtManager();
                tm.getUserAnswers().onNext(PtResultsKt.correctnessResult(tm.getCurrentActivity(), answer));
                reportPtAnswerEnd(answer, 0);
            }
        } else if (isLevelTest()) {
            if (lessonActivity != null) {
                lessonActivity.stopCountDown();
            }
            TestActivity activity = new TestActivity();
            activity.activityId = mActivityId;
            activity.score = (answer ? 100 : 0);
            ((LevelTestActivity) lessonActivity).performance.testActivities.add(activity);
            if (!answer) {
                ((LevelTestActivity) lessonActivity).remainingChances--;
            }
        }
    }

    public void pushAnswerScore(int score, int tempScore, boolean is) {
        CoreCourseLogger.logInfo(this, "dz[pushAnswer score:%d, keywordsAvg:%d, isGoodEnough:%s]", score, tempScore, Boolean.toString(is));
        // In PT this pushes a score result built from the lesson type, both scores and the
        // good-enough flag, then reports with that flag. In a level test it stops the countdown
        // and converts the score asynchronously.
        if (isPt()) {
            if (activity instanceof PTActivity) {
                PlacementTestManager tm = ((PTActivity) activity).getPtManager();
                tm.getUserAnswers().onNext(PtResultsKt.scoreResult(tm.getCurrentActivity(), tm.getLessonType(), score, tempScore, is));
                reportPtAnswerEnd(is, score);
            }
        } else if (isLevelTest()) {
            // Holds score, not tempScore: the TestActivity records the raw score, while part2Score
            // gets the converted ksScore.
            final int finalTempScore = score;
            if (lessonActivity != null) {
                lessonActivity.stopCountDown();
            }
            CcScoreManager.getInstance()
                    .getKsScore(score)
                    .observeOn(SchedulerProvider.getDefaultScheduler())
                    .subscribe(new ErrorObserver(false) {
                        @Override
                        public void onSuccess(Object o) {
                            // getKsScore's value arrives as Object and is cast to Float.
                            onScoreLoaded((Float) o);
                        }

                        public void onScoreLoaded(Float ksScore) {
                            ((LevelTestActivity) lessonActivity).part2Score += ksScore;
                            TestActivity activity = new TestActivity();
                            activity.activityId = mActivityId;
                            activity.score = finalTempScore;
                            ((LevelTestActivity) lessonActivity).performance.testActivities.add(activity);
                        }
                    });
        }
    }

    public void updateProgress(int progress) {
        // The progress value goes straight to the host's audio effect.
        lessonActivity.playAudioEffect(progress);
    }

    /**
     * Support lessons take one answer and move on; presentation lessons give a wrong answer a retry.
     */
    public boolean isSubmitState() {
        return isSupport();
    }

    public boolean isWrongState() {
        return isPresent();
    }

    /**
     * The answer is in: the countdown stops before the page moves on.
     */
    public void prepareNext() {
        // Presentation lessons have no countdown to stop; only the end time is recorded and
        // reported.
        stopAnswerTimer();
    }

    /**
     * 1 for a right step, 2 for a wrong one, as updateProgress takes them.
     */
    public void setStep(int step) {
        updateProgress(step);
    }

    public void postDelayed2(int delay, Runnable runnable) {
        // The delay goes to the host's playAudioEffect along with the runnable; when the runnable
        // runs is up to the host.
        lessonActivity.playAudioEffect(delay, runnable);
    }

    /* --------------------------UMS投送相关方法---------------------------- */

    String getActivityId() {
        return mActivityId;
    }

    @Nullable
    PbLesson.PBLessonKind getLessonKind() {
        // Null when no presentation is current; createLessonKindPair then sends -1.
        if (lessonActivity.currentPresentation != null) {
            return lessonActivity.currentPresentation.getLessonKind();
        } else {
            return null;
        }
    }

    //获取当前页面的题型
    String getCcActivityType() {
        String type = null;
        // lessonType must be set, since switching on a null enum throws NullPointerException.
        // Types outside these nine cases give null.
        switch (lessonType) {
            case MCP1:
                type = "mcp1";
                break;
            case MCP2:
                type = "mcp2";
                break;
            case MCP3:
                type = "mcp3";
                break;
            case MCQ1:
                type = "mcq1";
                break;
            case MCQ2:
                type = "mcq2";
                break;
            case MCQ3:
                type = "mcq3";
                break;
            case MCQ4a:
                type = "mcq4a";
                break;
            case OR:
                type = "or";
                break;
            case SR:
                type = "sr";
                break;
        }
        return type;
    }

    String getBlockIndex() {
        // blockIndex minus one, as a string: 3 gives "2".
        return String.valueOf(lessonActivity.blockIndex - 1);
    }

    Pair<String, String> createLevelIdPair() {
        return new Pair<>("level_id", lessonActivity.levelId);
    }

    Pair<String, String> createUnitIdPair() {
        return new Pair<>("unit_id", lessonActivity.unitId);
    }

    Pair<String, String> createLessonIdPair() {
        return new Pair<>("lesson_id", lessonActivity.lessonId);
    }

    Pair<String, String> createActivityTypePair() {
        return new Pair<>("cc_activity_type", getCcActivityType());
    }

    Pair<String, String> createBlockIndexPair() {
        return new Pair<>("block_index", getBlockIndex());
    }

    Pair<String, String> createActivityIdPair() {
        return new Pair<>("activity_id", getActivityId());
    }

    Pair<String, String> createLessonKindPair() {
        final PbLesson.PBLessonKind lessonKind = getLessonKind();
        return new Pair<>("lessonKind", String.valueOf(lessonKind == null ? -1 : lessonKind.getNumber()));
    }

    Pair<String, String> createLifeLeftPair() {
        // The card count in support lessons only; the value is null otherwise.
        return new Pair<>("life_left", isSupport() ? String.valueOf(CardCounter.getInstance().count) : null);
    }

    Pair<String, String> createTimerLeftPair() {
        // Null in presentation lessons, otherwise the host's countdown seconds.
        return new Pair<>("timer_left", isPresent() ? null : String.valueOf(lessonActivity.getCountDownSeconds()));
    }

    Pair<String, String> createActivityKindPair() {
        return new Pair<>("activity_kind", getActivityKind());
    }

    Pair<String, String> createActivitySourcePair() {
        return new Pair<>("activity_source", isPt() ? "pt" : "cc");
    }

    Pair<String, String> createLessonCategoryPair() {
        // Any lesson but a support lesson, PT and level tests included, is reported as
        // presentation.
        return new Pair<>("lesson_category", isSupport() ? "support" : "presentation");
    }

    public void onOptionClick(int optionCount, final String optionDetail, boolean isRight) {
        doUmsAction("click_cc_option", new Pair<>("option_detail", optionDetail),
                createActivitySourcePair(),
                new Pair<>("answer_correct", Boolean.toString(isRight)),
                new Pair<>("option_count", Integer.toString(optionCount)),
                createTimerLeftPair(),
                createLifeLeftPair(),
                createActivityKindPair()
        );
    }

    public void onRecordClick(@Nullable String recordScore) {
        String activityKind = "normal";
        // activity_kind is warmup only in a PT warm-up, the same rule as getActivityKind; this
        // event also carries level_id.
        if (isPt() && getPtManager().isWarmUp()) {
            activityKind = "warmup";
        }
        doUmsAction("click_cc_record",
                new Pair<>("record_score_current", recordScore),
                createActivitySourcePair(),
                createTimerLeftPair(),
                createLifeLeftPair(),
                new Pair<>("activity_kind", activityKind),
                createLevelIdPair()
        );
    }

    public void onPlayOriginClick() {
        String levelId = lessonActivity.levelId;

        // Only level_id is sent with this event.
        doUmsAction("click_cc_play_origin",
                new Pair<>("level_id", levelId)
        );

    }

    public String getActivityKind() {
        String activityKind = "normal";
        if (isPt() && getPtManager().isWarmUp()) {
            activityKind = "warmup";
        }
        return activityKind;
    }

    public int getLessonMode() {
        // The checks run in order and the first match wins; the result is 0 when the lesson is
        // none of the four.
        int lessonMode = 0;
        if (isPresent()) {
            lessonMode = 1;
        } else if (isSupport()) {
            lessonMode = 2;
        } else if (isPt()) {
            lessonMode = 3;
        } else if (isLevelTest()) {
            lessonMode = 4;
        }
        return lessonMode;
    }

    protected PlacementTestManager getPtManager() {
        // Null for any host that is not a PTActivity; callers in PT paths rely on the host being
        // one.
        if (activity instanceof PTActivity) {
            return ((PTActivity) activity).getPtManager();
        } else {
            return null;
        }
    }

    private void reportPtAnswerEnd(boolean answer, int score) {
        PlacementTestManager tm = getPtManager();
        Map<String, String> param = new HashMap<>(6);
        param.put("part", String.valueOf(tm.getPtPart()));
        param.put("index_in_part", String.valueOf(tm.getPtPartIndex()));
        // isRight is "0" for a right answer and "1" for a wrong one.
        param.put("isRight", String.valueOf(answer ? 0 : 1));
        param.put("answer_time", String.valueOf(answerTime));
        param.put("cc_activity_type", getCcActivityType());
        // score is sent only for SR and OR types. answer_time is whatever the last
        // recordEndTimeAndReport computed.
        if (lessonType == CCKey.LessonType.SR || lessonType == CCKey.LessonType.OR) {
            param.put("score", String.valueOf(score));
        }
        doUmsAction("pt_answer_end", param);
    }

}
