/*
 * Declares the speaking session's contracts: the DataProvider's fetchData starts loading, and the
 * View shows each activity through an AgentCenter, tracks progress as a fraction from 0 to 1, and
 * moves to the result screen by key.
 */
package com.liulishuo.lingodarwin.session.speaking;

import androidx.annotation.FloatRange;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent;
import com.liulishuo.lingodarwin.session.model.SessionActivityData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SpeakingContract {

    interface View extends CommonProgressAgent.ProgressListener {
        void showActivity(AgentCenter agent,
                          String activityId,
                          SessionActivityData data);

        void navigateToResult(String key);

        void updateProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

        /**
         * retry is a Kotlin no-argument callback returning Unit, handed over so the view can start
         * the load again.
         */
        void showLoadFailed(Function0<Unit> retry);

        void onLoadCompleted();
    }

    interface DataProvider {
        void fetchData();
    }
}
