package com.liulishuo.lingoweb.utils;

/**
 * The part that the bridge adds to a WebView's User-Agent, so that pages can tell the app, its
 * version and the bridge they run in.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    /** The three parts joined by spaces, empty parts left out. */
    public static String buildUserAgent(String bridgeName, String appNameWithVersion, String appVersion) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{appNameWithVersion, appVersion, bridgeName}) {
            if (part != null && !part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
