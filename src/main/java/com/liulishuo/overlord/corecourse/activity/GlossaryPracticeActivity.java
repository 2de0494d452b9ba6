/*
 * Runs a vocabulary practice session: it downloads the definition and translation audios passed in
 * the intent, shows one GlossaryPracticeFragment per audio in order while advancing a progress
 * bar, and after the last one asks the presenter to upload the collected performance events.
 * loadData2 reads the extras and builds the presenter and player. initView binds the views and
 * calls prepareResources, whose download completion (or absence of downloads) calls showNextAudio.
 * Fragments report events through addPerformanceEvent, and the presenter answers through
 * setPerformanceFlags, which either plays a completion animation and finishes with RESULT_OK or
 * shows a retry layout. Back presses and lifecycle pauses open a pause dialog and pause the
 * current fragment.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.media.CouchPlayer;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.contract.PerformanceContract;
import com.liulishuo.overlord.corecourse.dialog.DownloadDialog;
import com.liulishuo.overlord.corecourse.dialog.GlossaryPauseDialog;
import com.liulishuo.overlord.corecourse.fragment.GlossaryPracticeFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CCAudio;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.RotationAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel;
import com.liulishuo.overlord.corecourse.presenter.GlossaryPracticePresenter;
import com.liulishuo.overlord.corecourse.util.AudioPlayQueue;
import com.liulishuo.overlord.corecourse.util.PauseResumeListener;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.vpmodel.GlossaryPracticeActivityModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class GlossaryPracticeActivity extends BaseLMFragmentActivity implements PerformanceContract.GlossaryPracticeView {
    /**
     * Recreated on each back press while no pause dialog is showing; every instance gets
     * pauseAction as its resume listener.
     */
    public GlossaryPauseDialog pauseDialog;
    //需要引导
    private boolean needGuide = true;
    /**
     * Index of the next audio to show; showNextAudio reads it and then increments it, so after
     * audio 0 is shown it is 1, which is also the progress bar value.
     */
    private int mProgress = 0;
    /**
     * Read from the intent extras; initView and prepareResources dereference it, so the extra must
     * be present.
     */
    private ArrayList<CCAudio> definitionAudios;
    /**
     * Fragment for the current audio; replaced by a new instance for each audio and removed after
     * the last one.
     */
    private GlossaryPracticeFragment audioFragment;

    private ViewGroup completedLayout;
    private ImageView completedImage;

    private ProgressBar progressBar;

    private ViewGroup uploadFailedLayout;
    private TextView retryTextView;

    private View closeButton;

    /**
     * Shared by every pause dialog created in onBackPressed as its resume listener.
     */
    public final PauseResumeListener pauseAction = new PauseResumeListener();
    private MediaPlayer2 player;
    /**
     * Set to true only by onPracticeFinished; finishWithResult turns it into RESULT_OK, otherwise
     * RESULT_CANCELED.
     */
    private boolean finishPractice = false;

    /**
     * Drives the completion animations; all of its springs are destroyed in onDestroy.
     */
    private SpringSystem springSystem;

    private PerformanceContract.GlossaryPracticePresenterContract
            presenter;

    private AudioPlayQueue releasableHelper;

    private String glossaryId;
    private String definitionId;
    private String variationId;
    private String glossaryWord;

    /**
     * These three flags hold the last values reported by setPerformanceFlags, all false until the
     * first report, and are passed back to loadPerformance on every upload attempt.
     */
    private boolean audioPlayed;
    private boolean newEventsUploaded;
    private boolean definitionSaved;

    /**
     * Created lazily by the first addPerformanceEvent; while it is null, uploadEventsAndDefinition
     * treats the session as invalid.
     */
    private PerformanceEventsModel performanceEvents;

    private DownloadDialog progressDialog;

    /**
     * Number of download tasks queued by the latest prepareResources call; the download counts as
     * complete when downloadedCount reaches it.
     */
    private int downloadCount;
    /**
     * Reset to zero at the start of each prepareResources call and incremented once per completed
     * task.
     */
    private int downloadedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_glossary_practice;
    }

    @Override
    public int getWindowBackgroundColorRes() {
        return R.color.cc_dark_100;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below API 23 the window is also made full screen; from 23 on only keep-screen-on is
        // added.
        if (Build.VERSION.SDK_INT < 23) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.setupView(savedInstanceState);
    }

    @Override
    protected void loadData2(@Nullable Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // Extras are read by fixed keys; any missing string extra stays null, which later fails
        // the checks in uploadEventsAndDefinition.
        glossaryId = getIntent().getStringExtra("glossary_id");
        definitionId = getIntent().getStringExtra("definition_id");
        definitionAudios = getIntent().getParcelableArrayListExtra("glossary_definition_audios");
        variationId = getIntent().getStringExtra("variation_id");
        glossaryWord = getIntent().getStringExtra("glossary_word");

        // The presenter is given this activity as its view, so its results come back through
        // setPerformanceFlags and showPerformance.
        presenter = new GlossaryPracticePresenter(this, new GlossaryPracticeActivityModel());
        player = new CouchPlayer(this, "glossary practice");
        // Registering the player as a lifecycle observer lets it follow this activity's lifecycle
        // without explicit calls here.
        getLifecycle().addObserver(player);
    }

    @Override
    protected void initView() {
        super.initView();
        completedLayout = (ViewGroup) findViewById(R.id.completed_layout);
        completedImage = (ImageView) findViewById(R.id.completed_image);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        uploadFailedLayout = (ViewGroup) findViewById(R.id.upload_failed_layout);
        retryTextView = (TextView) findViewById(R.id.retry_tv);

        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击关闭，弹出对话框提示用户
                onBackPressed();
            }
        });

        // Released in onDestroy.
        releasableHelper = new AudioPlayQueue(this);

        springSystem = SpringSystem.create();

        // One progress step per audio, so with 3 audios the bar runs from 1 to 3 as showNextAudio
        // advances.
        progressBar.setMax(definitionAudios.size());
        ScreenHelper.applyStatusBarPadding(this, 0, progressBar);

        // Must run after the views and the progress bar max are set, because the no-download path
        // calls showNextAudio immediately.
        prepareResources();

        initUmsContext("cc", "cc_vocab_practice");
    }

    /**
     * Does nothing before the first fragment exists or once it is detached; resumeFragment follows
     * the same rule.
     */
    public void pauseFragment() {
        if (audioFragment != null && !audioFragment.isDetached()) {
            audioFragment.pause();
        }
    }

    public void resumeFragment() {
        if (audioFragment != null && !audioFragment.isDetached()) {
            audioFragment.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns early while a dialog is already showing, so repeated presses never stack
        // dialogs; a back press never finishes the activity directly.
        if (pauseDialog != null && pauseDialog.isShowing()) {
            return;
        }

        pauseDialog = GlossaryPauseDialog.Companion.create(this);
        pauseDialog.setResumeListener(pauseAction);
        pauseDialog.show();

        doUmsAction("show_pause_dialog");

        pauseFragment();
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        // Leaving the screen without finishing, for example moving to the background, opens the
        // pause dialog just as a back press would.
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    /**
     * Finishes right away only after events were uploaded; otherwise it defers to the presenter's
     * onPerformanceOpen.
     */
    public void exit() {
        CoreCourseLogger.logWarn(this, "exit newEventsUploaded:%s finishPractice:%s", newEventsUploaded, finishPractice);
        if (newEventsUploaded) {
            finishWithResult();
        } else {
            presenter.onPerformanceOpen(activity);
        }
    }

    private void finishWithResult() {
        if (finishPractice) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Each audio adds up to two tasks: its audio file, saved to BASE_DIR plus fileName when url is
     * non-empty, and its translation, saved to BASE_DIR plus translation when translationSource is
     * non-empty. For example, 3 audios that each have both produce 6 tasks. Retries call this
     * method again, rebuilding the whole list and resetting the completed count.
     */
    private void prepareResources() {
        downloadedCount = 0;
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0, size = definitionAudios.size(); i < size; i++) {
            CCAudio audio = definitionAudios.get(i);
            String destFilePath = PicturePathResolver.BASE_DIR + audio.fileName;
            String url = audio.url;
            if (!TextUtils.isEmpty(url)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(destFilePath);
                tasks.add(task);
            }

            String destTranslationPath = PicturePathResolver.BASE_DIR + audio.translation;
            String translationSource = audio.translationSource;
            if (!TextUtils.isEmpty(translationSource)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(translationSource)
                        .setPath(destTranslationPath);
                tasks.add(task);
            }
        }
        downloadCount = tasks.size();
        if (downloadCount > 0) { // need to download them
            // The dialog and its listener are created once and reused by later retries.
            if (progressDialog == null) {
                progressDialog = DownloadDialog.create(activity).setListener(new DownloadDialog.DownloadDialogListener() {
                    @Override
                    public void onDialogStop() {
                        // Stopping pauses all downloads and finishes the activity unless every
                        // task had already completed.
                        FileDownloader.getImpl().pauseAll();
                        if (!isDownloadComplete()) {
                            finish();
                        }
                    }

                    @Override
                    public void onRetryClick() {
                        prepareResources();
                    }
                });
            }
            // Progress restarts from zero because downloadedCount was just reset.
            progressDialog.setProgress(0, false);
            progressDialog.show();
            // The tasks run together and each is retried automatically once; progress callbacks
            // are disabled, so only completions move the dialog's progress.
            new com.liulishuo.filedownloader.FileDownloadQueueSet(new FileDownloadSampleListener() {
                @Override
                protected void completed(BaseDownloadTask task) {
                    super.completed(task);
                    onAudioDownloaded(progressDialog, task);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    CoreCourseLogger.logException(GlossaryPracticeActivity.this, e, "download resource: %s", task.getUrl());
                    // Any task that still fails switches the dialog to its retry state; retrying
                    // restarts all tasks.
                    progressDialog.showRetry();
                }
            }).disableCallbackProgressTimes()
                    .setAutoRetryTimes(1)
                    .downloadTogether(tasks).start();
        } else {
            // With nothing to download the first audio is shown at once, skipping the dialog and
            // the view changes made in onAudioDownloaded.
            showNextAudio();
        }
    }

    private boolean isDownloadComplete() {
        // With zero tasks both counts are 0, so this is true.
        return downloadedCount == downloadCount;
    }

    private void showUploadFailed() {
        uploadFailedLayout.setVisibility(View.VISIBLE);
        // The listener is reattached each time; a retry hides the layout and runs the same
        // validation and upload again.
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFailedLayout.setVisibility(View.GONE);
                uploadEventsAndDefinition();
            }
        });
    }

    private void onAudioDownloaded(final DownloadDialog dialog, BaseDownloadTask task) {
        downloadedCount++;
        CoreCourseLogger.logInfo(this, "download increase progress: %d  count: %d  %d %s", mProgress, downloadCount, task.getStatus(), task);
        // The fraction completed, for example 3 of 6 tasks gives 0.5.
        dialog.setProgress((float) downloadedCount / downloadCount, false);
        if (isDownloadComplete()) {
            // After the last completion, waits 300 ms before dismissing the dialog and showing the
            // first audio.
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // The progress bar is shown only when there are at least 2 audios.
                    if (progressBar.getMax() >= 2) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    closeButton.setVisibility(View.VISIBLE);
                    // Adjust the top area paddings
                    if (progressBar.getVisibility() == View.GONE) {
                        ScreenHelper.applyStatusBarPadding(GlossaryPracticeActivity.this, 0, closeButton);
                    }
                    showNextAudio();
                }
            }, 300);
        }
    }

    public int getContentLayoutId() {
        return R.id.content_layout;
    }

    public void showAudioFragment() {
        // Skips the transaction once the activity is finishing; otherwise, commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        if (isFinishing()) {
            CoreCourseLogger.logMessage(this, "want to go fragment but is finishing currently.");
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.cc_fragment_exit);
        if (audioFragment != null) {
            transaction.replace(getContentLayoutId(), audioFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public MediaPlayer2 getPlayer() {
        return player;
    }

    public void showNextAudio() {
        // With 3 audios, calls one to three show audios 0 to 2 and set the bar to 1, 2 and 3; the
        // fourth call removes the last fragment and starts the upload.
        if (mProgress < definitionAudios.size()) {
            audioFragment = GlossaryPracticeFragment.newInstance(this, definitionAudios.get(mProgress));
            progressBar.setProgress(++mProgress);
            showAudioFragment();
        } else {
            if (audioFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(audioFragment).commitAllowingStateLoss();
            }
            uploadEventsAndDefinition();
        }
    }

    private void uploadEventsAndDefinition() {
        // Uploading needs performance events, a glossary id and a definition id; any one missing
        // shows the retry layout instead of calling the presenter.
        boolean valid = true;
        if (performanceEvents == null) {
            CoreCourseLogger.logMessage(this, "uploadEventsAndDefinition performanceEvents is null, practice audio size:%s", definitionAudios.size());
            valid = false;
        }
        if (glossaryId == null) {
            CoreCourseLogger.logMessage(this, "uploadEventsAndDefinition glossary id is null");
            valid = false;
        }
        if (definitionId == null) {
            CoreCourseLogger.logMessage(this, "uploadEventsAndDefinition definition id is null");
            valid = false;
        }
        if (valid) {
            // Passes the flags from the previous attempt, which are all false on the first
            // attempt.
            presenter.loadPerformance(activity, audioPlayed, newEventsUploaded, definitionSaved);
        } else {
            showUploadFailed();
        }
    }

    public void playCompletionAnimation() {
        // Show the completed layout and image with fading, rotation and scaling animations
        AlphaAnimator.create(springSystem)
                .startSpring(500, 60, 0f)
                .setTargets(completedLayout)
                .setRestThreshold(0.00f)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        completedLayout.setVisibility(View.VISIBLE);
                    }
                })
                .setDelay(600)
                .animateTo(1f);

        RotationAnimation.create(springSystem)
                .enableRotationY()
                .setTargets(completedImage)
                .setDelay(500)
                .startSpring(500, 60, 0f)
                .setRestThreshold(-360f)
                .animateTo(0f);

        ScaleAnimator.create(springSystem)
                .setTargets(completedImage)
                .setDelay(500)
                .startSpring(500, 60, 0f)
                .setRestThreshold(0.1f)
                .animateTo(1f);
    }

    /**
     * Starts the practice for a result.
     *
     * @param activity the activity that starts the practice
     * @param bundle   extras for the practice
     */
    public static void launch(BaseLMFragmentActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, GlossaryPracticeActivity.class);
        intent.putExtras(bundle);
        // Started for a result with request code 1; the result is RESULT_OK or RESULT_CANCELED
        // from finishWithResult, or whatever the base class sets.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * should display how to practice guide
     *
     * @return boolean
     */
    public boolean getNeedGuide() {
        // Starts as true until setNeedGuide changes it.
        return needGuide;
    }

    /**
     * set need guide
     *
     * @param need need or not
     */
    public void setNeedGuide(boolean need) {
        this.needGuide = need;
    }

    public void addPerformanceEvent(PerformanceEventsModel.Event event) {
        // The first event creates the model and stamps it with the variation id, definition id and
        // word from the intent; later events are only appended.
        if (performanceEvents == null) {
            performanceEvents = new PerformanceEventsModel();
            performanceEvents.variationId = variationId;
            performanceEvents.definitionId = definitionId;
            performanceEvents.glossary = glossaryWord;
        }
        performanceEvents.addEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Releases the audio queue and destroys any remaining springs before detaching the
        // presenter, and only then calls the superclass.
        if (releasableHelper != null) {
            releasableHelper.release();
        }

        if (springSystem != null && springSystem.getAllSprings() != null && springSystem.getAllSprings().size() > 0) {
            for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()) {
                spring.destroy();
            }
        }
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public PerformanceEventsModel getPerformanceEvents() {
        return performanceEvents;
    }

    @Override
    public String getPerformanceTitle() {
        // The presenter sees the definition id as the title and, below, the glossary id as the
        // subtitle.
        return definitionId;
    }

    @Override
    public String getPerformanceSubtitle() {
        return glossaryId;
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }

    @Override
    public void setPerformanceFlags(boolean audioPlayed, boolean newEventsUploaded, boolean definitionSaved) {
        this.audioPlayed = audioPlayed;
        this.newEventsUploaded = newEventsUploaded;
        this.definitionSaved = definitionSaved;

        // The practice counts as finished only when all three flags are true; any false flag leads
        // to the retry layout.
        if (audioPlayed && newEventsUploaded && definitionSaved) {
            onPracticeFinished();
        } else {
            onPracticeIncomplete();
        }
    }

    private void onPracticeIncomplete() {
        // The flag is cleared, so an exit after a failed report returns RESULT_CANCELED.
        finishPractice = false;
        showUploadFailed();
    }

    private void onPracticeFinished() {
        doUmsAction("practice_finished", new Pair<String, String>("def_id", definitionId));
        playCompletionAnimation();
        // Set before the delayed finish, so the result is RESULT_OK; the 2500 ms delay gives the
        // completion animation time to play.
        finishPractice = true;
        completedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult();
            }
        }, 2500);
    }

    @Override
    public void showPerformance() {
        // Finishes with whatever result finishPractice currently selects.
        finishWithResult();
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }
}
