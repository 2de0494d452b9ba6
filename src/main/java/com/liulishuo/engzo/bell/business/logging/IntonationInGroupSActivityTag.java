package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger whose tag carries an extra "S" that sets it apart from
 * IntonationInGroupActivityTag: "IntonationInGroupSActivity".
 */
@kotlin.Metadata
public final class IntonationInGroupSActivityTag extends BaseLogger {
    private static String tag = "IntonationInGroupSActivity";
    public static final IntonationInGroupSActivityTag INSTANCE = new IntonationInGroupSActivityTag();

    private IntonationInGroupSActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
