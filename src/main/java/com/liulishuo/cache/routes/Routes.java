/*
 * Supplies web page URLs for the bell section. Each URL is read from LingoMapCache under a dotted
 * key, with a built-in address used instead whenever the cache returns null.
 */
package com.liulishuo.cache.routes;

import androidx.annotation.NonNull;

import com.liulishuo.cache.LingoMapCache;

import java.util.HashMap;
import java.util.Map;

public final class Routes {

    public static class Hybrid {

        public static class Bell {

            static final String PREFIX_PAYLOAD = "payload";

            static final String PREFIX_ROUTE = PREFIX_PAYLOAD + "." + "routes";

            static final String PREFIX_BELL = PREFIX_ROUTE + "." + "bell";

            /**
             * Keys chain together, so this one is "payload.routes.bell.profileV2", and the full
             * dotted string is passed to the cache as a single key.
             */
            static final String PREFIX_PROFILE = PREFIX_BELL + "." + "profileV2";

            static final String PREFIX_PERFORMANCE = PREFIX_BELL + "." + "performanceV2";

            static final String PREFIX_SHARE = PREFIX_BELL + "." + "shareWithTrack";

            static final String PREFIX_PT_REPORT = PREFIX_BELL + "." + "ptReport";

            public static class BellRoutes {

                public static String performanceUrl() {
                    // Blocks until the cache's first file load has finished; a missing key yields
                    // null and so the fallback.
                    String url = LingoMapCache.get(PREFIX_PERFORMANCE);
                    return url != null ? url : "https://web-app.example/performance/v2";
                }

                public static String profileUrl() {
                    String url = LingoMapCache.get(PREFIX_PROFILE);
                    return url != null ? url : "https://web-app.example/profile/v2";
                }

                public static String shareUrl(@NonNull String fromUser, @NonNull String sharedToday) {
                    String url = LingoMapCache.get(PREFIX_SHARE);
                    if (url == null) {
                        url = "https://web-app.example/share";
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("fromUser", fromUser);
                    params.put("sharedToday", sharedToday);

                    // With the fallback address, the result is the share URL with fromUser and
                    // sharedToday added as query parameters in no fixed order. A cached URL
                    // containing ":fromUser" or ":sharedToday" segments gets them substituted in
                    // the path instead.
                    url =  LingoMapCache.buildUrl(url, params);
                    return url;
                }

                public static String ptReportUrl() {
                    String url = LingoMapCache.get(PREFIX_PT_REPORT);
                    return url != null ? url : "https://web-app.example/pt/report";
                }
            }
        }

    }

}
