package com.liulishuo.cache.routes;

/**
 * The mapping's route URLs by their key path ("payload.routes.bell.*"), the same entries as
 * {@link Routes.Hybrid.Bell.BellRoutes}, which reads them from LingoMapCache with the built-in
 * fallbacks.
 */
public final class Root {

    public static final class Payload {

        public static final class Routes {

            public static final class Bell {

                public static String getPerformanceV2() {
                    return com.liulishuo.cache.routes.Routes.Hybrid.Bell.BellRoutes.performanceUrl();
                }

                public static String getProfileV2() {
                    return com.liulishuo.cache.routes.Routes.Hybrid.Bell.BellRoutes.profileUrl();
                }

                public static String getPtReport() {
                    return com.liulishuo.cache.routes.Routes.Hybrid.Bell.BellRoutes.ptReportUrl();
                }
            }
        }
    }
}
