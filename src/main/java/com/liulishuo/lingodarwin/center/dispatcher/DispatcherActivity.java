/*
 * Receives a link as intent data and records an analytics event when the link carries a non-empty
 * from parameter. It then hands the link to the external dispatcher of the first matching route,
 * or finishes itself when no route matches. onNewIntent repeats the dispatch for a link delivered
 * to an existing instance and skips the analytics step.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.AppLogger;

import kotlin.Pair;

public class DispatcherActivity extends BaseActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchUrl(intent.getDataString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getDataString();

        // Any exception while reading the link is only logged, so dispatchUrl below still runs.
        try {
            Uri uri = Uri.parse(url);

            String from = uri.getQueryParameter("from");
            String backUrl = uri.getQueryParameter("backurl");
            String path = uri.getPath();

            if (null != path) {
                // All slashes are removed, so a path such as /a/b is logged as ab.
                path = path.replace("/", "");
            }

            if (!TextUtils.isEmpty(from)) {
                doUmsAction("universal_link", new Pair<>("from", from), new Pair<>("link_path", path));
            }
        } catch (Exception e) {
            AppLogger.exception("DispatcherActivity", e, "Dispatcher url  parse exception");
        }

        dispatchUrl(url);
    }

    private void dispatchUrl(String url) {
        Route2 route = RouteRegistry.getInstance().findRoute(url);
        if (null != route) {
            // The external dispatcher finishes this activity itself after navigating, opening home
            // or failing.
            route.getExternalDispatcher().dispatch(this, route, url);
        } else {
            finish();
        }
    }
}
