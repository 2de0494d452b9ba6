/*
 * Runs the practice screen for one lesson. onCreate reads the lesson's practice model from
 * QuizDataStore by course id, builds a vertical RecyclerView of sentence cards through
 * PracticeAdapter with a footer that opens the quiz, and wires a MediaPlayerService and a
 * PracticeScorer into that adapter. Collapsing a card counts its sentence as completed and
 * advances the progress bar; the rocket animations and the encouragement text slide along with the
 * bar. Settings changes and a close request arrive as tasks on the shared event bus. Lifecycle
 * callbacks pass pause, resume and destroy on to the adapter and the media service.
 */
package com.liulishuo.overlord.course.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity;
import com.liulishuo.lingodarwin.center.data_event.helper.PageDurationHelper;
import com.liulishuo.lingodarwin.center.data_event.model.PageDurationMetaModel;
import com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder;
import com.liulishuo.lingodarwin.center.service.Media;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.task.TaskManager;
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.adapter.PracticeAdapter;
import com.liulishuo.overlord.course.animator.ChangeItemAnimator;
import com.liulishuo.overlord.course.api.CourseService;
import com.liulishuo.overlord.course.event.CourseEvent;
import com.liulishuo.overlord.course.event.EventImplHolder;
import com.liulishuo.overlord.course.event.PracticeSettingEvent;
import com.liulishuo.overlord.course.model.KnowledgePoint;
import com.liulishuo.overlord.course.model.LessonPracticeModel;
import com.liulishuo.overlord.course.model.PlanMeta;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.overlord.course.practice.PracticeRecorder;
import com.liulishuo.overlord.course.practice.PracticeScorer;
import com.liulishuo.overlord.course.quiz2.QuizDataStore;
import com.liulishuo.overlord.course.quiz2.UserSentenceStore;
import com.liulishuo.overlord.course.widget.ExitConfirmDialog;
import com.liulishuo.overlord.course.widget.HorizontalGradientProgressBar;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.SafeLottieAnimationView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements the media-service, dialog-dismiss and task-callback interfaces itself, so the service
 * callbacks and the event-bus tasks all land on this activity and are forwarded to the adapter.
 */
public class PracticeActivity extends LightStatusBarActivity implements DialogInterface.OnDismissListener, PriorityCallbackTask.TaskCallback, MediaPlayerService.MediaSessionListener, MediaPlayerService.ConnectionListener, MediaPlayerService.MediaUpdateListener {
    @Override
    protected boolean unifiedTransition() {
        return false;
    }

    private BaseActivity activity;

    private PracticeAdapter adapter;
    private String courseId;
    private MediaPlayerService speechService;
    private View rootView;
    private View tipsRecordView;
    private View tipsFollowRecordView;
    private View tipsSearchWordView;
    private LinearLayout quizGuideLayout;
    private HorizontalGradientProgressBar progressBar;
    private SafeLottieAnimationView rocketStopAnimation;
    private SafeLottieAnimationView rocketForwardAnimation;

    private TextView encourageText;
    /**
     * Measured once in onCreate, before the footer is attached to the list, and read back through
     * getFooterHeight.
     */
    private int footerHeight;

    /**
     * page时长统计
     */
    private PageDurationHelper pageDurationHelper;

    /**
     * Packs the extras under the keys that initData and onCreate read back. keywords must not be
     * null, because copying it into the ArrayList that Bundle requires would throw. The plan meta
     * is only read again when the footer's quiz button is tapped.
     */
    public static void start(BaseActivity activity, List<String> keywords, String extraCourseId, PlanMeta meta, int studyUsersCount, String sourceKey) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("keywords", new ArrayList<>(keywords));
        bundle.putString("extracourseid", extraCourseId);
        bundle.putParcelable("extra.plan_meta", meta);
        bundle.putInt("extra.study_users_count", studyUsersCount);
        bundle.putString("extra_key_source", sourceKey);
        activity.launchActivity(PracticeActivity.class, bundle);
    }

    private int studyUserCount;
    /**
     * Holds the distinct sentence indexes whose cards have collapsed. Its size is the progress bar
     * value and the input to the encouragement thresholds.
     */
    private List<Integer> completedSentenceIndexes;
    /**
     * Holds the pending timer that hides the encouragement text. It is disposed before a new one
     * starts, so an older timer cannot hide newer text early.
     */
    private Disposable encourageDisposable;
    private LessonPracticeModel mLessonPracticeModel;
    private PriorityCallbackTask eventCustomListener;
    private RecyclerView mRecyclerView;
    private View footerView;
    private TaskManager eventBus;
    /**
     * initData overwrites this default with getStringExtra, which gives null when the extra is
     * missing.
     */
    private String sourceKey = "";

    /**
     * Restores the store from the saved bundle before reading the model, so state written by
     * onSaveInstanceState can refill the store after the activity is recreated. On a first launch
     * the bundle is null.
     */
    private void initData(Bundle bundle) {
        courseId = getIntent().getStringExtra("extracourseid");
        studyUserCount = getIntent().getIntExtra("extra.study_users_count", 0);
        sourceKey = getIntent().getStringExtra("extra_key_source");
        QuizDataStore.INSTANCE.restoreFromBundle(courseId,bundle);
        mLessonPracticeModel = QuizDataStore.INSTANCE.getLessonPracticeModel(courseId);
        fetchKnowledgePoints();
    }

    /**
     * Subscribes on the network scheduler with no observeOn, so the result arrives off the main
     * thread. bindKnowledgePoint therefore posts to the RecyclerView to update the adapter on the
     * UI thread.
     */
    private void fetchKnowledgePoints() {
        addDisposable(DWApi.getService(CourseService.class)
                .getKnowledgePoints(courseId)
                .subscribeOn(SchedulerProvider.INSTANCE.getNetworkScheduler())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint knowledgePoint) throws Exception {
                        bindKnowledgePoint(knowledgePoint);
                    }

                    public void bindKnowledgePoint(final KnowledgePoint knowledgePoint) {
                        // The result is applied only if mRecyclerView is already assigned. That
                        // field is set later in onCreate, after initData has started this request.
                        if (mRecyclerView != null) {
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setKnowledgePoint(knowledgePoint);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged, so the adapter keeps no knowledge point and the
                        // screen works without one.
                        CourseLog.INSTANCE.logError("PracticeActivity", throwable, "error when fetch knowledge point");
                    }
                }));
    }

    /**
     * One-shot flag set through setSkipNextPause. The next onPause leaves playback running and
     * clears the flag.
     */
    private boolean skipNextPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(CourseResources.Layout2.activity_practice);
        activity = this;

        DensityUtil.adjustContentView(findViewById(CourseResources.Id.content_view));

        // When the model is null the activity finishes before any listener, service or adapter
        // exists. The null checks in onPause, onResume and onDestroy cover this early exit.
        initData(savedInstanceState);
        if (mLessonPracticeModel == null) {
            AppLogger.info("PracticeActivity", "for unknown reason, LessonPracticeModel is null");
            finish();
            return;
        }

        // Passes the lesson's course, unit and lesson ids and the launch source to initUmsContext,
        // ahead of the doUmsAction calls made elsewhere in this class.
        initUmsContext("learning", "practice", new Pair<String, String> ("course_id", mLessonPracticeModel.getCourseId()),
                                               new Pair<String, String> ("unit_id", mLessonPracticeModel.getUnitId()),
                                               new Pair<String, String> ("lesson_id", mLessonPracticeModel.getLessonId()),
                                               new Pair<String, String> ("source", sourceKey));

        // One PriorityCallbackTask is registered under two ids, and callback tells them apart by
        // event.getId(). If the holder has no bus, neither kind of task is received.
        eventCustomListener = new PriorityCallbackTask(this);
        eventBus = EventImplHolder.INSTANCE.getImpl();
        if (eventBus != null) {
            eventBus.addTask("event.practice.setting", eventCustomListener);
            eventBus.addTask("event.CourseEvent", eventCustomListener);
        }

        rootView = findViewById(CourseResources.Id.root_view);
        tipsRecordView = findViewById(CourseResources.Id.tips_record_view);
        tipsFollowRecordView = findViewById(CourseResources.Id.tips_follow_record_view);
        tipsSearchWordView = findViewById(CourseResources.Id.tips_search_word_view);
        quizGuideLayout = (LinearLayout) findViewById(CourseResources.Id.llQuizGuide);
        progressBar = (HorizontalGradientProgressBar) findViewById(CourseResources.Id.pbProgress);

        rocketStopAnimation = (SafeLottieAnimationView) findViewById(CourseResources.Id.slavRocketStop);
        rocketForwardAnimation = (SafeLottieAnimationView) findViewById(CourseResources.Id.slavRocketForward);
        encourageText = (TextView) findViewById(CourseResources.Id.tvEncourage);
        findViewById(CourseResources.Id.ivBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes at once unless the one-time exit dialog was just shown, in which
                    // case the dialog's buttons decide.
                    if (!showExitAlertIfNeeded()) {
                        finish();
                    }
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
        });

        findViewById(CourseResources.Id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_more");
                // Passes the adapter's current sentence mode and playback speed. callback applies
                // later "event.practice.setting" tasks that carry speed, language or color
                // changes.
                PracticeSettingsActivity.Companion.launch(activity, mLessonPracticeModel, adapter.getSentenceMode(), adapter.getPlaybackSpeed());
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        // The max is the sentence count and the progress is the completed count, so a full bar
        // means every sentence card has collapsed at least once.
        if (mLessonPracticeModel != null && mLessonPracticeModel.getSentenceList() != null) {
            progressBar.setMax(mLessonPracticeModel.getSentenceList().size());
        }
        progressBar.setOnProgressListener(new HorizontalGradientProgressBar.ProgressListener() {
            @Override
            public void onProgressChanged(final float progress) {
                // progress is treated as a fraction of the bar width. With a width of 400 and
                // progress 0.25, both rockets and the text move 100 pixels. Posting reads the
                // width on a later UI pass instead of inside the listener call.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        float currentWidth = progressBar.getWidth() * progress;
                        rocketForwardAnimation.setTranslationX(currentWidth);
                        rocketStopAnimation.setTranslationX(currentWidth);
                        encourageText.setTranslationX(currentWidth);
                    }
                });
            }

            @Override
            public void onProgressEnd() {
                rocketForwardAnimation.setVisibility(View.INVISIBLE);
                rocketStopAnimation.setVisibility(View.VISIBLE);
                showEncourageText();
            }
        });

        // The connection listener is set before init(), so onConnected or onConnectionFailed can
        // give the adapter its media click listener or clear it.
        speechService = new MediaPlayerService(activity);
        speechService.setConnectionListener(this);
        speechService.init();
        speechService.setProgressListener(this);
        speechService.setSelectionListener(this);

        ArrayList<String> keywords = getIntent().getStringArrayListExtra("keywords");
        HashMap<String, UserSentenceModel> mapUserSentenceModel = QuizDataStore.INSTANCE.getUserSentenceMap(courseId);
        mRecyclerView = (RecyclerView) findViewById(CourseResources.Id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.addItemDecoration(new ColorDividerItemDecoration(Color.parseColor("#dcdcdc"), 1));
        // The scorer records through its own AudioRecorder and reports to a PracticeRecorder. The
        // adapter receives the scorer and drives it from the cards.
        final PracticeScorer practiceScorer = new PracticeScorer(this, new AudioRecorder(this));
        practiceScorer.addListener(new PracticeRecorder(this, this));

        adapter = new PracticeAdapter(activity, this, practiceScorer);
        footerView = LayoutInflater.from(activity)
                .inflate(CourseResources.Layout2.item_practice_footer, mRecyclerView, false);
        // A measure spec of 0 means UNSPECIFIED with size 0, so this gives the footer's natural
        // height without a parent.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();

        SpannableString spanString = buildStudyUserCountText();
        TextView tvStudyUserCount = footerView.findViewById(CourseResources.Id.tvStudyUserCount);
        tvStudyUserCount.setText(spanString);

        // Opens the quiz with the plan meta taken straight from the launch intent.
        footerView.findViewById(CourseResources.Id.tvQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_quiz_in_practice");
                QuizActivity.start(activity, courseId, (PlanMeta) getIntent().getParcelableExtra("extra.plan_meta"), sourceKey);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        adapter.setFooterView(footerView);
        adapter.setUserSentenceModels(mapUserSentenceModel);
        adapter.setKeywords(keywords);
        adapter.setMediaService(speechService);
        adapter.setOnSeekBarChangeListener(speechService.getSeekBarListener());
        completedSentenceIndexes = new ArrayList<>();
        adapter.setShrinkListener(new PracticeAdapter.CardCollapseListener() {
            @Override
            public void onCardCollapsed(int sentenceIndex) {
                // Duplicates are ignored, so collapsing the same card again does not advance
                // progress. Collapses of cards 0, 2 and 0 leave [0, 2] and a progress of 2.
                if (!completedSentenceIndexes.contains(sentenceIndex)) {
                    completedSentenceIndexes.add(sentenceIndex);
                    progressBar.setProgress(completedSentenceIndexes.size());

                    // The flying rocket shows and the stopped rocket and text hide until the bar
                    // reports onProgressEnd.
                    rocketForwardAnimation.setVisibility(View.VISIBLE);
                    rocketStopAnimation.setVisibility(View.INVISIBLE);
                    encourageText.setVisibility(View.INVISIBLE);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        ChangeItemAnimator changeItemAnimator = new ChangeItemAnimator();
        // Turning off change animations stops the full rebinds after notifyDataSetChanged from
        // cross-fading every card.
        changeItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(changeItemAnimator);
        adapter.setLessonPracticeModel(mLessonPracticeModel);
        // The sentence store is keyed by lesson id, while the user sentence map above comes from
        // QuizDataStore by course id.
        adapter.setUserSentenceStore(new UserSentenceStore(mLessonPracticeModel.getLessonId()));
        adapter.notifyDataSetChanged();
        // Waits 350 ms, then expands the first card on the main thread. The isFinishing check
        // skips this if the activity is already closing. The timer is tracked with addDisposable.
        addDisposable(Single.timer(350L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribeWith(new ErrorObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (isFinishing()) return;

                        if (adapter != null) {
                            adapter.forceExpandFirst();
                        }
                    }
                })
        );

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept per listener instance, so the quiz-entrance event is logged at most once for
            // each screen.
            private boolean hintShown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checks only when a scroll comes to rest. findViewByPosition can return null, and
                // in that case the identity comparison with footerView simply fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !hintShown) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View lastVisibleItem = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                    int recyclerHeight = recyclerView.getHeight();

                    if (lastVisibleItem == footerView) {
                        // Logs when the footer's vertical midpoint is inside the list. With a list
                        // height of 1000, footer top 900 and height 160, the sum is 80 + 900 = 980
                        // < 1000, so it is logged.
                        if ((lastVisibleItem.getHeight() / 2 + lastVisibleItem.getTop()) < recyclerHeight) {
                            Pair<String, String> text = new Pair<>("text", getString(CourseResources.String2.practice_quiz_btn_hint_last_step));
                            PracticeActivity.this.doUmsAction("show_quiz_main_entrance", text);
                            hintShown = true;
                        }
                    }
                }
            }
        });
        // The page duration helper observes this activity's lifecycle and tags it as "practice"
        // with the lesson's ids.
        AudioCoursePage audioCoursePage = new AudioCoursePage(mLessonPracticeModel.getCourseId(), mLessonPracticeModel.getUnitId(), mLessonPracticeModel.getLessonId());
        PageDurationMetaModel pageDurationMetaModel = new PageDurationMetaModel();
        pageDurationMetaModel.setPageName("practice");
        pageDurationMetaModel.setAudioCoursePage(audioCoursePage);
        pageDurationHelper = new PageDurationHelper(getLifecycle(), pageDurationMetaModel);
        updateCourseTimestamp();
    }

    /**
     * Compares the completion fraction before and after the latest completion against thresholds
     * that depend on lesson size: 50% for up to 5 sentences, 30% and 60% for 6–10, and 25%, 50%
     * and 75% for more than 10. Only a threshold crossed on this step picks a group of eight
     * lines. It assumes exactly one sentence completed since the last call. With 8 sentences, the
     * 3rd completion goes from 0.25 to 0.375, which crosses 0.3 and picks the second group.
     */
    private void showEncourageText() {
        int totalSentenceNum = mLessonPracticeModel.getSentenceList().size();
        int currentCompletedNum = completedSentenceIndexes.size();
        String[] candidates = null;
        // Subtracting one rebuilds the rate just before this completion. With 4 sentences, the 2nd
        // completion gives 0.25 then 0.5, which crosses the 50% line for small lessons.
        float lastProgressCompletedRate = (currentCompletedNum - 1) * 1.0f / totalSentenceNum;
        float currentProgressCompletedRate = currentCompletedNum * 1.0f / totalSentenceNum;
        if (totalSentenceNum <= 5 && lastProgressCompletedRate < 0.5 && currentProgressCompletedRate >= 0.5
                || totalSentenceNum > 10 && lastProgressCompletedRate < 0.25 && currentProgressCompletedRate >= 0.25) {
            candidates = new String[]{getString(CourseResources.String2.course_practice_encourage_first_group_1),
                    getString(CourseResources.String2.course_practice_encourage_first_group_2),
                    getString(CourseResources.String2.course_practice_encourage_first_group_3),
                    getString(CourseResources.String2.course_practice_encourage_first_group_4),
                    getString(CourseResources.String2.course_practice_encourage_first_group_5),
                    getString(CourseResources.String2.course_practice_encourage_first_group_6),
                    getString(CourseResources.String2.course_practice_encourage_first_group_7),
                    getString(CourseResources.String2.course_practice_encourage_first_group_8)};
        }

        // Each group check assigns candidates on its own, so a later matching block would replace
        // an earlier choice.
        if (totalSentenceNum >= 6 && totalSentenceNum <= 10 && lastProgressCompletedRate < 0.3 && currentProgressCompletedRate >= 0.3
                || totalSentenceNum > 10 && lastProgressCompletedRate < 0.5 && currentProgressCompletedRate >= 0.5) {
            candidates = new String[]{getString(CourseResources.String2.course_practice_encourage_second_group_1),
                    getString(CourseResources.String2.course_practice_encourage_second_group_2),
                    getString(CourseResources.String2.course_practice_encourage_second_group_3),
                    getString(CourseResources.String2.course_practice_encourage_second_group_4),
                    getString(CourseResources.String2.course_practice_encourage_second_group_5),
                    getString(CourseResources.String2.course_practice_encourage_second_group_6),
                    getString(CourseResources.String2.course_practice_encourage_second_group_7),
                    getString(CourseResources.String2.course_practice_encourage_second_group_8)};
        }

        if (totalSentenceNum >= 6 && totalSentenceNum <= 10 && lastProgressCompletedRate < 0.6 && currentProgressCompletedRate >= 0.6
                || totalSentenceNum > 10 && lastProgressCompletedRate < 0.75 && currentProgressCompletedRate >= 0.75) {
            candidates = new String[]{getString(CourseResources.String2.course_practice_encourage_third_group_1),
                    getString(CourseResources.String2.course_practice_encourage_third_group_2),
                    getString(CourseResources.String2.course_practice_encourage_third_group_3),
                    getString(CourseResources.String2.course_practice_encourage_third_group_4),
                    getString(CourseResources.String2.course_practice_encourage_third_group_5),
                    getString(CourseResources.String2.course_practice_encourage_third_group_6),
                    getString(CourseResources.String2.course_practice_encourage_third_group_7),
                    getString(CourseResources.String2.course_practice_encourage_third_group_8)};
        }

        String tmpString;
        if (candidates != null) {
            // nextInt picks an index from 0 up to candidates.length - 1, so each of the eight
            // lines is equally likely.
            tmpString = candidates[new Random().nextInt(candidates.length)];
        } else {
            tmpString = null;
        }
        // isEmpty also covers the null set when no threshold was crossed, and in that case the
        // text is hidden.
        if (!TextUtils.isEmpty(tmpString)) {
            encourageText.setVisibility(View.VISIBLE);
            encourageText.setText(tmpString);
            // Cancels any earlier hide timer, so a new message stays up for the full three
            // seconds.
            if (encourageDisposable != null && !encourageDisposable.isDisposed()) {
                encourageDisposable.dispose();
            }
            encourageDisposable = Single.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                    .subscribeWith(new ErrorObserver<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            encourageText.setVisibility(View.INVISIBLE);
                        }
                    });
            addDisposable(encourageDisposable);
        } else {
            encourageText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows 80% of the study count, rounded up: 123 gives 98.4, then 99. The base style and
     * secondary color cover the whole string. The orange span runs from index 3 up to, but not
     * including, 4 plus the digit count, so with 99 it covers indexes 3 to 5.
     */
    private SpannableString buildStudyUserCountText() {
        int studyUserCount = (int) Math.ceil(this.studyUserCount * 0.8);
        String countString = String.format(getString(CourseResources.String2.practice_quiz_btn_hint_study_user_count), studyUserCount);
        SpannableString spanString = new SpannableString(countString);
        int countTextLength = String.valueOf(studyUserCount).length();
        spanString.setSpan(new TextAppearanceSpan(activity, CourseResources.Style.OL_Fs_SystemRegular_Body2), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, CourseResources.Color2.ol_font_mix_secondary)), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 人数部分用橙色高亮
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, CourseResources.Color2.ol_font_static_orange)), 3, 4 + countTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Fire-and-forget call. doOnError logs the failure, and onErrorComplete turns it into
     * completion, so the bare subscribe() never receives an error. It is not added to the
     * activity's disposables.
     */
    private void updateCourseTimestamp() {
        DWApi.getService(CourseService.class)
                .updateUserCourse(mLessonPracticeModel.getCourseId())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CourseLog.INSTANCE.logError("PracticeActivity", throwable, "error when updateUserCoursesTimestamp");
                    }
                })
                .onErrorComplete()
                .subscribe();
    }

    /**
     * These tip views are hidden by dispatchTouchEvent on the next touch down if they are visible.
     */
    public View getTipsRecordView() {
        return tipsRecordView;
    }

    public View getTipsFollowRecordView() {
        return tipsFollowRecordView;
    }

    public View getTipsSearchWordView() {
        return tipsSearchWordView;
    }

    /**
     * Adds up the left offsets along the parent chain until it reaches a direct child of rootView.
     * A view at 12 inside a container at 30 gives 42. Returns 0 for null. The view must sit under
     * rootView, because each parent is cast to View. Translation and scroll offsets are not
     * included.
     */
    public int getLeftInRoot(View view) {
        if (view != null) {
            if (view.getParent() == rootView) {
                return view.getLeft();
            }
            return view.getLeft() + getLeftInRoot((View) view.getParent());
        }
        return 0;
    }

    /**
     * Works like getLeftInRoot but on top offsets, with the same precondition and the same null
     * result of 0.
     */
    public int getTopInRoot(View view) {
        if (view != null) {
            if (view.getParent() == rootView) {
                return view.getTop();
            }
            return view.getTop() + getTopInRoot((View) view.getParent());
        }
        return 0;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on each touch down before the children see the event. An expand guide that is
        // showing clears the pending expand hint first; hiding the record tip afterwards sets the
        // hint pending again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (adapter.isExpandGuideShowing()) {
                adapter.setExpandHintPending(false);
            }

            if (tipsRecordView != null && tipsRecordView.getVisibility() == View.VISIBLE) {
                tipsRecordView.setVisibility(View.INVISIBLE);
                adapter.setExpandHintPending(true);
            }

            if (tipsFollowRecordView != null && tipsFollowRecordView.getVisibility() == View.VISIBLE) {
                tipsFollowRecordView.setVisibility(View.INVISIBLE);
            }

            if (tipsSearchWordView != null && tipsSearchWordView.getVisibility() == View.VISIBLE) {
                tipsSearchWordView.setVisibility(View.INVISIBLE);
            }

            if (!adapter.hasShownFollowTips()) {
                handleTouchUp(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the recorder guide for an up event outside the adapter's record button rectangle.
     * Other actions, a null adapter or a null rectangle do nothing.
     */
    private void handleTouchUp(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (adapter == null) {
                return;
            }
            Rect recordButtonRect = adapter.getRecordButtonRect();
            if (recordButtonRect != null) {
                if (!recordButtonRect.contains((int) ev.getX(), (int) ev.getY())) {
                    adapter.showRecordGuideOnRecorder();
                }
            }
        }
    }

    /**
     * Set before an action that pauses this activity while playback should continue; onPause
     * consumes it once.
     */
    public void setSkipNextPause(boolean skip) {
        this.skipNextPause = skip;
    }

    @Override
    protected void onPause() {
        // The adapter always pauses. Playback is paused only when the service is connected and no
        // skip was requested, while speechService.onPause runs either way.
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
        if (speechService != null) {
            if (!skipNextPause) {
                if (speechService.isConnected()) {
                    speechService.pauseFromUser(true);
                }
            } else {
                skipNextPause = false;
            }
            speechService.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Resumes the adapter before the media service, each only if onCreate got far enough to
        // create it.
        super.onResume();

        if (adapter != null) {
            adapter.onResume();
        }
        if (speechService != null) {
            speechService.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the media service, then the adapter, each only if onCreate created it.
        super.onDestroy();
        if (speechService != null) {
            speechService.onDestroy();
        }

        if (eventBus != null) {
            eventBus.addTaskFirst("event.practice.setting", eventCustomListener);
            eventBus.addTaskFirst("event.CourseEvent", eventCustomListener);
        }

        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * Gives 0 before the list is first laid out.
     */
    public int getRecyclerViewHeight() {
        return mRecyclerView.getHeight();
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * Called on each service progress tick to refresh the audio controls on the cards.
     */
    @Override
    public void onProgressTick() {
        adapter.updateAudioView();
    }

    @Override
    public void onStateUpdated(MediaSession session) {
        // Gives the adapter the new session before redrawing, so the audio views reflect the
        // updated state.
        adapter.setTeachingPlayer(session);
        adapter.updateAudioView();
    }

    @Override
    public void onMediaSelected(Media media) {

    }

    /**
     * Writes the store for this course into outState before super, matching restoreFromBundle in
     * initData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        QuizDataStore.INSTANCE.saveToBundle(courseId, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes by task id. A speed change is stored and the expanded card's source is replayed so
     * the new speed is heard. Language and color changes set a pending scroll and rebind every
     * card. A closePractice course event finishes the screen. Always returns false.
     */
    @Override
    public boolean callback(Task event) {
        if ("event.practice.setting".equals(event.getId())) {
            PracticeSettingEvent eventNotice = (PracticeSettingEvent) event;
            if (PracticeSettingEvent.Action.playbackSpeed.equals(eventNotice.getAction())) {
                adapter.setPlaybackSpeed(eventNotice.getPlaybackSpeed());
                adapter.replayExpandedSource();
            } else if (PracticeSettingEvent.Action.switchLanguage.equals(eventNotice.getAction())) {
                adapter.setSentenceMode(eventNotice.getSettingValue());
                adapter.setScrollPending(true);
                adapter.notifyDataSetChanged();
            } else if (PracticeSettingEvent.Action.switchColor.equals(eventNotice.getAction())) {
                adapter.refreshColorBlind();
                adapter.setScrollPending(true);
                adapter.notifyDataSetChanged();
            }
        } else if ("event.CourseEvent".equals(event.getId())) {
            CourseEvent courseEvent = (CourseEvent) event;
            if (CourseEvent.CourseAction.closePractice.equals(courseEvent.getAction())) {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The adapter gets the first chance to consume back. After that the one-time exit dialog
        // may take over, and only otherwise does the default back run.
        if (adapter == null || !adapter.handleBackPress()) {
            if (!showExitAlertIfNeeded()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * The stored flag defaults to true and is set to false before the dialog is built, so the
     * dialog appears only while the flag is still true. Returns true when shown, so callers do not
     * finish. The quit button finishes the screen, while the continue button and cancelling the
     * dialog both log "click_continue_study" and keep it open.
     */
    private boolean showExitAlertIfNeeded() {
        boolean hasShowed = KeyValueStorage.INSTANCE.getBoolean("key.course.practice.need.show.alert", true);
        if (!hasShowed) {
            return false;
        }
        // write flag no need to show
        KeyValueStorage.INSTANCE.putBoolean("key.course.practice.need.show.alert", false);

        ExitConfirmDialog dialog = new ExitConfirmDialog.Builder(activity)
                .withTitle(getString(CourseResources.String2.course_practice_first_time_alert_title))
                .withSubtitle(getString(CourseResources.String2.course_practice_first_time_alert_subtitle))
                .withContinueText(getString(CourseResources.String2.course_practice_continue))
                .withCancelText(getString(CourseResources.String2.course_practice_confirm_quit))
                .withContinueCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        doUmsAction("click_continue_study");
                        return null;
                    }
                })
                .withCancelCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        doUmsAction("click_cancel_continue_study");
                        finish();
                        return null;
                    }
                })
                .build();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                doUmsAction("click_continue_study");
            }
        });
        dialog.show();
        doUmsAction("show_exit_dialog");
        return true;
    }

    @Override
    public void onConnected() {
        // Available only after the service connects; until then the adapter has no media click
        // listener from this class.
        adapter.setMediaListener(speechService.getClickListener());
    }

    @Override
    public void onConnectionSuspended() {

    }

    @Override
    public void onConnectionFailed() {
        // Passes a null ClickListener, so the adapter holds no media click listener after a failed
        // connection.
        adapter.setMediaListener((MediaPlayerService.ClickListener) null);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Called when a dialog that uses this activity as its dismiss listener closes; the adapter
        // may then show the record tip.
        if (adapter != null) {
            adapter.maybeShowRecordTip();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 100 the adapter sets a pending scroll and rebinds every row; other
        // results only reach super.
        if (requestCode == 100) {
            adapter.setScrollPending(true);
            adapter.notifyDataSetChanged();
        }
    }
}
