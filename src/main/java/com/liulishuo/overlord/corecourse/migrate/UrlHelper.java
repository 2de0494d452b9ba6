/*
 * Picks the address of each H5 page in the course through static methods under
 * Links.Hybrid.CoreCourseUrls. Every method chooses a dev or production host from useSiteDomain,
 * which is read from AppConfig once when the class loads, so a later config change isn't seen
 * until the process restarts. Methods that take arguments pass a fixed address and a parameter map
 * to appendParams. It fills ':name' path placeholders from the map and appends the remaining
 * entries as a query string. Two methods first ask get for a configured route and fall back to a
 * fixed address when it returns null.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import com.liulishuo.lingodarwin.center.config.AppConfig;

/**
 * Builds the URLs of the H5 pages.
 */
public final class UrlHelper {
    /**
     * Static and read once at class load; true selects the dev host in every method that checks
     * it.
     */
    private static boolean useSiteDomain = AppConfig.useSiteDomain();

    public static class Links {
        public static class Hybrid {
            public static class CoreCourseUrls {

                public static String getCoreCourseHostUrl() {
                    if (useSiteDomain) {
                        return "https://cc-hybrid-multi-entry.dev.example/core-course-activity";
                    }

                    return "https://cc-hybrid-multi-entry.fe.prod.example/core-course-activity";
                }

                /**
                 * This address has no ':id' segment, so examId ends up as an 'id' query parameter;
                 * for example, 'E1' gives '…/scholarship_form?id=E1'.
                 */
                public static String getScholarshipFormUrl(@NonNull String examId) {
                    String urlTemp = (
                            useSiteDomain
                            ? "https://cchybrid.dev.example/learning/scholarship_form"
                            : "https://cchybrid.prod.example/learning/scholarship_form"
                    );

                    Map<String, String> params = new HashMap<>();
                    params.put("id", examId);

                    return UrlHelper.appendParams(urlTemp, params);
                }

                public static String getPtGuideUrl() {
                    if (useSiteDomain) {
                        return "https://cc-hybrid-multi-entry.dev.example/pt-guide";
                    }

                    return "https://cc-hybrid-multi-entry.fe.prod.example/pt-guide";
                }

                public static String getLatestPtResultUrl() {
                    // get returns null here, so callers receive the fixed fallback below. Unlike
                    // most methods, this one ignores useSiteDomain.
                    String urlPath = UrlHelper.get("payload.routes.coreCourse.latestPtResult");
                    if (urlPath == null) {
                        urlPath = "https://cchybrid.dev.example/pt-result";
                    }

                    return urlPath;
                }

                public static String getPtResultUrl(@NonNull String allId) {
                    String urlPath = UrlHelper.get("payload.routes.coreCourse.ptResult");
                    if (urlPath == null) {
                        // With this fallback, allId replaces the ':id' segment; for example, 'A9'
                        // gives '…/pt-result/A9' with no query. A route from get that lacks ':id'
                        // would get '?id=A9' instead.
                        urlPath = "https://cchybrid.staging.example/pt-result/:id";
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("id", allId);

                    return UrlHelper.appendParams(urlPath, params);
                }

                /**
                 * The source=cc query is part of the fixed string, not built through appendParams.
                 */
                public static String getFeedback() {
                    if (useSiteDomain) {
                        return "https://kf-fe.devapi.example/faq?source=cc";
                    }

                    return "https://kf-fe.prodapp.example/faq?source=cc";
                }

                public static String getDailyShareUrl(
                        @NonNull String courseId,
                        @NonNull String lessonId
                ) {
                    String url = (
                            useSiteDomain
                            ? "https://cc-hybrid-multi-entry.dev.example/share/daily"
                            : "https://cc-hybrid-multi-entry.fe.prod.example/share/daily"
                    );

                    // Both entries become query parameters because the address has no
                    // placeholders, and lessonId is sent under the name lastLessonId. Their order
                    // follows HashMap iteration, not the order of the put calls.
                    Map<String, String> params = new HashMap<>();
                    params.put("courseId", courseId);
                    params.put("lastLessonId", lessonId);

                    return UrlHelper.appendParams(url, params);
                }

                public static String getApplyTrialUrl() {
                    if (useSiteDomain) {
                        return "https://cchybrid.dev.example/apply_trial_v2";
                    }

                    return "https://cchybrid.prod.example/apply_trial_v2";
                }

                public static String getTrialHalfYearUrl() {
                    if (useSiteDomain) {
                        return "https://hybrid-old.dev.example/campaigns/cc-trial-half-year/index.html";
                    }

                    return "https://hybrid.prod.example/campaigns/cc-trial-half-year/index.html";
                }

                public static String getCoreCourseExpiredUrl() {
                    if (useSiteDomain) {
                        return "https://cc-hybrid-multi-entry.dev.example/core-course-expired";
                    }

                    return "https://cc-hybrid-multi-entry.fe.prod.example/core-course-expired";
                }

                /**
                 * initValue fills the ':id' segment; for example, '7' gives '…/purchase/7/course'
                 * with no query.
                 */
                public static String getPurchaseCourseUrl(@NonNull String initValue) {
                    String url = (
                            useSiteDomain
                            ? "https://cchybrid.dev.example/purchase/:id/course"
                            : "https://cchybrid.prod.example/purchase/:id/course"
                    );

                    Map<String, String> params = new HashMap<>();
                    params.put("id", initValue);
                    return UrlHelper.appendParams(url, params);
                }

                public static String getMyInvitesUrl() {
                    if (useSiteDomain) {
                        return "https://cchybrid.dev.example/my_invites";
                    }

                    return "https://cchybrid.prod.example/my_invites";
                }

                public static String getInspirationGalleryUrl() {
                    if (useSiteDomain) {
                        // The fullScreen=true query is written into the string for both hosts.
                        return (
                                "https://cc-activity.dev.example/inspiration-gallery?" +
                                "fullScreen=true"
                        );
                    }

                    return (
                            "https://cc-activity.prod.example/inspiration-gallery?" +
                            "fullScreen=true"
                    );
                }

                public static String getCheckinAwardUrl() {
                    if (useSiteDomain) {
                        return "https://cchybrid.dev.example/cc-checkin-award";
                    }

                    return "https://cchybrid.prod.example/cc-checkin-award";
                }

                public static String getPurchaseIndexUrl(@NonNull String planId) {
                    String url = (
                            useSiteDomain
                            ? "https://cchybrid.dev.example/purchase/index"
                            : "https://cchybrid.prod.example/purchase/index"
                    );

                    Map<String, String> params = new HashMap<>();
                    // planId is sent as a query parameter under the name curriculumId.
                    params.put("curriculumId", planId);

                    return UrlHelper.appendParams(url, params);
                }

                public static String getLandingUrl() {
                    if (useSiteDomain) {
                        return "https://cc-hybrid-multi-entry.dev.example/landing";
                    }

                    return "https://cc-hybrid-multi-entry.fe.prod.example/landing";
                }

                public static String getGoalAchievedUrl(
                        @NonNull String courseId,
                        @NonNull String lessonId
                ) {
                    String url = (
                            useSiteDomain
                            ? "https://cc-hybrid-multi-entry.dev.example/goal-achieved"
                            : "https://cc-hybrid-multi-entry.fe.prod.example/goal-achieved"
                    );

                    Map<String, String> params = new HashMap<>();
                    params.put("courseId", courseId);
                    // Same parameter names as getDailyShareUrl, and both are sent as query
                    // parameters.
                    params.put("lastLessonId", lessonId);

                    return UrlHelper.appendParams(url, params);
                }

                public static String getWxGuideEntryUrl() {
                    if (useSiteDomain) {
                        return "https://cchybrid.dev.example/wx_guide_entry";
                    }

                    return "https://cchybrid.prod.example/wx_guide_entry";
                }

                public static String getLeaderboardUrl() {
                    if (useSiteDomain) {
                        return "https://cc-hybrid-multi-entry.dev.example/leaderboard";
                    }

                    return "https://cc-hybrid-multi-entry.fe.prod.example/leaderboard";
                }

                public static String getCoreCourseHomeUrl() {
                    if (useSiteDomain) {
                        return "https://cchybrid.dev.example/core-course/home";
                    }

                    return "https://cchybrid.prod.example/core-course/home";
                }

                public static String getShareVariationUrl(
                        @NonNull String level,
                        @NonNull String unit,
                        @NonNull String part,
                        @NonNull String traceId,
                        @NonNull String practiceBeyond
                ) {
                    String url = (
                            useSiteDomain
                            ? "https://cchybrid.dev.example/share/variation"
                            : "https://cchybrid.prod.example/share/variation"
                    );

                    // All five values go into the query under the keys shown, so traceId is sent
                    // as variationId and practiceBeyond as beyond. appendParams drops any null
                    // value.
                    Map<String, String> params = new HashMap<>();
                    params.put("level", level);
                    params.put("unit", unit);
                    params.put("part", part);
                    params.put("variationId", traceId);
                    params.put("beyond", practiceBeyond);

                    return UrlHelper.appendParams(url, params);
                }
            }
        }
    }

    // Remote route lookup is not wired up; always returns null.
    public static <T> T get(String key) {
        // Callers treat null as having no configured route and use their own fallback.
        return null;
    }

    public static String appendParams(
            String url,
            Map<String, String> params
    ) {
        // A null argument gives null rather than an exception.
        if (url == null || params == null) {
            return null;
        }

        // 从入参 url 中把 scheme，authority，path 解析出来，并构造为 builder，
        // query 则仅仅对 params 进行解析
        Uri uri = Uri.parse(url);

        // Scheme, authority, query, fragment and path are carried over; params are appended to
        // any query already in url.
        Uri.Builder builder = new Uri.Builder()
            .scheme(uri.getScheme())
            .authority(uri.getAuthority())
            .encodedQuery(uri.getEncodedQuery())
            .fragment(uri.getFragment());

        // Working on a copy leaves the caller's map unchanged while used placeholders are removed.
        Map<String, String> paramsCopy = new HashMap<>(params);
        // getPathSegments yields decoded segments, and appendPath encodes each one again. Trace:
        // '/purchase/:id/course' with {id: '7'} keeps 'purchase', turns ':id' into '7' and removes
        // id from the copy, then keeps 'course', giving '/purchase/7/course'.
        for (String pp : uri.getPathSegments()) {
            // 首先检索，确认是否存在 tag
            if (pp.startsWith(":")) {
                String key = pp.substring(1);
                // 寻找入参中的 key ，如果存在 pick 出来，否则不处理
                String value = paramsCopy.get(key);
                if (value != null) {
                    // 删除掉被成功处理的部分，其余值做拼接 query params
                    paramsCopy.remove(key);

                    // The value replaces the whole segment. A placeholder with no matching key is
                    // appended as written.
                    pp = value;
                }
            }

            builder.appendPath(pp);
        }

        // 以下将除了可以被 tag 拼接处理的参数剩余参数可以通过这种方式进行拼接
        for (String key : paramsCopy.keySet()) {
            // Keys come in HashMap iteration order, so the query's parameter order needn't match
            // the order of the put calls. Entries with null values are skipped below.
            String value = paramsCopy.get(key);

            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }

        // Example: a url without placeholders and params {courseId: 'c1', lastLessonId: 'l2'}
        // gives the url plus '?courseId=c1&lastLessonId=l2', or with the two in reverse order.
        return builder.build().toString();
    }
}
