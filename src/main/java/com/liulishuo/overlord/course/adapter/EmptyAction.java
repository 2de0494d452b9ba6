/*
 * A no-op RxJava Action, shared through one instance for callbacks needing nothing.
 */
package com.liulishuo.overlord.course.adapter;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {
    public static final EmptyAction instance = new EmptyAction();

    @Override
    public final void run() {

    }
}
