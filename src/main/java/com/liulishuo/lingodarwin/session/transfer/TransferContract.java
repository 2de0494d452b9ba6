/*
 * Declares the transfer session's contracts: the Presenter fetches data and exposes the activity
 * count and the current activity index, while the View shows each activity, updates progress from
 * 0 to 1, shows a cancellable loading state and hears of completion through a session key.
 */
package com.liulishuo.lingodarwin.session.transfer;

import androidx.annotation.FloatRange;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent;
import com.liulishuo.lingodarwin.session.model.SessionActivityData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TransferContract {

    interface View extends CommonProgressAgent.ProgressListener {
        void showActivity(AgentCenter agent,
                          String activityId,
                          SessionActivityData data);

        void onSessionComplete(String key);

        void updateProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

        void showLoading(Function0<Unit> onCancel);

        void hideLoading();
    }

    interface Presenter {
        void fetchData();

        int getActivityCount();

        int getActivityIndex();
    }
}
