package com.liulishuo.lingodarwin.center.dispatcher;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A link split into scheme, authority, path and query, with the path in encoded form: characters
 * that a path may not hold (such as a route's "{id}" placeholder braces or spaces) are
 * percent-encoded, escapes already in the link stay as they are. Query values come back decoded.
 */
public final class LingoUri {

    private static final String PATH_CHARS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~!$&'()*+,;=:@/%";

    private final String scheme;
    private final String authority;
    private final String encodedPath;
    private final String query;

    private LingoUri(String scheme, String authority, String encodedPath, String query) {
        this.scheme = scheme;
        this.authority = authority;
        this.encodedPath = encodedPath;
        this.query = query;
    }

    /**
     * @return null for a null or empty link, or one without "scheme://"
     */
    public static LingoUri parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        int schemeEnd = raw.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        String scheme = raw.substring(0, schemeEnd).toLowerCase();
        String rest = raw.substring(schemeEnd + 3);
        int fragment = rest.indexOf('#');
        if (fragment >= 0) {
            rest = rest.substring(0, fragment);
        }
        String query = null;
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        int pathStart = rest.indexOf('/');
        String authority = pathStart >= 0 ? rest.substring(0, pathStart) : rest;
        String path = pathStart >= 0 ? rest.substring(pathStart) : "";
        return new LingoUri(scheme, authority, encodePath(path), query);
    }

    private static String encodePath(String path) {
        StringBuilder builder = new StringBuilder(path.length());
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (PATH_CHARS.indexOf(c) >= 0) {
                builder.append(c);
            } else {
                builder.append(Uri.encode(String.valueOf(c)));
            }
        }
        return builder.toString();
    }

    public String scheme() {
        return scheme;
    }

    public String authority() {
        return authority;
    }

    public String encodedPath() {
        return encodedPath;
    }

    /**
     * Every value given for the key, in order, decoded; an empty list when there is none.
     */
    public List<String> queryParameterValues(String key) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }
        List<String> values = new ArrayList<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
            if (name.equals(key)) {
                values.add(eq >= 0 ? Uri.decode(pair.substring(eq + 1).replace('+', ' ')) : "");
            }
        }
        return values;
    }
}
