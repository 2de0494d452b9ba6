package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;

import kotlin.Metadata;

/**
 * Gives exercises access to the agent and the SoundEffectManager.
 */
@Metadata
public interface ExerciseContext {
    AgentCenter getAgent();

    SoundEffectManager getSoundEffectManager();
}
