package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for preparing a Bell course. Lines written through INSTANCE are tagged
 * "PrepareBellCourse".
 */
@kotlin.Metadata
public final class PrepareBellCourseTag extends BaseLogger {
    private static String tag = "PrepareBellCourse";
    public static final PrepareBellCourseTag INSTANCE = new PrepareBellCourseTag();

    private PrepareBellCourseTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
