/*
 * A ChainAgent2 whose lifecycle hooks do nothing, except onPauseRequested. That hook posts a zero
 * duration through the inherited postDuration. The agent also reports a fixed name.
 */
package com.liulishuo.lingodarwin.dispatch;

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent2;

public final class EmptyCountDownAgent extends ChainAgent2 {
    private final String name = "EmptyCountDownAgent";

    public String getName() {
        return this.name;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onPauseRequested() {
        postDuration(0, 0);
    }

    @Override
    public void onSuspendToGuide() {
    }

    @Override
    public void onSuspendProcess() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void init() {
    }
}
