/*
 * Static routing helpers: each builds a core-course hybrid URL through UrlHelper and passes it to
 * the WebNavigator looked up from ServiceLocator on every call. Each route opens its URL with
 * openApp, except the behavior page, which goes through share with a tag.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;

import com.liulishuo.lingodarwin.center.model.BehaviorModel;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.plugin.ServiceLocator;

public class CCRouter {

    /**
     * 外跳 URL 的辅助函数
     */
    public static void openUrl(final Context ctx, final String url) {
        // The incoming url is not opened directly; it is passed through getPurchaseIndexUrl first.
        String nativeUrl =
                UrlHelper.Links.Hybrid.CoreCourseUrls.getPurchaseIndexUrl(url);
        ServiceLocator.get(WebNavigator.class).openApp(ctx, nativeUrl);
    }

    public static void openBehaviorPage(final Context ctx, final BehaviorModel model) {
        // An empty string serves as the default tag.
        openBehaviorPageWithTag(ctx, model, "");
    }

    public static void openBehaviorPageWithTag(final Context ctx, final BehaviorModel model, String tag) {
        String nativeUrl =
                UrlHelper.Links.Hybrid.CoreCourseUrls.getWxGuideEntryUrl();
        // Sent through share together with the tag instead of openApp.
        ServiceLocator.get(WebNavigator.class).share(ctx, nativeUrl, tag);
    }

    public static void openSecondaryPage(final Context ctx) {
        String nativeUrl =
                UrlHelper.Links.Hybrid.CoreCourseUrls.getApplyTrialUrl();
        ServiceLocator.get(WebNavigator.class).openApp(ctx, nativeUrl);
    }

    /**
     * The course's purchase page (to buy or renew the course).
     */
    public static void openCourse(final Context ctx, final String courseId) {
        String nativeUrl = UrlHelper.Links.Hybrid.CoreCourseUrls.getPurchaseCourseUrl(courseId);
        ServiceLocator.get(WebNavigator.class).openApp(ctx, nativeUrl);
    }

    public static void openFeedback(final Context ctx) {
        String nativeUrl = UrlHelper.Links.Hybrid.CoreCourseUrls.getFeedback();
        ServiceLocator.get(WebNavigator.class).openApp(ctx, nativeUrl);
    }
}
