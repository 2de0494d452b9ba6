package com.liulishuo.lingodarwin.dispatch;

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent2;

import kotlin.Metadata;

@Metadata
public final class EmptyCountDownAgent extends ChainAgent2 {
    /**
     * This fixed name is what getName reports for the agent in the chain.
     */
    private final String name = "EmptyCountDownAgent";

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
        // Starts with zero remaining and zero total so a chain using this agent passes straight
        // through without a real countdown.
        dispatchCountDown(0, 0);
    }

    @Override
    public void resume() {
    }

    @Override
    public void init() {
    }
}
