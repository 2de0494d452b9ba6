package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the lesson lifecycle. Lines written through INSTANCE are tagged
 * "LessonLifecycle".
 */
@kotlin.Metadata
public final class LessonLifecycleTag extends BaseLogger {
    private static String tag = "LessonLifecycle";
    public static final LessonLifecycleTag INSTANCE = new LessonLifecycleTag();

    private LessonLifecycleTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
