/*
 * Gives exercise code access to the agent center and sound effects.
 */
package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter;

public interface ExerciseContext {
    AgentCenter getAgent();

    SoundEffectManager getSoundEffectManager();
}
