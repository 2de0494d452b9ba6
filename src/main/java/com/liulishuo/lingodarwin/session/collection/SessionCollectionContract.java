/*
 * Declares the contract between a collection controller and its view. The controller fetches data
 * and is paused and resumed. The view shows prompts, scores, rejoinders, corrections and loading
 * states, starts chains, plays activities and also receives progress callbacks. DefaultImpls lets
 * callers invoke showCompDialog with isCN left out, turning a bitmask of omitted arguments into
 * the default value.
 */
package com.liulishuo.lingodarwin.session.collection;

import androidx.annotation.FloatRange;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage;
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent;
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData;
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem;
import com.liulishuo.lingodarwin.session.activity.SessionData;
import com.liulishuo.lingodarwin.session.model.SessionActivityData;
import com.liulishuo.lingodarwin.session.util.ActivityCollectHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 【Activity 收集】控制器与 View 的契约
 */
public interface SessionCollectionContract {

    interface CollectionController {
        void fetchData();

        void pause();

        void resume();
    }

    /**
     * Extending ProgressListener means every view implementation must also handle the progress
     * callbacks declared in CommonProgressAgent.
     */
    interface CollectionView extends CommonProgressAgent.ProgressListener {

        void dispatchAgentActivity(AgentCenter center, String idleAgentText, SessionActivityData sessionActivityData);

        void startChain(ActivityData activityData, ChainStage chainStage);

        void loadActivity(SessionData activityData, ActivityData original, ActivityCollectHelper.CollectCallback callback);

        void showPrompt(SessionActivityData activityData, String coach, int index);

        void showScore(SessionActivityData activityData, String coach, int score, int index);

        void showRejoinder(SessionActivityData activityData, String coach, List<RejoinderItem> items, int index);

        void showCompDialog(SessionActivityData activityData, String coach, List<RejoinderItem> items, int index, boolean isCN);

        void onActivityTimeout();

        void showCorrection(SessionActivityData activityData, String coach, List<RejoinderItem> items, int index);

        void showLoading();

        void hideLoading();

        void dismissDialog();


        /**
         * The annotation limits alpha to the range 0.0 to 1.0, both ends included.
         */
        void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha);

        void playActivity(ActivityData activityData);

        void onTimeUpdate(String taskId, long time);

        void runOnReady(Function0<Unit> onReady);

        final class DefaultImpls {
            // mask 的 0x10 位表示 isCN 使用默认值 false
            public static void showCompDialog$default(CollectionView view, SessionActivityData activityData, String coach,
                    List items, int index, boolean isCN, int mask, Object handler) {
                // A non-null handler marks a super call, which this default-argument bridge cannot
                // serve, so it throws instead.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showCompDialog");
                }
                // Bits count the parameters from 0x1 for activityData, so isCN, the fifth, is
                // 0x10. For example, mask 0x10 with isCN true still passes false, while mask 0
                // passes isCN through unchanged.
                view.showCompDialog(activityData, coach, items, index, (mask & 0x10) != 0 ? false : isCN);
            }
        }
    }
}
