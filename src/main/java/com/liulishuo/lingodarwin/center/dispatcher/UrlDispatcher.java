/*
 * Strategy for acting on a link that matched a route, given the calling activity.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.app.Activity;

public interface UrlDispatcher {
    void dispatch(Activity activity, Route2 route, String url);

}
