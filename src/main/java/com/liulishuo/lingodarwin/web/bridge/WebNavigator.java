/*
 * Declares what a web module must provide: creating and attaching web views, toggling their
 * visibility, opening URLs in activities (plain, single task or for a result), building intents,
 * sharing, and reaching the user agent, cookie jar and cache. Only signatures appear here, so
 * behavior comes from the implementation a caller is given.
 */
package com.liulishuo.lingodarwin.web.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import okhttp3.CookieJar;

public interface WebNavigator {

  View createView(Context context);

  /**
   * Takes an Application rather than any Context, together with the user agent string the app
   * wants applied.
   */
  void initWebView(Application context, String appUserAgent);

  boolean isReady();

  void setViewEnabled(View view, boolean enabled);

  void showView(View view);

  void hideView(View view);

  void removeView(View view);

  void attachView(View parent, String url);

  String getUserAgent(Context context);

  CookieJar getCookieJar();

  void open(Context context, String url, boolean inSingleTask);

  void openForResult(Activity context, String url, int requestCode);

  Intent createIntent(Activity context, String url);

  void openApp(Context context, String url);

  void share(Context context, String link, String inviteCode);

  void clearCookies();

  void clearCache();
}
