/*
 * Pause menu for a running lesson with continue, restart and quit. Each choice logs a UMS action
 * tagged with the page name, activity id and mistake-collection flag, and reports the click to
 * BehaviorTracker. Continue and a confirmed restart post a CCLessonProgressEvent through EventBus;
 * quit dispatches one and then syncs and stops collecting wrong questions. The lesson activity
 * serves both as the UmsActionHost and as the source of the lesson flags.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.view.View;
import android.widget.TextView;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.event.DemotionDismissEvent;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class PauseDialog extends FullWidthDialog {

    private TextView continueText;
    private TextView restartText;
    private TextView quitText;

    private UmsActionHost umsHelper;
    private String activityId;
    private boolean isMistakeCollection;

    /**
     * The activity id and the mistake-collection flag are captured once here. The quit handler,
     * however, asks the activity about real-time upload at click time.
     */
    private PauseDialog(final CCLessonActivity context, int style) {

        super(context, style);

        this.umsHelper = context;
        this.activityId = context.getActivityId();
        this.isMistakeCollection = context.isMistakeCollectionLesson();
        setContentView(R.layout.dialog_lesson_pause);

        bindViews();

        // The back key cannot close the menu, so the user must pick one of the three options.
        setCancelable(false);


        // Presentation and mistake-collection lessons get "save and quit" and are checked first.
        // Support lessons get "exit". Any other lesson keeps the layout's own label.
        if (context.isPresentationLesson() || context.isMistakeCollectionLesson()) {
            quitText.setText(R.string.lesson_pause_dialog_save_and_quit);
        } else if(context.isSupportLesson()){
            quitText.setText(R.string.exit);
        }

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action is logged before the resume event is posted and the dialog dismissed.
                trackAction("click_cc_paused_resume");

                EventBus.getEventPool().post(
                        new CCLessonProgressEvent(CCLessonProgressEvent.Op.resume));

                dismiss();

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        restartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This one map feeds both the route report and the two button handlers of the
                // confirmation dialog.
                final Map<String, String> params = new HashMap<>();
                params.put("category", "cc");
                params.put("page_name", "cc_redo_confirm");

                FullAlertDialog.create(getContext())
                        .setTitleRes(R.string.cc_alert_restart_title)
                        .setContentRes(R.string.cc_alert_restart_content)
                        .setNegativeRes(R.string.cc_alert_restart_negative)
                        .setPositiveRes(R.string.cc_alert_restart_positive)
                        .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                            @Override
                            public boolean onClick(boolean isPositive, View view) {
                                // Positive restarts the lesson and logs click_redo_confirm.
                                // Negative only logs click_continue and leaves the pause menu
                                // open.
                                if (isPositive) {
                                    restartLesson();
                                    UmsTracker.trackAction("click_redo_confirm",
                                            params);
                                } else {
                                    UmsTracker.trackAction("click_continue",
                                            params);
                                }
                                return false;
                            }
                        })
                        .show();
                // Reports the confirmation page as a route as soon as it is shown, reusing the
                // same map values.
                UmsTracker.onRoute((String) params.get("page_name"),
                        (String) params.get("category"));

                trackAction("click_cc_paused_redo");
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        quitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trackAction("click_cc_paused_quit");

                // The demotion-dismiss event is sent only for activities that report a real-time
                // upload.
                if (context.isRealTimeUploaded()) {
                    EventBus.getEventPool().dispatch(new DemotionDismissEvent());
                }

                // Order on quit: the quit event is dispatched, a sync is triggered, the dialog is
                // dismissed, and then wrong-question collection stops.
                EventBus.getEventPool().dispatch(new CCLessonProgressEvent(CCLessonProgressEvent.Op.quit));

                DirtyBodyManager.getInstance().triggerSync();

                dismiss();

                WrongQuestionCollector.getInstance().stopCollecting();

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    /**
     * Used only by the confirmation dialog's positive button. It closes the pause menu after
     * posting the restart event.
     */
    private void restartLesson() {
        EventBus.getEventPool().post(
                new CCLessonProgressEvent(CCLessonProgressEvent.Op.restart));
        dismiss();
    }

    private void trackAction(String action) {
        // The flag is sent as the text "true" or "false", next to the fixed page name
        // "ddp_lesson_paused".
        umsHelper.doUmsAction(action,
                new Pair<>("page_name", "ddp_lesson_paused"),
                new Pair<>("activity_id", activityId),
                new Pair<>("is_mistake_collection", String.valueOf(isMistakeCollection))
        );
    }

    private void bindViews() {
        this.continueText = (TextView) findViewById(R.id.continue_tv);
        this.restartText = (TextView) findViewById(R.id.restart_tv);
        this.quitText = (TextView) findViewById(R.id.quit_tv);
    }

    /**
     * The only way to build the dialog, because the constructor is private. It requires a
     * CCLessonActivity.
     */
    public static PauseDialog create(CCLessonActivity ccLessonActivity) {
        return new PauseDialog(ccLessonActivity, R.style.CC_Dialog_Full_NoBG);
    }

}
