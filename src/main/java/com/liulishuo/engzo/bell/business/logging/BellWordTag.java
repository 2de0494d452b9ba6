package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for words. Lines written through INSTANCE are tagged "BellWord".
 */
@kotlin.Metadata
public final class BellWordTag extends BaseLogger {
    private static String tag = "BellWord";
    public static final BellWordTag INSTANCE = new BellWordTag();

    private BellWordTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
