/*
 * Declares JNI entry points for sentence and single-word scoring sessions, including keyword and
 * dubbing controls. Loading the class loads the delite and lingoscorer libraries in that order.
 * Every per-session call takes a long session id.
 */
package com.liulishuo.lingoscorer;

public class EngzoScorer {
    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    public native long [] startSentence(String sentence, String dataDir, int lazyMode);
    public native long [] startOnlineWord(String word);
    public native void process(long sessionId, short[] chunk, int cnt);
    public native String end(long sessionId, boolean bypassSpell);
    public native void release(long sessionId);
    public native void setDubbing(long sessionId, boolean dubbing);
    public static native String getVersion();
    public native int setKeywordIndex(long sessionId, int index);
    public native int resetKeywords(long sessionId);
    public native int setKeywordAffectOverallScore(long sessionId, boolean affect);
}
