package com.liulishuo.lingodarwin.customtocustom.exercise;

public final class DefaultC2CExercise implements ConsecutiveOrBuilder {
    @Override
    public io.reactivex.Flowable<ConsecutiveOrBuilder> toFlowable() {
        // Uses the interface's default toFlowable logic unchanged.
        return ConsecutiveOrBuilder.DefaultImpls.toFlowable(this);
    }
}
