/*
 * Registers one path under each universal link host by building a Route2 from host plus path. All
 * of these routes share targetClass and params, so path has to start with a slash.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个Host的实现
 */
public class MultiHostRoute {
    private List<Route2> routes = new ArrayList<>();

    public MultiHostRoute(String path, Class<?> targetClass, List<QueryParam> params) {

        for (String universalLinkHost : RouteRegistry.universalLinkHosts) {
            routes.add(new Route2(universalLinkHost + path, targetClass, params));
        }

    }

    public List<Route2> getRoutes() {
        return routes;
    }
}
