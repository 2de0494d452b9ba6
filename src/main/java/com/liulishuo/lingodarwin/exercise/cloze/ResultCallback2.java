/*
 * A one-method callback that hands a single result value to the caller on completion.
 */
package com.liulishuo.lingodarwin.exercise.cloze;

public interface ResultCallback2<T> {
    void onComplete(T t);
}
