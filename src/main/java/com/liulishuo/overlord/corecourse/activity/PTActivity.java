/*
 * Runs a placement test screen by turning the messages of a PlacementTestManager into views and
 * sending the user's results back to it. bindPtStreams builds the manager and subscribes to its
 * message and error streams. Each message type picks a screen: a preparing or downloading overlay,
 * a countdown transition, a lesson, an enter, rest or warm-up-end fragment, or the result
 * activity. Timeouts and the debug buttons push an answer into getUserAnswers and then a request
 * into getActivityDoneRequests. While paused, screen changes are held in a single pendingRunnable
 * that resume replays. A phone call during a lesson marks the lesson to be restored on resume.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.crash.UncaughtExceptionTask;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.PlacementQuestionnaireApi;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.constant.CCKey.LessonType;
import com.liulishuo.overlord.corecourse.dialog.ExitQuestionnaireDialog;
import com.liulishuo.overlord.corecourse.dialog.SelectionListener;
import com.liulishuo.overlord.corecourse.dialog.TransitionBuilder;
import com.liulishuo.overlord.corecourse.event.PhoneStateEvent;
import com.liulishuo.overlord.corecourse.event.PtTimeoutEvent;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.fragment.PartRestFragment;
import com.liulishuo.overlord.corecourse.fragment.MicTestFragment;
import com.liulishuo.overlord.corecourse.fragment.MicTestWarmupFragment;
import com.liulishuo.overlord.corecourse.fragment.PtEnterFragment;
import com.liulishuo.overlord.corecourse.fragment.PtWarmupEndFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.mgr.LessonProgressTracker;
import com.liulishuo.overlord.corecourse.model.PTNextActionEntityModel;
import com.liulishuo.overlord.corecourse.model.PTQuestionnaireModel;
import com.liulishuo.overlord.corecourse.model.PTQuestionnaireOptionModel;
import com.liulishuo.overlord.corecourse.model.PTResultEntityModel;
import com.liulishuo.overlord.corecourse.pt.ActivityMessage;
import com.liulishuo.overlord.corecourse.pt.DownloadMessage;
import com.liulishuo.overlord.corecourse.pt.DownloadStatus;
import com.liulishuo.overlord.corecourse.pt.EndMessage;
import com.liulishuo.overlord.corecourse.pt.ErrorMessage;
import com.liulishuo.overlord.corecourse.pt.IntermissionMessage;
import com.liulishuo.overlord.corecourse.pt.Message2;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.overlord.corecourse.pt.PreludeMessage;
import com.liulishuo.overlord.corecourse.pt.PreparationMessage;
import com.liulishuo.overlord.corecourse.pt.ResultCache;
import com.liulishuo.overlord.corecourse.pt.ResultRepository;
import com.liulishuo.overlord.corecourse.pt.PtResultsKt;
import com.liulishuo.overlord.corecourse.pt.SilentObserver;
import com.liulishuo.overlord.corecourse.receiver.LMPhoneStateReceiver;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.lingodarwin.exercise.base.entity.view.ProgressLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;

public class PTActivity extends CCLessonActivity {

  /**
   * Intent extra key that launch writes and loadData2 reads back.
   */
  private static final String KEY_PT_CHANCES_LEFT = "arg_pt_chances_left";
  private View contentLayout;

  private MediaPlayerService serviceManager;
  private TextView loadingTv;
  private MagicProgressBar loadingProgressBar;
  /**
   * Read from the intent, -1 when the extra is absent, and only passed on to PtEnterFragment.
   */
  private int chancesLeft;
  private View downloadingPtLayout;
  private View downloadingLayout;
  private View retryLayout;
  private View loadingPtLayout;
  private View transitionLayout;
  private TextView progressTv;
  private TextView tipTv;
  private TextView retryBtn;
  private MagicProgressBar progressBar2;
  /**
   * Set by showFail and cleared by showPreparing and showDownloadProgress. handleQuit then exits
   * with no dialog, and pause finishes the activity after a short delay.
   */
  private boolean failed;
  private boolean mPaused;
  /**
   * One slot for the screen change deferred while paused. A second deferred call overwrites the
   * first, so resume replays only the latest one.
   */
  private Runnable pendingRunnable;
  private LessonType lessonType;
  private View skipWarmUpView;
  private PlacementTestManager ptManager;
  /**
   * On an uncaught-exception task, lowers the stored resume counter by one, floored at zero: 3
   * becomes 2, 0 stays 0.
   */
  private final PrioritizedTask crashCallback = new PrioritizedTask(0) {
    @Override
    public boolean callback(Task task) {
      if (!(task instanceof UncaughtExceptionTask)) {
        return false;
      }
      final int times =
          KeyValueStorage.instance.getInt("key.cc.sp.pt.resume.times", 0);
      KeyValueStorage.instance
          .putInt("key.cc.sp.pt.resume.times", Math.max(0, times - 1));
      return false;
    }
  };
  /**
   * Set by pause when the lesson changed during a call (status 1). resume consumes it and always
   * resets it.
   */
  private boolean pendingRestore = false;
  /**
   * Last phone state from LMPhoneStateReceiver, starting at 0. resumeWarmUpIfNeeded goes ahead
   * only for 0 or 2.
   */
  private int ptStatus = 0;
  /**
   * Stores each phone state. If an earlier restore on resume could not run, it tries again now
   * that the state changed.
   */
  private final PrioritizedTask phoneStateCallback = new PrioritizedTask(0) {
    @Override
    public boolean callback(Task task) {
      if (!(task instanceof PhoneStateEvent)) {
        return false;
      }

      final PhoneStateEvent phoneStateEvent = (PhoneStateEvent) task;
      ptStatus = phoneStateEvent.getStatus();
      if (pendingRetry) {
        resumeWarmUpIfNeeded();
      }

      return false;
    }
  };
  /**
   * Paused and resumed with the activity, so runnables posted by onCountDownFinish wait until the
   * screen is back.
   */
  private cn.dreamtobe.messagehandler.PauseHandler delayedTasks = new cn.dreamtobe.messagehandler.PauseHandler();
  /**
   * Filled by loadQuestionnaire. While it is empty, shouldShowQuestionnaire is false and quitting
   * never shows the questionnaire.
   */
  private List<PTQuestionnaireOptionModel> questionnaireOptions = new ArrayList<>();
  /**
   * Set by resume when a pending restore failed, so phoneStateCallback retries it. Cleared once a
   * restore runs.
   */
  private boolean pendingRetry = false;

  /**
   * True only after switchToLesson, i.e. while a lesson is showing. Every fragment screen and
   * setWarmUpMode(false) clear it. It decides the quit flow and whether a restore may replay the
   * lesson.
   */
  private boolean warmUpMode = false;

  /**
   * 启动PTActivity，需要传入当前用户的剩余的机会
   *
   * @param activity 当前的Activity
   * @param chancesLeft 机会
   */
  public static void launch(BaseLMFragmentActivity activity, int chancesLeft) {
    Bundle bundle = new Bundle();
    // loadData2 reads this back, defaulting to -1.
    bundle.putInt(KEY_PT_CHANCES_LEFT, chancesLeft);
    activity.launchActivity(PTActivity.class, bundle);
  }

  @Override
  public void setupView(Bundle savedInstanceState) {
    // Set before super.setupView so the base class sees this mode during its setup.
    lessonMode = 1;
    super.setupView(savedInstanceState);
    serviceManager = new MediaPlayerService(activity);

    // Reacts once: the first state update stops the player and removes this listener, so later
    // updates reach no listener.
    serviceManager.setProgressListener(new MediaPlayerService.MediaUpdateListener() {

      @Override
      public void onStateUpdated(MediaSession mediaSession) {
        serviceManager.stop();
        serviceManager.setProgressListener(null);
      }

      @Override
      public void onProgressTick() {
        //Do nothing
      }
    });
    serviceManager.init();
  }

  @Override
  protected void loadData2(Bundle savedInstanceState) {
    super.loadData2(savedInstanceState);

    // -1 marks a launch without the extra.
    chancesLeft = getIntent().getIntExtra(KEY_PT_CHANCES_LEFT, -1);
    KeyValueStorage.instance.putBoolean("sp.cc.pt.tested", true);
    // Both registrations are undone in onDestroy.
    EventBus.getEventPool().addListener("event.CrashEvent", this.crashCallback);
    LMPhoneStateReceiver.addPhoneStateListener(phoneStateCallback);

    loadQuestionnaire();
  }

  private void loadQuestionnaire() {
    // The flag defaults to true and is set false once the questionnaire has been shown. After
    // that, no fetch is made.
    if (!KeyValueStorage.instance
        .getBoolean("lm_key_cc_pt_show_questionnaire_when_exit", true)) {
      return;
    }

    addDisposable(
        DWApi.getService(PlacementQuestionnaireApi.class)
            .getQuestionnaire()
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribeWith(new ErrorHandlingSubscriber() {
              @Override
              public void onSuccess(Object data) {
                loadOptions((PTQuestionnaireModel) data);
              }

              public void loadOptions(PTQuestionnaireModel data) {
                // Clears first so a second response replaces the list rather than adding to it.
                questionnaireOptions.clear();
                questionnaireOptions.addAll(data.getOptions());
              }
            })
    );
  }

  @Override
  protected void initView() {
    super.initView();

    contentLayout = findViewById(R.id.content_layout);
    progressBar = (ProgressBar) findViewById(R.id.lesson_progress);
    transitionLayout = findViewById(R.id.transition_layout);
    retryLayout = findViewById(R.id.retry_layout);
    downloadingPtLayout = findViewById(R.id.layout_pt_downloading);
    downloadingLayout = findViewById(R.id.downloading_layout);
    loadingPtLayout = findViewById(R.id.layout_pt_loading);
    loadingTv = (TextView) findViewById(R.id.loading_tv);
    loadingProgressBar = (MagicProgressBar) findViewById(R.id.loading_mpb);
    retryBtn = (TextView) findViewById(R.id.retry_btn);
    progressTv = (TextView) findViewById(R.id.progress_tv);
    tipTv = (TextView) findViewById(R.id.tip_tv);
    progressBar2 = (MagicProgressBar) findViewById(R.id.progress_bar);
    progressLayout = (ProgressLayout) findViewById(R.id.count_down);
    // The countdown bar starts full, at totalCountdownMs of totalCountdownMs.
    progressLayout.setMaxProgress(totalCountdownMs);
    progressLayout.setCurrentProgress(totalCountdownMs);

    // Must come before the click listeners and the restore request below, because both use
    // ptManager and its streams.
    bindPtStreams();

    findViewById(R.id.stop_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Quit analytics are sent only while a lesson is showing, because they need lessonType and
        // the manager's activity index.
        if (warmUpMode) {
          doUmsAction("click_pt_quit", new Pair<>(
              "page_name", CCKey.getActivityTag(lessonType)),
              new Pair<>(
                  "pt_activity_index", Integer.toString(ptManager.getActivityIndex())),
              new Pair<>(
                  "part_id", Integer.toString(ptManager.getPtPart()))
          );
        }
        handleQuit();
        BehaviorTracker.INSTANCE.reportClick(view);
      }
    });

    skipWarmUpView = findViewById(R.id.skip_warm_up);
    skipWarmUpView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        enterFragment(true);
        BehaviorTracker.INSTANCE.reportClick(view);
      }
    });

    // Fired last so the message and error observers are already subscribed when the manager
    // answers the restore request.
    ptManager.getRestoreRequests().onNext(Unit.INSTANCE);
  }

  public PlacementTestManager getPtManager() {
    return ptManager;
  }

  private void bindPtStreams() {
    ResultRepository repository = ResultRepository.getInstance();
    // The manager shares the repository singleton with its cache. setInstance publishes the
    // manager for other code, and onDestroy clears it again.
    ptManager = new PlacementTestManager(repository, new ResultCache(repository));
    PlacementTestManager.Companion.setInstance(ptManager);
    addDisposable(
        ptManager.getPtMessages().observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribeWith(new SilentObserver() {
              @Override
              public void onNext(Object message) {
                handleMessage((Message2) message);
              }

              public void handleMessage(Message2 message) {
                String messageString = message.toString();
                CoreCourseLogger.logInfo(PTActivity.class, "[receivePTMessage] " + messageString);
                // A prelude opens the enter fragment with flag false. start_pt is logged only when
                // the manager reports a restarted test.
                if (message instanceof PreludeMessage) {
                  PreludeMessage preludeMessage = (PreludeMessage) message;
                  enterFragment(false);
                  if (preludeMessage.getRestarted()) {
                    doUmsAction("start_pt");
                  }
                } else if (message instanceof DownloadMessage) {
                  DownloadMessage downloadMessage = (DownloadMessage) message;
                  // Float division gives a fraction. For example, progress 30 of max 120 gives
                  // 0.25, which shows as 25 in the downloading text.
                  float percent =
                      (float) downloadMessage.getProgress() / downloadMessage.getMax();
                  boolean isPreparationStage = false;
                  String titleText = null;
                  String tipText = null;

                  // BEGIN, NO_CONNECTION and END use the preparing overlay, while DOWNLOADING and
                  // UNZIPPING use the download overlay. BEGIN leaves the title null, and both
                  // overlays turn a null title into the no-connection text.
                  switch (downloadMessage.getStatus()) {
                    case DOWNLOAD_BEGIN:
                      isPreparationStage = true;
                      break;
                    case DOWNLOADING_NO_CONNECTION:
                      titleText = getString(R.string.cc_pt_downloading_no_connection);
                      isPreparationStage = true;
                      break;
                    case DOWNLOAD_END:
                      isPreparationStage = true;
                      titleText = getString(R.string.cc_pt_almost_done);
                      break;
                    case DOWNLOADING:
                      titleText = String.format(Locale.getDefault(),
                          getString(R.string.cc_pt_downloading), (int) (percent * 100));
                      // Parts 1 to 3 have their own tip. Any other part leaves the tip null.
                      switch (ptManager.getPtPart()) {
                        case 1:
                          tipText = getString(R.string.cc_pt_tip_1);
                          break;
                        case 2:
                          tipText = getString(R.string.cc_pt_tip_2);
                          break;
                        case 3:
                          tipText = getString(R.string.cc_pt_tip_3);
                          break;
                      }
                      break;
                    case UNZIPPING:
                      titleText = getString(R.string.cc_pt_unzipping);
                      break;
                  }

                  // Preloads are only logged at begin and end, tagged with the current part.
                  if (downloadMessage.isPreload()) {
                    String part = String.valueOf(ptManager.getPtPart());
                    if (DownloadStatus.DOWNLOAD_BEGIN == downloadMessage.getStatus()) {
                      doUmsAction("start_pt_preload", new Pair<>("part", part));
                    } else if (DownloadStatus.DOWNLOAD_END == downloadMessage.getStatus()){
                      doUmsAction("finish_pt_preload", new Pair<>("part", part));
                    }
                  }

                  // In warm-up, this tip replaces the part tip. The minutes are 2 for part 2 and 5
                  // for any other part.
                  if (ptManager.isWarmUp()) {
                    int time =
                        ptManager.getPtPart() == 2 ? 2 : 5;
                    tipText = getString(R.string.cc_pt_tip_warm, time);
                  }

                  if (isPreparationStage) {
                    showPreparing(titleText, percent);
                  } else {
                    showDownloadWithTip(titleText, percent, tipText);
                  }
                } else if (message instanceof ActivityMessage) {
                  ActivityMessage activityMessage = (ActivityMessage) message;
                  // With a countdown, the transition plays first and switches the lesson when its
                  // animation ends. Otherwise the lesson is switched at once.
                  if (activityMessage.getShowCountDown()) {
                    showCountDown(activityMessage.getActivityType(),
                        activityMessage.getPart());
                  } else {
                    restoreAndSwitchLesson(activityMessage.getActivityType());
                  }

                  // Logged once per warm-up, on its first activity. isSrOr is "1" for parts above
                  // 1.
                  if (activityMessage.isWarmUp() && activityMessage.getIndexInPart() == 0) {
                    doUmsAction(
                        "start_pt_warmup",
                        new Pair<>("isSrOr", activityMessage.getPart() > 1 ? "1" : "0"));
                  }

                  // The skip button shows only during warm-up activities. It leads to the enter
                  // fragment with flag true.
                  if (activityMessage.isWarmUp()) {
                    skipWarmUpView.setVisibility(View.VISIBLE);
                  } else {
                    skipWarmUpView.setVisibility(View.GONE);
                  }
                } else if (message instanceof IntermissionMessage) {
                  IntermissionMessage intermissionMessage = (IntermissionMessage) message;
                  // Warm-up intermission: if isSrOr, the warm-up end fragment; otherwise the enter
                  // fragment with flag true. Other intermissions open the rest fragment for that
                  // part. Analytics fire only for messages marked fromRemote.
                  if (intermissionMessage.isWarmUp()) {
                    if (intermissionMessage.isSrOr()) {
                      showWarmUpFragment();
                      if (intermissionMessage.getFromRemote()) {
                        doUmsAction("finish_pt_warmup", new Pair<>("isSrOr", "1"));
                      }
                    } else {
                      enterFragment(true);
                      if (intermissionMessage.getFromRemote()) {
                        doUmsAction("finish_pt_warmup", new Pair<>("isSrOr", "0"));
                      }
                    }
                  } else {
                    enterRestFragment(intermissionMessage.getPart());
                    if (intermissionMessage.getFromRemote()) {
                      doUmsAction("finish_pt_part",
                          new Pair<>("part",
                              String.valueOf(intermissionMessage.getPart())));
                    }
                  }
                } else if (message instanceof EndMessage) {
                  EndMessage endMessage = (EndMessage) message;
                  // goResult finishes this activity, or defers that until resume if paused.
                  goResult(endMessage.getResult(), endMessage.getNextAction());
                  doUmsAction("finish_pt");
                } else if (message instanceof PreparationMessage) {
                  PreparationMessage preparationMessage = (PreparationMessage) message;

                  int titleResId;
                  // The overlay bar is shown full, because preparation has no progress value.
                  switch (preparationMessage.getType()) {
                    case INITIALIZING:
                      titleResId = R.string.cc_pt_initializing;
                      break;
                    case RESTORING:
                      titleResId = R.string.cc_pt_restoring;
                      break;
                    default:
                      titleResId = R.string.cc_pt_loading;
                      break;
                  }

                  showPreparing(getString(titleResId), 1f);
                }
              }
            }));

    // Every error shows the retry overlay with a text by error type. The retry button gets a new
    // listener only when the error allows a retry.
    addDisposable(
        ptManager.getErrorMessages().observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribeWith(new SilentObserver() {
              @Override
              public void onNext(Object message) {
                handleError((ErrorMessage) message);
              }

              public void handleError(final ErrorMessage error) {
                int titleResId;
                switch (error.getErrorType()) {
                  case REQUEST_ERROR:
                    titleResId = R.string.cc_pt_request_error;
                    break;
                  case DOWNLOAD_ERROR:
                    titleResId = R.string.cc_pt_download_error;
                    break;
                  default:
                    titleResId = R.string.cc_pt_general_error;
                }
                showFail(getString(titleResId));

                if (error.getCanRetry()) {
                  retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // The sink comes from a reference held by the error and may be gone by the
                      // time of the click. If it is there, the error's retry parameter is pushed
                      // into it.
                      io.reactivex.subjects.Subject retrySink =
                          (io.reactivex.subjects.Subject) error.getRetrySinkRef().get();
                      if (retrySink != null) {
                        retrySink.onNext(error.getRetryParam());
                      } else {
                        CoreCourseLogger.logError(this, "cannot retry because retry sink is null");
                      }
                      BehaviorTracker.INSTANCE.reportClick(view);
                    }
                  });
                }
              }
            }));
  }

  private void handleQuit() {
    // After a failure, quitting lowers the resume counter, floored at zero, and exits with no
    // dialog.
    if (failed) {
      int times =
          KeyValueStorage.instance.getInt("key.cc.sp.pt.resume.times");
      KeyValueStorage.instance
          .putInt("key.cc.sp.pt.resume.times", Math.max(times - 1, 0));

      finish();
      return;
    }

    // With no lesson showing, the activity exits at once. If the manager is still in warm-up,
    // finishPtSession first adjusts the repository.
    if (!warmUpMode) {
      if (ptManager != null && ptManager.isWarmUp()) {
        finishPtSession();
      }
      finish();
      return;
    }

    // A warm-up lesson asks for confirmation. Here the negative button is the exit button, and the
    // positive one keeps the user in the test.
    if (ptManager.isWarmUp()) {
      FullAlertDialog.create(activity)
          .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
            @Override
            public boolean onClick(boolean isPositive, View view) {
              if (!isPositive) {
                finishPtSession();
                finish();
              }
              return false;
            }
          })
          .setContentRes(R.string.cc_pt_warm_up_exit_dialog_title)
          .setNegativeRes(R.string.exit)
          .setPositiveRes(R.string.cc_pt_warm_up_exit_dialog_cancel)
          .show();
      return;
    }

    // Read once when the dialog is built. Below 1, the first-quit text and analytics are used; 1
    // or more counts as the second time.
    final int times =
        KeyValueStorage.instance.getInt("key.cc.sp.pt.resume.times", 0);
    FullAlertDialog alertDialog = FullAlertDialog.create(activity)
        .setTitleRes(R.string.cc_pt_quit_dialog_title)
        .setNegativeRes(R.string.cc_pt_quit_dialog_confirm)
        .setPositiveRes(R.string.cc_pt_quit_dialog_cancel)
        .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
          @Override
          public boolean onClick(boolean isPositive, View view) {
            // Analytics need lessonType, so they are skipped when no lesson has been switched to
            // yet.
            boolean isSecondTime = times >= 1;
            if (lessonType != null) {
              if (isPositive) {
                doUmsAction(isSecondTime
                        ? "click_quitpt_2nd_cancel"
                        : "click_quitpt_1st_cancel",
                    new Pair<>("page_name", CCKey.getActivityTag(lessonType)));
              } else {
                doUmsAction(isSecondTime
                        ? "click_quitpt_2nd_confirm"
                        : "click_quitpt_1st_confirm",
                    new Pair<>("page_name", CCKey.getActivityTag(lessonType)));
                doUmsAction("exit_pt");
                DirtyBodyManager.getInstance().triggerSync();
              }
            }

            // Negative confirms the quit. On a second quit, with options loaded and the flag still
            // true, the flag is cleared and the questionnaire is shown instead of finishing. This
            // means it is shown at most once. The questionnaire finishes the activity itself.
            if (!isPositive) {
              if (isSecondTime && shouldShowQuestionnaire()) {
                pause();
                KeyValueStorage.instance.putBoolean(
                    "lm_key_cc_pt_show_questionnaire_when_exit", false);
                showQuestionnaire();
              } else {
                finish();
              }
            }

            return false;
          }
        });

    if (times < 1) {
      alertDialog.setContentRes(R.string.cc_pt_quit_first_time_tips).show();
    } else {
      alertDialog.setContentRes(R.string.cc_pt_quit_last_time_tips).show();
    }
  }

  private void finishPtSession() {
    ResultRepository repository = ResultRepository.getInstance();
    // Acts only when exactly one resume is left. It drops the count to 0 and marks a free
    // last-chance exit. A count of 2 or 0 is left as it is.
    int resumeTimes = repository.getResumeTimes();
    if (resumeTimes == 1) {
      repository.decrementResumeTimes();
      repository.setLastChanceFreeExit(true);
    }
  }

  private boolean shouldShowQuestionnaire() {
    // Both conditions are needed: not shown before, and the fetch returned at least one option.
    return KeyValueStorage.instance
        .getBoolean("lm_key_cc_pt_show_questionnaire_when_exit", true) &&
        questionnaireOptions.size() > 0;
  }

  private void showQuestionnaire() {
    // Submitting or dismissing both finish the activity. The chosen indexes are logged as the
    // list's string form, e.g. "[0, 2]".
    ExitQuestionnaireDialog.Factory.create(this, questionnaireOptions, new SelectionListener() {
      @Override
      public void onIndexesChanged(List<Integer> indexes) {
        ToastUtil.showResText(PTActivity.this, R.string.thanks_for_your_feedback);

        doUmsAction("click_submit", new Pair<String, Object>("page", "pt_questionnaire"),
            new Pair<String, Object>("category", "cc"),
            new Pair<String, Object>("options", indexes.toString()));

        finish();
      }

      @Override
      public void onDismissed() {
        doUmsAction("click_exit", new Pair<String, Object>("page", "pt_questionnaire"),
            new Pair<String, Object>("category", "cc"));
        finish();
      }
    }).show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pt;
  }

  private void showLoading() {
    transitionLayout.setVisibility(View.VISIBLE);
    loadingPtLayout.setVisibility(View.VISIBLE);
    loadingTv.setVisibility(View.VISIBLE);
  }

  private void hideLoadingPt() {
    loadingPtLayout.setVisibility(View.GONE);
  }

  private void showDownloading() {
    transitionLayout.setVisibility(View.VISIBLE);

    downloadingPtLayout.setVisibility(View.VISIBLE);
    downloadingLayout.setVisibility(View.VISIBLE);
  }

  private void hideDownloading() {
    downloadingPtLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.GONE);
    downloadingLayout.setVisibility(View.GONE);
  }

  private void hideLessonViews() {
    progressLayout.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);

    // Also removes the current fragment, so any overlay shown over the lesson ends the lesson
    // view.
    removeFragment();
    contentLayout.setVisibility(View.GONE);
  }

  private void hideRetryLayout() {
    retryLayout.setVisibility(View.GONE);
  }

  private void showRetryLayout() {
    downloadingPtLayout.setVisibility(View.VISIBLE);
    retryLayout.setVisibility(View.VISIBLE);
  }

  public void showPreparing(String text, float percentage) {
    // Any new progress message cancels the failed state, so quitting goes back to the dialog flow.
    failed = false;

    hideLessonViews();

    // Checked before showLoading makes the overlay visible, so the 200 ms fade runs only when the
    // overlay appears, not on each update.
    if (transitionLayout.getVisibility() != View.VISIBLE) {
      AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
      anim.setDuration(200);
      transitionLayout.startAnimation(anim);
    }
    // Hides the download and retry panels so only the loading panel shows inside the overlay.
    hideDownloading();
    showLoading();
    loadingTv
        .setText(text == null ? getString(R.string.cc_pt_downloading_no_connection)
            : text);
    loadingProgressBar.setSmoothPercent(percentage);
  }

  public void showDownloadProgress(String text, float percentage) {
    failed = false;

    hideLessonViews();
    // Hides the loading and retry panels so only the download panel shows, with its own text and
    // bar.
    hideLoadingPt();

    hideRetryLayout();
    showDownloading();

    progressTv.setText(text == null ?
        getString(R.string.cc_pt_downloading_no_connection) : text);
    progressBar2.setSmoothPercent(percentage);
  }

  public void showDownloadWithTip(String text, float percentage, String tipString) {
    showDownloadProgress(text, percentage);
    // The tip may be null, for example for a part other than 1 to 3 outside warm-up.
    tipTv.setText(tipString);
  }

  public void showFail(final String message) {
    CoreCourseLogger
        .logInfo(this, "cc[showFail] mPaused:%B", mPaused);

    // While paused, the failure screen waits for resume. failed stays unchanged until then.
    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          showFail(message);
        }
      };
      return;
    }

    // From here, quitting skips the dialogs, and pausing finishes the activity after a second.
    failed = true;

    hideLessonViews();
    hideLoadingPt();

    hideDownloading();
    showRetryLayout();

    CoreCourseLogger
        .logError(this, "download failed: %s", message);
  }

  @Override
  public String getActivityId() {
    // Reads the resource id of the manager's current activity.
    return ptManager.getCurrentActivity().getActivity().getResourceId();
  }

  @Override
  public void onLessonSwitch(LessonType lessonType, int serial) {
    // Switching and starting send the same message to the current fragment.
    currentFragment.sendEmptyMessage(42802);
  }

  @Override
  public void onLessonStart() {
    currentFragment.sendEmptyMessage(42802);
  }

  @Override
  public int getContainerId() {
    return R.id.content_layout;
  }

  @Override
  public int getTotalBlockCount() {
    // A fixed zero, with no block count for this flow.
    return 0;
  }

  @Override
  public void goComprehension() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null checks cover a destroy before setup finished.
    if (serviceManager != null) {
      serviceManager.onDestroy();
    }
    EventBus.getEventPool().removeListener("event.CrashEvent", crashCallback);
    LMPhoneStateReceiver.removePhoneStateListener(phoneStateCallback);
    if (ptManager != null) {
      ptManager.dispose();
    }

    // Clears the instance published in bindPtStreams.
    PlacementTestManager.Companion.setInstance(null);
  }

  @Override
  protected void onLifecyclePause() {
    super.onLifecyclePause();

    pause();
  }

  private void pause() {
    // Set first so that any screen change triggered from here on is deferred.
    mPaused = true;

    serviceManager.onPause();
    // status 1: a call is in progress
    if (ptManager.isActivityChanged() && ptStatus == 1) {
      // The countdown stops and the restore waits for resume, which replays the current lesson.
      stopCountDown();
      pendingRestore = true;
    } else if (!isFinishing() && failed) {
      // A failed, paused screen stops its countdown and finishes one second later, unless it is
      // already finishing.
      stopCountDown();
      new Handler()
          .postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 1000);
    }
    // Holds the runnables of onCountDownFinish until resume.
    delayedTasks.pause();
  }

  @Override
  public void onLifecycleResume() {
    super.onLifecycleResume();

    resume();
  }

  private void resume() {
    mPaused = false;

    serviceManager.onResume();
    // A pending restore is tried at once. If it cannot run, for example because a call is still
    // going, pendingRetry lets the next phone state event retry it.
    if (pendingRestore && resumeWarmUpIfNeeded()) {
      pendingRetry = false;
    } else if (pendingRestore) {
      pendingRetry = true;
    }
    pendingRestore = false; // 不论是否恢复成功，都得重置
    // Resumes the timeout runnables held during the pause.
    delayedTasks.resume();
    CoreCourseLogger.logInfo(this,
        "cc[safeOnResume] mPausedRunnable is null:%B", pendingRunnable == null);
    // run the action that was deferred while paused
    if (pendingRunnable != null) {
      // Runs after mPaused is false, so the replayed call does not defer itself again. The slot is
      // cleared afterwards.
      pendingRunnable.run();
      pendingRunnable = null;
    }
  }

  private boolean resumeWarmUpIfNeeded() {
    // Skipped during a call (state 1), or any state other than 0 or 2.
    if (ptStatus != 0 && ptStatus != 2) {
      return false;
    }

    // A deferred screen change wins. resume runs it right after this check, and a restore would
    // fight it.
    if (pendingRunnable != null) {
      return false;
    }

    // Only a lesson that was showing can be replayed, and lessonType holds the last one.
    if (!warmUpMode) {
      return false;
    }

    // Rebuilds the progress bar and switches to the same lesson again, restarting it.
    restoreAndSwitchLesson(lessonType);

    pendingRetry = false; // don't check this again

    return true;
  }

  public void showCountDown(final LessonType type, final int part) {
    CoreCourseLogger.logInfo(this, "cc[countDownAnim] mPaused:%B", mPaused);
    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          showCountDown(type, part);
        }
      };
      return;
    }

    // The content area must be visible and old fragments gone before the transition plays over it.
    contentLayout.setVisibility(View.VISIBLE);
    transitionLayout.setVisibility(View.GONE);
    removeFragment();
    runCountDown(type, part);
  }

  private void runCountDown(final LessonType type, final int part) {
    // When the animation ends, the lesson is switched unless the activity is finishing.
    TransitionBuilder.create(this, part)
        .setOnAnimationEndListener(new TransitionBuilder.TransitionEndListener() {
          @Override
          public void onAnimationEnd() {
            if (!isFinishing()) {
              restoreAndSwitchLesson(type);
            }
          }
        })
        .setOnCloseListener(new TransitionBuilder.TransitionDoneListener() {
          @Override
          public void onClose() {
            // The close button asks, with a dialog that cannot be cancelled. Positive ends the
            // session, marks the countdown in the repository and finishes. Negative replays the
            // transition from the start.
            FullAlertDialog alertDialog = FullAlertDialog.create(PTActivity.this)
                .setTitleRes(R.string.cc_pt_warm_up_exit_dialog_title)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                  @Override
                  public boolean onClick(boolean isPositive, View view) {
                    if (isPositive) {
                      finishPtSession();
                      ResultRepository.getInstance().setCountDown(true);
                      finish();
                    } else {
                      runCountDown(type, part);
                    }
                    return false;
                  }
                });
            alertDialog.setCancelable(false);
            alertDialog.show();
          }
        })
        .setCloseButtonVisible(true)
        .show();
  }

  @Override
  public void onCountDownFinish() {
    // Timeouts apply only to lesson fragments. Intermission and enter screens ignore them.
    if (!(currentFragment instanceof BaseCourseFragment)) {
      return;
    }

    // Posted on the pausable handler, so a timeout that fires while paused is handled only after
    // resume.
    delayedTasks.post(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }
        playAudioEffect(7, new Runnable() {
          @Override
          public void run() {
            // Checked again after the sound, because the activity or fragment may have changed
            // while it played.
            if (isFinishing() || !(currentFragment instanceof BaseCourseFragment)) {
              return;
            }

            BaseCourseFragment baseFragment = (BaseCourseFragment) currentFragment;
            baseFragment.setTimeOut(true);
            baseFragment.stopAnswerTimer();
            // The event goes out first. If a listener marks it timed out, that listener handles
            // the timeout and nothing is sent to the manager here.
            PtTimeoutEvent event = new PtTimeoutEvent();
            EventBus.getEventPool().post(event);
            if (event.isTimedOut()) {
              CoreCourseLogger.logInfo(PTActivity.class, "consume time out, so pass time out");
              return;
            }
            // Same order as the debug buttons: stop the countdown, notify the fragment, send the
            // answer, then request the next activity.
            stopCountDown();

            notifyCurrentFragment();
            ptManager.getUserAnswers()
                .onNext(PtResultsKt.timeoutResult(ptManager.getCurrentActivity()));
            ptManager.getActivityDoneRequests().onNext(Unit.INSTANCE);
          }
        });
      }
    });
  }

  @Override
  public void switchToLesson(final LessonType lessonType) {
    // Lesson mode is set before the base switch so the progress and debug views show. lessonType
    // is kept so a restore can replay it.
    setWarmUpMode(true);
    this.lessonType = lessonType;
    super.switchToLesson(lessonType);
    prepareCountDown(lessonType);
  }

  public void restoreAndSwitchLesson(final LessonType type) {
    CoreCourseLogger.logInfo(this, "cc[restoreProgressAndSwitchLesson] mPaused:%B",
        mPaused);
    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          restoreAndSwitchLesson(type);
        }
      };
      return;
    }

    // Warm-up progress is counted within the part: for example, index 2 of 4 activities. Otherwise
    // it is out of a fixed 25 steps.
    if (ptManager.isWarmUp()) {
      initProgressForPart();
    } else {
      initProgressNew();

      // Index 0 marks the first activity of a part. Part 1 also logs the start of the first
      // activity.
      if (ptManager.getPtPartIndex() == 0) {
        String part = String.valueOf(ptManager.getPtPart());
        doUmsAction("start_pt_part",
            new Pair<>("part", part));
        if (ptManager.getPtPart() == 1) {
          doUmsAction("start_first_pt_activity");
        }
      }
    }

    switchToLesson(type);
  }

  public void enterFragment(final boolean enterFlag) {
    CoreCourseLogger.logInfo(this, "cc[goEnterFragment] mPaused:%B", mPaused);

    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          enterFragment(enterFlag);
        }
      };
      return;
    }
    // Leaves lesson mode, which hides the overlay and cancels the countdown before the enter
    // fragment is shown.
    setWarmUpMode(false);

    progressLayout.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);

    // enterFlag is true after warm-up or a skip, and false for a prelude.
    currentFragment = PtEnterFragment.newInstance(enterFlag, chancesLeft);
    showFragment();
  }

  public void enterRestFragment(final int part) {
    CoreCourseLogger.logInfo(this, "cc[goRestFragment] mPaused", mPaused);

    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          enterRestFragment(part);
        }
      };
      return;
    }
    setWarmUpMode(false);

    // Shows the rest screen for the part that just ended.
    currentFragment = PartRestFragment.newInstance(part);
    showFragment();
  }

  public void goResult(final PTResultEntityModel result, final PTNextActionEntityModel nextAction) {
    CoreCourseLogger.logInfo(this, "cc[goResultFragment] mPaused", mPaused);
    if (mPaused) {
      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          goResult(result, nextAction);
        }
      };
      return;
    }

    // Opens the result screen with the manager's result and next action. The exit animation is set
    // before this activity finishes.
    PTResultActivity.start(this, result, nextAction);
    overridePendingTransition(0, R.anim.cc_fragment_exit);
    finish();
  }

  public void showReadyFragment() {
    setWarmUpMode(false);

    currentFragment = MicTestWarmupFragment.newInstance();
    showFragment();
  }

  public void showWarmUpFragment() {
    setWarmUpMode(false);

    currentFragment = PtWarmupEndFragment.newInstance();
    showFragment();
  }

  public void showTransitionFragment() {
    setWarmUpMode(false);

    currentFragment = MicTestFragment.newInstance();
    showFragment();
  }

  private void setWarmUpMode(boolean mode) {
    // Both modes show the content area and hide the overlay.
    contentLayout.setVisibility(View.VISIBLE);
    transitionLayout.setVisibility(View.GONE);
    warmUpMode = mode;

    // Lesson mode shows the countdown and progress bar, and the debug buttons if their flag is
    // set. Other modes cancel the countdown, go full screen and hide the debug buttons.
    if (warmUpMode) {
      progressLayout.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      refreshProgressBar();
      refreshSuperLayout();
    } else {
      progressLayout.cancel();
      progressBar.setVisibility(View.GONE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      findViewById(R.id.layout_super).setVisibility(View.GONE);
    }
  }

  public void onClickSuperRight(View view) {
    // Sends a passing score, 100 of 100, for the current activity. The steps match a timeout:
    // stop, notify, answer, then done.
    stopCountDown();
    notifyCurrentFragment();
    ptManager.getUserAnswers().onNext(
        PtResultsKt
            .scoreResult(ptManager.getCurrentActivity(), ptManager.getLessonType(), 100, 100, true));
    ptManager.getActivityDoneRequests().onNext(Unit.INSTANCE);
  }

  public void onClickSuperFail(View view) {
    // Sends a failing score, 0 of 0, through the same steps as a pass.
    stopCountDown();
    notifyCurrentFragment();
    ptManager.getUserAnswers().onNext(
        PtResultsKt
            .scoreResult(ptManager.getCurrentActivity(), ptManager.getLessonType(), 0, 0, false));
    ptManager.getActivityDoneRequests().onNext(Unit.INSTANCE);
  }

  private void refreshSuperLayout() {
    boolean isFirstFlag = FeatureFlags.isFirstFlag();
    // The debug buttons show only when the feature flag is set.
    findViewById(R.id.layout_super).setVisibility(isFirstFlag ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBackPressed() {
    // Back takes the same quit path as the stop button, without its analytics.
    handleQuit();
  }

  public void initProgressForPart() {
    lessonProgressManager = new LessonProgressTracker();
    // Progress within the current part, measured against the manager's activity list size.
    lessonProgressManager
        .setProgressState(ptManager.getPtPartIndex(),
            ptManager.getActivities().size());

    progressBar.setMax(lessonProgressManager.maxProgress);
    progressBar.setProgress(lessonProgressManager.progress);
  }

  public void initProgressNew() {
    lessonProgressManager = new LessonProgressTracker();
    lessonProgressManager
        .setProgressStateCopy(ptManager.getPtPartIndex(), 25);

    progressBar.setMax(lessonProgressManager.maxProgress);
    progressBar.setProgress(lessonProgressManager.progress);
  }
}
