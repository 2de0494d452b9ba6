/*
 * Abstract base for presentation screens hosted by a PresentActivity. initData casts the host
 * activity and builds a sentence scorer, and then registers an AudioUploader and a listener that
 * passes each recording and scoring event on to the abstract hooks subclasses implement. bindViews
 * borrows the player, record and arrow views owned by the activity and wires their clicks to
 * logging, the matching abstract handler and behavior tracking. initData must run before
 * onDestroy, which destroys the lesson lifecycle created there. Helpers show the record area, log
 * record events, add a coin for a passing score, and show the record guide before re-sending a
 * handler message.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.dialog.CCGuideDialog;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.speechscore.AudioUploader;
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta;
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer;
import com.liulishuo.overlord.corecourse.util.CCLessonLifecycle;
import com.liulishuo.overlord.corecourse.util.CommonRecorderLifeCycleObserver;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import kotlin.Pair;

public abstract class BasePresentFragment extends BaseCourseFragment {

    /**
     * The same object as lessonActivity, cast once in initData; bindViews and the helpers below
     * assume initData has already run.
     */
    protected PresentActivity presentActivity;

    protected ImageButton playButton;
    protected ImageButton previousButton;
    protected ImageButton nextButton;
    protected NormalAudioPlayerView originAudioView;

    /**
     * Not assigned in this class; subclasses must set it before markResourceComplete reads its
     * resource id.
     */
    protected PbLesson.PBPreActivity preActivity;
    protected int position;
    protected int currentIndex = 0;

    protected SentenceScorer recorderEngine;
    protected CCLessonLifecycle lessonLifecycle;
    /**
     * Receives the scorer at the end of initRecorder, after both listeners are registered.
     */
    protected CommonRecorderLifeCycleObserver recorderObserver;

    /**
     * Runs from onProcessSuccess, after the listener's own handling.
     */
    protected abstract void onScore(@NonNull ScorerProcessResult scoreInfo);

    protected abstract void onRecordStart();

    protected abstract void onRecordFinish();

    protected abstract void onProcessFinish();

    public abstract void showContent();

    public abstract void onPlayOriginClick2();

    public abstract void onPreviousClick();

    public abstract void onNextClick();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a PresentActivity.
        presentActivity = (PresentActivity) lessonActivity;
        initRecorder();
    }

    private void initRecorder() {
        // The lifecycle must exist first, because the SentenceScorer constructor takes it.
        initLifecycle();
        recorderObserver = new CommonRecorderLifeCycleObserver();
        recorderEngine = new SentenceScorer(lessonActivity, lessonLifecycle, recorderObserver);
        // Added before the hook listener below, so both receive the scorer's events.
        recorderEngine.addListener(new AudioUploader(activity, this));
        recorderEngine.addListener(new ProcessResultListener<SentenceMeta, ScorerProcessResult>() {
            @Override
            public void onRecordStart(@NonNull SentenceMeta request) {
                // Base handling runs before the hook here but after it in onRecordStop; keep both
                // orders.
                super.onRecordStart(request);
                BasePresentFragment.this.onRecordStart();
            }

            @Override
            public void onRecordStop(@NonNull SentenceMeta request, @Nullable Throwable e, long elapsed, String path) {
                onRecordFinish();
                super.onRecordStop(request, e, elapsed, path);
            }

            @Override
            protected void onRecordError(@NonNull SentenceMeta request, @NonNull Throwable err) {
                // A recorder failure is logged and shown as a toast; the base class decides any
                // further handling.
                super.onRecordError(request, err);
                CoreCourseLogger.logException(BasePresentFragment.this, err, "recorder error");
                ToastUtil.showResText(activity, CourseResources.StringRes2.cc_record_error);
            }

            @Override
            public void onProcessResult(@NonNull SentenceMeta sentenceMeta, @Nullable Throwable err, @Nullable ScorerProcessResult resp) {
                super.onProcessResult(sentenceMeta, err, resp);
                // Runs after the base handling whether err or resp is set, so subclasses get
                // onProcessFinish on both success and failure.
                onProcessFinish();
            }

            @Override
            protected void onProcessError(@NonNull SentenceMeta audioEntry, @NonNull Throwable err) {
                super.onProcessError(audioEntry, err);
                CoreCourseLogger.logException(BasePresentFragment.this, err, "present process");
                ToastUtil.showResText(activity, CourseResources.StringRes2.cc_recorder_process_error);
                // After a failed scoring the activity is asked to show its view again.
                presentActivity.showView();
            }

            @Override
            protected void onProcessSuccess(@NonNull SentenceMeta sentenceMeta, @NonNull ScorerProcessResult resp) {
                super.onProcessSuccess(sentenceMeta, resp);
                onScore(resp);
            }
        });
        recorderObserver.setRecorder(recorderEngine);
    }

    private void initLifecycle() {
        lessonLifecycle = new CCLessonLifecycle();
        // Paired with lessonLifecycle.onDestroy in this fragment's onDestroy.
        lessonLifecycle.onCreate();
        CoreCourseLogger.logInfo(this, "init recorder lifecycle with CCLessonLifecycle");
    }

    @Override
    public void bindViews(View rootView) {
        // These views belong to the activity, so setOnClickListener here replaces any listener set
        // earlier on the same views.
        originAudioView = presentActivity.audioPlayerView;
        originAudioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click logs the UMS action, then runs the subclass handler, then reports the
                // click to BehaviorTracker.
                doUmsAction("click_preblock_play_origin");
                onPlayOriginClick2();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        playButton = presentActivity.recordButton;
        previousButton = presentActivity.backArrow;
        nextButton = presentActivity.forwardArrow;

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_preblock_previous");
                onPreviousClick();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_preblock_next");
                onNextClick();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * The operate area is made visible before showContent, and the controls are enabled only after
     * the content is shown.
     */
    protected void showRecordPage() {
        presentActivity.operateArea.setVisibility(View.VISIBLE);
        showContent();
        presentActivity.setControlsEnabled(true);
    }

    protected void logRecordClick(boolean isRecording) {
        // The flag is logged as the text "true" or "false".
        doUmsAction("click_preblock_record", new Pair<>("is_recording", Boolean.toString(isRecording)));
    }

    protected void logRecordEnd(int recordResult) {
        doUmsAction("preblock_record_end", new Pair<>("preblock_record_result", Integer.toString(recordResult)));
    }

    protected void markResourceComplete(int score) {
        // Inclusive threshold: a score of 60 adds a record coin for this resource and 59 does not.
        if (score >= 60) {
            LessonCoinMgr.getInstance().addRecordCoin(preActivity.getResourceId());
        }
    }

    protected void showRecordGuide(final Message msg) {
        // The activity flag and the stored key are both set before the dialog shows, so they are
        // recorded even if the dialog is never dismissed.
        presentActivity.needRecordGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_record_guide", true);

        CCGuideDialog dialog = new CCGuideDialog(activity, CourseResources.StyleRes2.CC_Dialog_Full);
        dialog.setText(CourseResources.StringRes2.cc_presentation_record_guide);
        dialog.init(((PresentActivity) lessonActivity).operateArea);
        // Not cancelable, so the dialog closes only through its own dismissal; the dismiss
        // listener below re-sends msg.
        dialog.setCancelable(false);
        dialog.clearHighlight();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // msg is sent again 400 ms after dismissal. A Message that is still queued or in
                // use cannot be sent again, so callers must pass one that is free.
                sendMessageDelayed(msg, 400);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Relies on initData having created lessonLifecycle; it is destroyed before the base
        // teardown.
        lessonLifecycle.onDestroy();
        super.onDestroy();
    }
}
