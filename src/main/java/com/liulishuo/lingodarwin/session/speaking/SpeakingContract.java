package com.liulishuo.lingodarwin.session.speaking;

import androidx.annotation.FloatRange;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent;
import com.liulishuo.lingodarwin.session.model.SessionActivityData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Contract between the speaking session screen and its data source.
 */
public interface SpeakingContract {

    interface View extends CommonProgressAgent.View {
        void showActivity(AgentCenter agent,
                          String activityId,
                          SessionActivityData data);

        void showResult();

        void setCompletionListener(Function0<Unit> completionListener);

        /**
         * FloatRange is only a lint check and nothing enforces it at runtime, so callers must keep
         * progress within 0 to 1.
         */
        void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

        void showMessage(String msg);
    }

    /**
     * fetchData returns nothing, so results must reach the View through its callbacks.
     */
    interface DataProvider {
        void fetchData();
    }
}
