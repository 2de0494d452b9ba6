package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for loss of plosion. Lines written through INSTANCE are tagged "LossOfPlosion".
 */
@kotlin.Metadata
public final class LossOfPlosionTag extends BaseLogger {
    private static String tag = "LossOfPlosion";
    public static final LossOfPlosionTag INSTANCE = new LossOfPlosionTag();

    private LossOfPlosionTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
