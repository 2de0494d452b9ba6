/*
 * Contract for driving a scorer through prepare, start, pause, stop, cancel and release.
 */
package com.liulishuo.lingodarwin.scorer.control;

public interface ScorerController {
    boolean prepare(String data);

    boolean cancel();

    boolean stop();

    void start();

    void pause();

    void release();
}
