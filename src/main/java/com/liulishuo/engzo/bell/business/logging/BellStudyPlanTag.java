package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the study plan. Lines written through INSTANCE are tagged "BellStudyPlan".
 */
@kotlin.Metadata
public final class BellStudyPlanTag extends BaseLogger {
    private static String tag = "BellStudyPlan";
    public static final BellStudyPlanTag INSTANCE = new BellStudyPlanTag();

    private BellStudyPlanTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
