/*
 * Static entry points that turn app lifecycle, page changes, logins and custom actions into
 * UmsAgent events. Each method checks UmsAgent.isStop and prepares its data on the caller thread,
 * then posts a Runnable to the agent's handler thread, where the event is written. A shared
 * PageState remembers the current page, so the next page view or sleep event can report the
 * previous page and how long it was shown.
 */
package com.liulishuo.common;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.brick.model.Outcomes;
import com.liulishuo.common.net.CommonUtils;
import com.liulishuo.lingodarwin.app.AppLog;

import java.util.HashMap;
import java.util.Map;

public class UmsTracker {
    /**
     * Updated on the caller thread before posting, so the order of trackPage calls decides which
     * source page each event reports.
     */
    private static final PageState pageState = new PageState();

    public static void onResume(Context context) {
        UmsAgent.getInstance().resumeSession(context);
    }

    public static void onPause(Context context) {
        UmsAgent.getInstance().pauseSession(context);
    }

    public static void onRoute(String pageName, String category) {
        trackPage(pageName, category, new HashMap<String, String>());
    }

    /**
     * params is read later on the handler thread, where trackPageView copies it.
     */
    public static void trackPage(final String pageName, final String category, final Map<String, String> params) {
        if (UmsAgent.getInstance().isDebug()) {
            AppLog.d("LLS_UMS_LOG",String.format("UmsAgent.isStop = %s pageview name = %s category = %s params = %s",UmsAgent.isStop,pageName,category,params));
        }
        if (UmsAgent.isStop) {
            return;
        }
        // Time shown for the previous page; 0 when the stored start time is 0, as for the first
        // page.
        int duration = pageState.getStartTime() != 0L ? CommonUtils.getTimeDiff(pageState.getStartTime(), System.currentTimeMillis()) : 0;
        final String prevPageName = pageState.getPageName();
        final String prevCategory = pageState.getCategory();
        pageState.setPageName(pageName);
        pageState.setStartTime(System.currentTimeMillis());
        pageState.setCategory(category);
        final int srcDuration = duration;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.d("UmsEvent", "onRoute");
                UmsAgent.getInstance().trackPageView(pageName, prevPageName, category, prevCategory, srcDuration, params);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    public static void trackWakeUpEvent() {
        if (UmsAgent.isStop) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.d("UmsEvent", "onClientWakeUp");
                UmsAgent.getInstance().trackWakeUp();
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    public static void trackSleepEvent() {
        if (UmsAgent.isStop) {
            return;
        }
        // Reads the current page before the reset, so the sleep event reports it as the source
        // page.
        int duration = pageState.getStartTime() != 0L ? CommonUtils.getTimeDiff(pageState.getStartTime(), System.currentTimeMillis()) : 0;
        final String prevPageName = pageState.getPageName();
        final String prevCategory = pageState.getCategory();
        pageState.reset();
        final int srcDuration = duration;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.d("UmsEvent", "onClientSleep");
                UmsAgent.getInstance().trackSleep(prevPageName, srcDuration, prevCategory);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    /**
     * Neither flushed nor immediate, so the event stays in the batch until a size, time or
     * immediate condition closes it.
     */
    private static void sendEvent(String eventType, Map<String, String> params) {
        postEvent(eventType, params, false, false);
    }

    private static void postEvent(final String eventType, final Map<String, String> params,
                              final boolean flush, final boolean immediately) {
        if (UmsAgent.isStop) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UmsAgent.getInstance().trackEvent(eventType, params, flush, immediately);
            }
        };
        UmsAgent.getInstance().getHandler().post(runnable);
    }

    /**
     * Empty ids are ignored. old_user_id is the policy's default id, not the current id. The user
     * id is set at once on the caller thread, so events posted afterwards use it. Outcomes go in
     * first, so the fixed keys below override same-named outcomes.
     */
    public static void onUserLogin(String userId, Outcomes... outcomes) {
        if (UmsAgent.isStop) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AppLog.d("UmsEvent", "onUserLogin");
        String old = UmsAgent.getInstance().getConfig().getPolicy().getDefaultUserId();
        UmsAgent.getInstance().setUserId(userId);
        Map<String, String> data = new HashMap<>();
        if (outcomes != null) {
            for (Outcomes o : outcomes) {
                data.put(o.getName(), o.getValue());
            }
        }
        data.put("action", "signin_success");
        data.put("old_user_id", old);
        data.put("user_id", userId);
        postEvent("5", data, true, true);
    }

    public static void onUserLogout() {
        if (UmsAgent.isStop) {
            return;
        }
        AppLog.d("UmsEvent", "onUserLogout");
        String old = UmsAgent.getInstance().getUserId();
        // Gets a new default id from the policy and makes it the current user; old_user_id holds
        // the id from before logout.
        String defualtId = UmsAgent.getInstance().getConfig().getPolicy().resetDefaultUserId(true);
        UmsAgent.getInstance().setUserId(defualtId);
        Map<String, String> data = new HashMap<>();
        data.put("action", "signout_success");
        data.put("old_user_id", old);
        data.put("user_id", defualtId);
        postEvent("5", data, true, true);
    }

    /**
     * A null params drops the action entirely. The given action overrides any "action" key already
     * in params.
     */
    public static void trackAction(String action, Map<String, String> params) {
        if (params == null) {
            return;
        }
        // A copy: Kotlin callers hand in read-only maps (mapOf).
        params = new HashMap<>(params);
        params.put("action", action);
        sendEvent("5", params);
        if (UmsAgent.getInstance().isDebug()) {
            AppLog.d("LLS_UMS_LOG",String.format("action = %s params = %s",action,params));
        }
    }

    public static void track(String action, Map<String, String> params) {
        trackAction(action, params);
    }

    /**
     * Sent as event type "10", with "issue" overriding any same-named key. Null params or an empty
     * issue drop the event.
     */
    public static void trackIssue(String issue, Map<String,String> params) {
        if (params == null || issue == null || TextUtils.isEmpty(issue)) {
            return;
        }
        params = new HashMap<>(params);
        params.put("issue", issue);
        sendEvent("10", params);
    }
}
