package com.liulishuo.lingodarwin.web.util;

import java.net.URI;

public class UrlQueryAppender {

    public static String appendQuery(String url, String query) {
        String result = "";
        try {
            URI uri = new URI(url);
            String escaped = null;
            String originalQuery = uri.getQuery();
            if (originalQuery != null) {
                escaped = originalQuery + '&' + query;
            } else {
                escaped = query;
            }
            // Rebuilding through the multi-argument URI constructor quotes illegal characters,
            // which matters because getQuery returns the decoded query.
            URI newUri = new URI(uri.getScheme(),
                    uri.getAuthority(),
                    uri.getPath(),
                    escaped,
                    uri.getFragment());
            result = newUri.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
