/*
 * Declares the JNI entry points of a native scorer. Loading this class loads the delite library
 * and then the lingoscorer library, before any native method can be called.
 */
package com.liulishuo.lingoscorer;

public class DeliteScorer {
    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    public native long [] start(String sentence);
    public native void setLogHandler(long hashMapId);
    public native void process(long scoreId, short[] chunk, int cnt);
    public native String end(long scoreId, boolean prosodyEnabled);
    public native void release(long scoreId);
}
