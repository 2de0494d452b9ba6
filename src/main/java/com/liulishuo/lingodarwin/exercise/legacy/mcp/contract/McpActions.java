/*
 * Extends Transition2 over Integer. Boolean Observables report whether the item at an index is
 * correct or wrong, and Completables mark it so.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp.contract;

import com.liulishuo.lingodarwin.cccore.entity.Transition2;

import rx.Completable;
import rx.Observable;

public interface McpActions extends Transition2<Integer> {
    Observable<Boolean> isCorrect(int index);

    Observable<Boolean> isWrong(int index);

    Completable markCorrect(int index);

    Completable markWrong(int index);
}
