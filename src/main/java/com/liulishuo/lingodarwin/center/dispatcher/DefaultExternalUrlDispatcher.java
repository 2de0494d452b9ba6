/*
 * Handles a link that came from outside the app. If no user token is present or no route matched,
 * it opens the home page. Otherwise it builds a Bundle from the link's query string with the
 * configured params and opens targetClass. The Observable has no scheduler, so building the
 * bundle, navigating and finishing all run synchronously inside subscribe on the calling thread.
 * The hosting activity is finished in each case: after opening home, after navigation (onCompleted
 * follows onNext), and after a failure.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 用于外部链接，比如 Universal Link 等
 */
public class DefaultExternalUrlDispatcher implements UrlDispatcher {

    // app 目标页面的 class
    private final Class<?> targetClass;

    // app 目标页面的方法参数集合
    private final List<QueryParam> params;

    public DefaultExternalUrlDispatcher(Class<?> targetClass, List<QueryParam> params) {
        this.targetClass = targetClass;
        // A null params list becomes an empty one, so buildBundle can loop over it and the target
        // then gets an empty Bundle.
        this.params = null != params ? params : Collections.EMPTY_LIST;
    }

    @Override
    public void dispatch(final Activity activity, final Route2 route, final String url) {
        // 没有登录或没有路由的时候，不处理链接，直接打开主页
        if (!NavigationHelper.isUserLoggedIn() || null == route) {
            NavigationHelper.openHome(activity);
            // Finishing here keeps the dispatcher activity from staying in the back stack under
            // home.
            activity.finish();
            return;
        }

        Observable.create(new Observable.OnSubscribe<Pair<Class, Bundle>>() {
            @Override
            public void call(Subscriber<? super Pair<Class, Bundle>> subscriber) {
                try {
                    // Any exception from parsing or converting becomes onError instead of escaping
                    // subscribe. One example is the IllegalArgumentException a required
                    // SimpleConverter field throws when it has no value.
                    Bundle bundle = Route2.buildBundle(LingoUri.parse(url), params);
                    subscriber.onNext(new Pair<>(DefaultExternalUrlDispatcher.this.targetClass, bundle));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                activity.finish();
            }

            @Override
            public void onError(Throwable e) {

                if (AppConfig.isDebug()) {
                    // Only debug builds show the error text; otherwise the activity just closes.
                    ToastUtil.showText(activity, e.getMessage());
                }
                activity.finish();
            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber receives Object, so the value is cast back to the pair
                // emitted above.
                navigate((Pair<Class, Bundle>) o);
            }

            public void navigate(Pair<Class, Bundle> pair) {
                NavigationHelper.startTarget(activity, pair.first, pair.second);
            }
        });
    }
}
