/*
 * Holds every registered route in one process-wide instance and resolves links against them. It
 * also offers static helpers that build navigate links. findRoute first requires the link to start
 * with one of the universalLinkHosts prefixes. It then returns the first route, in registration
 * order, whose pattern matches, and null when the link is empty, has no known prefix or matches
 * nothing.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路由注册表
 */
public class RouteRegistry {

    public static final String[] universalLinkHosts = new String[]{
        "https://hybrid-old.example/universal_link/navigate",
        "https://hybrid.example/universal_link/navigate",
        "lls://navigate",
    };

    /**
     * Routes are checked in insertion order, so an earlier, broader pattern shadows later ones.
     */
    private List<Route2> mList = new ArrayList<>();

    private RouteRegistry() {

    }

    /**
     * The holder class is loaded on the first call, which creates INSTANCE lazily and exactly once
     * under JVM class-initialization rules.
     */
    public static RouteRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Route2 findRoute(String url) {
        // 检测 universalLinkHosts 前缀
        boolean match = false;
        if (!TextUtils.isEmpty(url)) {
            for (String host : universalLinkHosts) {
                if (url.startsWith(host)) {
                    match = true;
                }
            }
        }

        // 遍历路由表，匹配对应外部链接的路由
        Route2 result = null;
        if (match) {
            for (Route2 route : mList) {
                if (route.matches(url)) {
                    result = route;
                    break;
                }
            }
        }
        return result;
    }

    public static Uri buildNavigateUri(String path, List<String> params) {
        final StringBuilder navigateUrlBuilder = new StringBuilder("lls://navigate");
        if (null != path && path.startsWith("lls://")) {
            navigateUrlBuilder.append(String.format("/%s", path.substring(6)));
        } else if (null != path && path.startsWith("/lls://")) {
            navigateUrlBuilder.append(String.format("/%s", path.substring(7)));
        } else {
            navigateUrlBuilder.append(path);
        }
        // params alternate key and value, and only values are encoded. For example, [id, a b]
        // appends ?id=a%20b, and a second pair would be joined with &.
        for (int i = 0; i < params.size(); i += 2) {
            if (i == 0) {
                navigateUrlBuilder.append(String.format("?%s=%s", params.get(i), Uri.encode(params.get(i + 1))));
            } else {
                navigateUrlBuilder.append(String.format("&%s=%s", params.get(i), Uri.encode(params.get(i + 1))));
            }
        }
        return Uri.parse(navigateUrlBuilder.toString());
    }

    public static Uri buildNavigateUriFromMap(String path, Map<String, String> params) {
        // path() replaces the builder's path. appendQueryParameter encodes both key and value and
        // keeps the map's iteration order.
        Uri.Builder uriBuilder = Uri.parse("lls://navigate").buildUpon().path(path);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.build();
    }

    public void addRoutes(List<Route2> routes) {
        if (null != routes) {
            // A null list is ignored, and duplicate routes are kept.
            mList.addAll(routes);
        }
    }

    private static class InstanceHolder {
        static final RouteRegistry INSTANCE = new RouteRegistry();
    }

}
