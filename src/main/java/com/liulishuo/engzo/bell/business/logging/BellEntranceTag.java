package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the Bell entrance. Lines written through INSTANCE are tagged
 * "BellEntrance".
 */
@kotlin.Metadata
public final class BellEntranceTag extends BaseLogger {
    private static String tag = "BellEntrance";
    public static final BellEntranceTag INSTANCE = new BellEntranceTag();

    private BellEntranceTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
