package com.liulishuo.lingodarwin.pt.exercise;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;
import com.liulishuo.lingodarwin.dispatch.CCDispatch;
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData;
import com.liulishuo.lingodarwin.pt.model.PTDetainModel;
import com.liulishuo.lingodarwin.pt.model.PTResultEntityModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PTExerciseContract {

    interface View extends CCDispatch {
        /**
         * The asset download's progress: its text, the assets done and their total.
         */
        void showProgress(int textRes, int current, int total);

        /** The download view with its text and an empty bar (a request or download starting). */
        void showDownloading(int textRes);

        /** The download view's error text with its retry, which runs retryCallback. */
        void showDownloadErrorRes(int textRes, Runnable retryCallback);

        /** The test's progress bar: current of total. */
        void updateProgress(int current, int total);

        /** Runs callback after delayTime seconds (none when zero or less). */
        void delayThen(int delayTime, Runnable callback);

        /** The warm-up's skip button, while its activities play. */
        void showSkipWarmUp();

        void loadActivity(AgentCenter agent, ActivityData activityData);

        /**
         * Shows the activity after delayTime, then calls callback.
         */
        void showActivity(ActivityData activityData, int delayTime, Runnable callback);

        void showDetain(PTDetainModel detainModel, int partIndex, Function0<Unit> close, Function0<Unit> resume);

        void showResult(PTResultEntityModel resultModel, boolean isPtEnd);

        void showQuitDialog(Function0<Unit> confirm, Function0<Unit> cancel);

        void showConfirm(boolean flag, Function0<Unit> confirm, Function0<Unit> cancel);

        void doWhenReady(Function0<Unit> action);

        void hideLoading();

        void showPartEnd();

        void showWarmUpEnd();

        void hideRest();

        boolean isInPart();

        boolean isInWarmUp();

        void resetWarmUp();

        void doBeforeFinish();

        void showPart(int part, Runnable callback);

        void showPartRest(int part, Runnable callback);

        void setPaused(boolean paused);

        /**
         * params may be null when the default argument is used.
         */
        void doAction(String action, Map<String, ? extends Object> params);

        void showHint(int textRes);

        final class DefaultImpls {
            // Fills in the omitted params argument of doAction.
            public static void doAction$default(View view, String action, Map params, int mask, Object handler) {
                // A non-null handler always throws, so this path supports only direct calls.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doAction");
                }
                // Bit 2 of mask marks params as omitted. For example, mask 2 passes null and mask
                // 0 passes params through.
                view.doAction(action, (mask & 2) != 0 ? (Map) null : params);
            }
        }
    }
}
