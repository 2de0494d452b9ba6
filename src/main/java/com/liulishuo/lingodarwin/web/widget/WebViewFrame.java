/*
 * Hosts a web page in a vertical stack of a hidden navigation bar, the web view and a hidden
 * no-data view. Construction builds the web view, its clients, the LingoWeb controller, the JS
 * handler and bridge, and attaches Bard with the hosting activity's lifecycle; the context must be
 * a BaseActivity. A page load error swaps the web view for the no-data view, and tapping that view
 * reloads the page and swaps them back. Callers load pages with loadPage, forward onResume and
 * onPause, and call release when done, which blanks the page and tears down the JS handler.
 */
package com.liulishuo.lingodarwin.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.web.DarwinJSHandler;
import com.liulishuo.lingodarwin.web.DarwinJsBridge;
import com.liulishuo.lingodarwin.web.DarwinLog;
import com.liulishuo.lingodarwin.web.R;
import com.liulishuo.lingodarwin.web.WebClientFactory;
import com.liulishuo.lingodarwin.web.compat.ChromeClientWrapper;
import com.liulishuo.lingodarwin.web.compat.JsEvaluator;
import com.liulishuo.lingodarwin.web.compat.PluginStateCompat;
import com.liulishuo.lingodarwin.web.compat.WebViewFactory;
import com.liulishuo.lingodarwin.web.compat.client.WebSettingsCompat;
import com.liulishuo.lingodarwin.web.compat.client.WebViewClientWrapper;
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider;
import com.liulishuo.lingodarwin.web.util.SimpleWebViewWrapper;
import com.liulishuo.lingodarwin.web.util.UrlQueryAppender;
import com.liulishuo.lingodarwin.web.util.WebLoadTimeoutException;
import com.liulishuo.lingodarwin.web.util.WebUtils;
import com.liulishuo.lingodarwin.web.util.WebViewStartupTracer;
import com.liulishuo.lingoweb.Bard;
import com.liulishuo.lingoweb.BardAuthData;
import com.liulishuo.lingoweb.BardWebviewMethods;
import com.liulishuo.lingoweb.OkHttpFetcher;
import com.liulishuo.lingoweb.LingoWeb;
import com.liulishuo.lingoweb.handler.LifecycleHandlerStub;
import com.liulishuo.lingoweb.utils.DeviceUtils;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.NavigationBar;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;

public class WebViewFrame extends LinearLayout {
    private WebViewProvider mWebView;
    private LingoWeb webController;
    private DarwinJSHandler jsHandler;

    private NavigationBar navigationBar;
    private View noDataView;
    private WebViewClientWrapper webClient;
    private ChromeClientWrapper chromeClient;

    private DarwinJsBridge jsBridge;
    /**
     * Marked when loadPage issues a load and reported when onPageStarted fires, to trace web view
     * startup.
     */
    private WebViewStartupTracer loadTracker = new WebViewStartupTracer();

    public WebViewFrame(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public WebViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WebViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflated without attaching so it can be added first, which places it above the web view
        // in the vertical layout.
        NavigationBar navigationBar = (NavigationBar) LayoutInflater.from(context)
                .inflate(R.layout.common_navigation_bar, this, false);
        navigationBar.setVisibility(GONE);
        addView(navigationBar);
        this.navigationBar = navigationBar;

        // Must run after navigationBar is set, because DarwinJSHandler receives it. The cast
        // throws ClassCastException for a context that is not a BaseActivity.
        initWebView((BaseActivity) context);

        // The callback reads the noDataView field, which is assigned at the end of initialize.
        // Load errors can only arrive once a page loads, which is after construction.
        webClient.setCallback(new WebViewClientWrapper.PageCallback() {
            @Override
            public void onReceivedError(WebViewProvider webView, int errorCode, String description, String failingUrl) {
                DarwinLog.warn("CCWebView", "url[%s] loading error", failingUrl);
                // On error the web view is hidden and the retry view is shown in its place.
                mWebView.getView().setVisibility(GONE);
                noDataView.setVisibility(VISIBLE);
            }

            @Override
            public void onPageStarted(WebViewProvider webView, String url, Bitmap favicon) {
                loadTracker.reportStartup();
            }
        });
        mWebView.setClient(chromeClient);
        mWebView.setChromeClient(webClient);

        configureWebSettings();

        // Added last, so it sits below the web view. It is the plain nodata_suit layout, not a
        // NoDataSuit widget.
        View noDataView = LayoutInflater.from(context).inflate(R.layout.nodata_suit, this, false);
        noDataView.setVisibility(GONE);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the page, re-attaches the JS bridge to the controller, then restores the
                // web view and hides this view again.
                mWebView.reload();
                webController.attachBridge(jsBridge);
                mWebView.getView().setVisibility(VISIBLE);
                noDataView.setVisibility(GONE);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        addView(noDataView);
        this.noDataView = noDataView;
    }

    private void configureWebSettings() {
        WebSettingsCompat settings = mWebView.getSettings();

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);

        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);

        // Plugins load on demand, and media may play without a user gesture.
        settings.setPluginState(PluginStateCompat.ON_DEMAND);
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8M
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(AppConstants.WEB_APP_CACHE_DIR);
        settings.setAllowFileAccess(true);

        mWebView.stopLoading();

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
    }

    private void initWebView(BaseActivity context) {
        mWebView = WebViewFactory.INSTANCE.createWebView(context, null);
        webController = WebClientFactory.createWebClient(new SimpleWebViewWrapper(mWebView),
                new OkHttpFetcher(new OkHttpClient.Builder()));
        webController.attachWebView(AppConfig.getAppId(),
                ContextHelper.getDeviceId(context), DeviceUtils.getDeviceInfo(context));

        chromeClient = WebViewFactory.INSTANCE.createChromeClient(null, mWebView);

        // The view client is created with the controller, so webController must exist first.
        webClient = WebViewFactory.INSTANCE.createViewClient(null, mWebView, webController);

        // Added after the navigation bar, so the web view sits below it.
        addView(mWebView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The handler gets the navigation bar, and the bridge routes JS calls through this
        // handler.
        jsHandler = new DarwinJSHandler(context, mWebView, webController, navigationBar);
        jsBridge = new DarwinJsBridge(new JsEvaluator(mWebView), jsHandler, new LifecycleHandlerStub());

        // Bard is bound to the activity and the JS bridge, then attached along with the activity's
        // lifecycle.
        webController.attachBard(Bard.with(context)
                        .webviewMethods(new BardWebviewMethods() {
                            @Override
                            public void closeWebview(Bard bard,
                                                     Unit unit,
                                                     Function2<? super Unit, ? super Throwable, Unit> callback) {
                                // Closing the web view finishes the hosting activity, then reports
                                // completion with a null result and a null error.
                                jsHandler.finishActivity();
                                callback.invoke(null, null);
                            }

                            @Override
                            public void requestAuthData(Bard bard,
                                                        Unit unit,
                                                        Function2<? super BardAuthData, ? super Throwable, Unit> callback) {
                                // Auth data comes from the JS handler and is copied field by field
                                // into BardAuthData. The error argument stays null.
                                WebUtils.AuthData data = jsHandler.getAuthData();
                                callback.invoke(new BardAuthData(data.getToken(), data.getAppId(),
                                        data.getDeviceId(), data.getSDeviceId()), null);

                            }
                        })
                        .wxApi(WXAPIFactory.createWXAPI(context, AppConfig.getWechatAppId(), false))
                        .bind(context, jsBridge),
                context.getLifecycle());

        // Remote debugging of web contents is enabled only in debug builds.
        if (AppConfig.isDebug()) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void setHasActionBar(boolean hasActionBar) {
        // Showing the bar installs the back-click listener again each time. Hiding it only changes
        // visibility and leaves any listener in place.
        if (hasActionBar) {
            setupNavigation();
            navigationBar.setVisibility(VISIBLE);
        } else {
            if (navigationBar != null) {
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

    private void setupNavigation() {
        navigationBar.setStartMainIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back moves through web history first. Only when the controller reports no
                // history does it fall back to the activity's onBackPressed, as on the first page
                // loaded.
                if (webController.canGoBack()) {
                    mWebView.goBack();
                } else {
                    goBackInActivity();
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Does nothing when the context is not a BaseActivity.
     */
    private void goBackInActivity() {
        Context activity = getContext();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onBackPressed();
        }
    }

    public void loadPage(String url, String from) {
        // A null or empty url is ignored. For example, loadPage(u, "home") loads u with the user
        // params added and then fromActivity=home appended.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // append common param
        url = WebUtils.appendUserParams(AppContext.getApp(), url);

        if (!TextUtils.isEmpty(from)) {
            url = UrlQueryAppender.appendQuery(url, "fromActivity=" + from);
        }

        // A null current URL marks the first load. That load goes through the controller with a
        // timeout, and its onRetry reports a caught WebLoadTimeoutException carrying the URL.
        // Later loads go straight to the web view.
        if (this.mWebView.getUrl() == null) {
            final String timeoutUrl = url;
            webController.loadUrlWithTimeout(url, 1000L, new LingoWeb.LoadCallback() {
                @Override
                public void onRetry() {
                    CrashReporter2.reportCaught(new WebLoadTimeoutException(timeoutUrl));
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
        // The start mark is taken after the load is issued; onPageStarted later reports startup
        // against it.
        loadTracker.markStart();
    }

    public void onResume() {
        // Both lifecycle methods only forward to the JS handler when it exists.
        if (null != jsHandler) {
            jsHandler.onResume();
        }
    }

    public void onPause() {
        if (null != jsHandler) {
            jsHandler.onPause();
        }
    }

    /**
     * surely release the inner webview
     */
    public void release() {
        // Loading a blank page drops the current content before the views go.
        // removeAllViewsInLayout then detaches the navigation bar, the web view and the no-data
        // view without requesting a layout pass.
        if (null != mWebView) {
            mWebView.loadUrl("about:blank");
            removeAllViewsInLayout();
        }
        if (null != jsHandler) {
            // The JS handler is torn down last, after the page is blanked.
            jsHandler.onDestroy();
        }
    }

}
