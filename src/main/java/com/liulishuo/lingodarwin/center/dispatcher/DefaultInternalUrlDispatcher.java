/*
 * Handles a link opened from inside the app. It does nothing when no user token is present.
 * Otherwise it builds a Bundle from the link's query parameters and opens targetClass through
 * NavigationHelper, as the external dispatcher does. Unlike that dispatcher, it ignores the route
 * argument, never finishes the caller and only logs failures, so the calling activity stays on
 * screen. The work runs synchronously inside subscribe because no scheduler is set.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.liulishuo.lingodarwin.center.AppLogger;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DefaultInternalUrlDispatcher implements UrlDispatcher {

    // app 目标页面的 class
    private final Class<?> targetClass;

    // app 目标页面的方法参数集合
    private final List<QueryParam> params;

    public DefaultInternalUrlDispatcher(Class<?> targetClass, List<QueryParam> params) {
        this.targetClass = targetClass;
        this.params = null != params ? params : Collections.EMPTY_LIST;
    }

    @Override
    public void dispatch(final Activity activity, final Route2 route, final String url) {
        if (!NavigationHelper.isUserLoggedIn()) {
            // When no user is logged in, the link is dropped without a redirect to home.
            return;
        }

        Observable.create(new Observable.OnSubscribe<Pair<Class, Bundle>>() {
            @Override
            public void call(Subscriber<? super Pair<Class, Bundle>> subscriber) {
                try {
                    Bundle bundle = Route2.buildBundle(LingoUri.parse(url), params);
                    subscriber.onNext(new Pair<>(DefaultInternalUrlDispatcher.this.targetClass, bundle));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Conversion errors, such as a missing required field, end here and are only
                    // logged.
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Subscriber() {

            // The caller is left open, so completion needs no action.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppLogger.exception("DefaultInternalUrlDispatcher", e, "[dispatch]");
            }

            @Override
            public void onNext(Object o) {
                navigate((Pair<Class, Bundle>) o);
            }

            public void navigate(Pair<Class, Bundle> pair) {
                NavigationHelper.startTarget(activity, pair.first, pair.second);
            }
        });
    }
}
