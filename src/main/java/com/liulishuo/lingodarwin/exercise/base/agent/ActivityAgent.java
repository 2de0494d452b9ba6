/*
 * An answering agent that controls an optional audio player during the answer phase, setting its
 * enabled flag to true when answering starts and to false when it stops.
 */
package com.liulishuo.lingodarwin.exercise.base.agent;

import com.liulishuo.lingodarwin.cccore.entity.ReactiveState;
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager;
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity;

public abstract class ActivityAgent extends AnsweringAgent {
    /**
     * Can be null, for example when no player is passed to the constructor. Each callback checks
     * for null and does nothing in that case.
     */
    private final AudioPlayerEntity activityEntity;

    public ActivityAgent(AudioPlayerEntity audioPlayerEntity, ReactiveState<?> reactiveState, SoundEffectManager soundEffectManager) {
        super(reactiveState, soundEffectManager);
        this.activityEntity = audioPlayerEntity;
    }

    @Override
    public void onAnswerStart() {
        AudioPlayerEntity audioPlayerEntity = this.activityEntity;
        if (audioPlayerEntity != null) {
            audioPlayerEntity.setEnable(true);
        }
    }

    @Override
    public void onAnswerStop() {
        AudioPlayerEntity audioPlayerEntity = this.activityEntity;
        if (audioPlayerEntity != null) {
            audioPlayerEntity.setEnable(false);
        }
    }
}
