package com.liulishuo.engzo.bell.business.bellactivity.phonemepro;

import com.liulishuo.engzo.bell.business.logging.BaseLogger;

/**
 * Singleton logger whose only instance is the static field; getTag returns a fixed tag for
 * BaseLogger to use.
 */
public final class PhonemeProLogger extends BaseLogger {
    public static final PhonemeProLogger instance = new PhonemeProLogger();
    private static String tag = "BellPhonemePro";

    private PhonemeProLogger() {
    }

    @Override
    public String getTag() {
        return tag;
    }
}
