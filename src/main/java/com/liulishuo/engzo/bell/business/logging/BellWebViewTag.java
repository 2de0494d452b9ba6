package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the Bell web view. Lines written through INSTANCE are tagged "BellWebView".
 */
@kotlin.Metadata
public final class BellWebViewTag extends BaseLogger {
    private static String tag = "BellWebView";
    public static final BellWebViewTag INSTANCE = new BellWebViewTag();

    private BellWebViewTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
