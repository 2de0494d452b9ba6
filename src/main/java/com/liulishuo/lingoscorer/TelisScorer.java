/*
 * Declares JNI entry points for a scorer whose process call returns a string for each audio chunk
 * and whose end call returns a string array. Loading the class first loads both native libraries.
 */
package com.liulishuo.lingoscorer;

public class TelisScorer {
    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    public native long [] start(String sentence);
    public native long [] startWithModel(String sentence, String model);
    public native String process(long telisId, short[] chunk, int cnt);
    public native String [] end(long telisId, boolean mustReady);

    public native void release(long telisId);
}
