/*
 * Describes one link pattern and its two dispatchers. The constructor reduces the pattern to
 * scheme, authority and encoded path. It then turns each placeholder of the form %7Bname%7D into a
 * capture group of allowed characters, giving a regex anchored only at its end. matches reduces a
 * candidate link the same way, so the query string and fragment never affect matching. The query
 * is read separately by buildBundle.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 路径的描述
 */
public final class Route2 {
    // 替换路径参数占位符的正则表达式
    private static final String ROUTE_PATH_REGEX = "([a-zA-Z0-9_#'!+%~,\\-\\.\\@\\$\\:]+)";

    // 命中单个参数的正则表达式
    private static final String PLACEHOLDER_REGEX = "%7B(([a-zA-Z][a-zA-Z0-9_-]*))%7D";

    private static final Pattern PLACEHOLDER_PATTERN = Pattern
        .compile(PLACEHOLDER_REGEX);

    private final Set<String> pathParams;

    private final Pattern matchPattern;

    //链接解析到命令后的执行器
    private final UrlDispatcher externalDispatcher;
    private final UrlDispatcher internalDispatcher;

    public Route2(String urlPattern, Class<?> targetClass, List<QueryParam> params) {
        // Both dispatchers get the same target and params.
        this(urlPattern, new DefaultExternalUrlDispatcher(targetClass, params), new DefaultInternalUrlDispatcher(targetClass, params));
    }

    public Route2(String urlPattern, @NonNull UrlDispatcher externalDispatcher, @NonNull UrlDispatcher internalDispatcher) {
        LingoUri uri = LingoUri.parse(urlPattern);
        String normalizedUrl = normalizedUrl(uri);
        pathParams = extractPathParams(uri);
        matchPattern = Pattern
            .compile(normalizedUrl.replaceAll(PLACEHOLDER_REGEX, ROUTE_PATH_REGEX) + "$");
        this.externalDispatcher = externalDispatcher;
        this.internalDispatcher = internalDispatcher;
    }

    public UrlDispatcher getExternalDispatcher() {
        return externalDispatcher;
    }

    public UrlDispatcher getInternalDispatcher() {
        return internalDispatcher;
    }

    private static Set<String> extractPathParams(LingoUri uri) {
        final Matcher matcher = PLACEHOLDER_PATTERN
            .matcher(uri.authority()+uri.encodedPath());
        // LinkedHashSet keeps placeholder names in first-seen order and drops repeats.
        final Set<String> params = new LinkedHashSet<>();
        while (matcher.find()) {
            params.add(matcher.group(1));
        }
        return params;
    }



    public static Bundle buildBundle(LingoUri uri, List<QueryParam> params) {
        final Bundle bundle = new Bundle();
        for (QueryParam param : params) {
            // Each QueryParam gets all values of its key and decides itself what to write.
            param.bind(bundle, uri.queryParameterValues(param.getKey()));
        }
        return bundle;
    }

    public boolean matches(String raw) {
        LingoUri uri = LingoUri.parse(raw);
        // The pattern ends with $ but has no ^, so find accepts any reduced link that ends with
        // the pattern.
        return uri != null && matchPattern.matcher(normalizedUrl(uri)).find();
    }

    private static String pathOf(LingoUri uri) {
        return uri.encodedPath();
    }

    private String normalizedUrl(LingoUri uri) {
        return uri.scheme() + "://" + uri.authority() + pathOf(uri);
    }
}
