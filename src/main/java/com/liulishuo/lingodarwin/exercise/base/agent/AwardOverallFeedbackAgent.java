/*
 * Ends an overall-feedback step with a three-stage coin award driven by callbacks. Finishing
 * feedback publishes a coin-change event. The coin-change-done callback then publishes a
 * coin-animation event, and the animation-done callback sends the finish event. Before
 * dispatching, each of the first two stages checks that the overall outcome is a success. If it is
 * not, the stage sends the finish event at once.
 */
package com.liulishuo.lingodarwin.exercise.base.agent;

import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent;
import com.liulishuo.lingodarwin.cccore.event.CoinChangeEvent;
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimEvent;
import com.liulishuo.lingodarwin.cccore.result.Outcome;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats;

public abstract class AwardOverallFeedbackAgent<T> extends OverallFeedbackAgent<T> {
    /**
     * This coin amount is passed unchanged into the coin-change event.
     */
    private final int coinCount;

    public AwardOverallFeedbackAgent(int coinCount) {
        this.coinCount = coinCount;
    }

    @Override
    protected void finishFeedback() {
        publishCoinChange();
    }

    private final void publishCoinChange() {
        AppLogger.log("AwardOverallFeedbackAgent", "coinChange");
        if (isCoinAwardable()) {
            AppLogger.log("AwardOverallFeedbackAgent", "publish coinChange");
            ExerciseStats.getInstance();
            // The event carries the current streak from ExerciseStats, the coin amount, a fixed
            // -110.0f value and false.
            dispatchEvent((Task) new CoinChangeEvent(ExerciseStats.getStreak(), this.coinCount, -110.0f, false));
            // Returning here delays sendFinishEvent until onCoinAnimDone, so the chain ends only
            // after both coin events have come back.
            return;
        }
        sendFinishEvent();
    }

    @Override
    protected void onCoinChangeDone() {
        // The base handling runs before the animation stage is started.
        super.onCoinChangeDone();
        AppLogger.log("AwardOverallFeedbackAgent", "coinChangeDone");
        playCoinAnim();
    }

    private final void playCoinAnim() {
        AppLogger.log("AwardOverallFeedbackAgent", "playCoinAnim");
        if (isCoinAwardable()) {
            AppLogger.log("AwardOverallFeedbackAgent", "publish playCoinAnim");
            dispatchEvent((Task) new PlayCoinChangeAnimEvent());
            return;
        }
        sendFinishEvent();
    }

    @Override
    protected void onCoinAnimDone() {
        super.onCoinAnimDone();
        AppLogger.log("AwardOverallFeedbackAgent", "coinAnimDone");
        sendFinishEvent();
    }

    /**
     * Only Outcome.Success counts; every other outcome skips both coin events.
     */
    private final boolean isCoinAwardable() {
        return getOverall() instanceof Outcome.Success;
    }
}
