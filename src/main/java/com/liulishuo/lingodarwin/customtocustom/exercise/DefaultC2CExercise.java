package com.liulishuo.lingodarwin.customtocustom.exercise;

import kotlin.Metadata;

@Metadata
public final class DefaultC2CExercise implements ConsecutiveOrBuilder {
    @Override
    public io.reactivex.Flowable<ConsecutiveOrBuilder> observe() {
        // Uses the interface's default observe logic unchanged.
        return ConsecutiveOrBuilder.DefaultImpls.observe(this);
    }
}
