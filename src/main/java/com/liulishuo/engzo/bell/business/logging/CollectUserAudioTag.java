package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for collecting user audio. Lines written through INSTANCE are tagged
 * "CollectUserAudio".
 */
@kotlin.Metadata
public final class CollectUserAudioTag extends BaseLogger {
    private static String tag = "CollectUserAudio";
    public static final CollectUserAudioTag INSTANCE = new CollectUserAudioTag();

    private CollectUserAudioTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
