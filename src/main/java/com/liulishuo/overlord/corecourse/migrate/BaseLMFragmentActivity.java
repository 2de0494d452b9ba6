/*
 * Base activity for course pages that runs a staged start-up on top of the Android lifecycle.
 * onCreate colours the status bar and window, inflates the layout and calls requestStartActivity.
 * If a subclass supplies a dispatch action, that action runs first on the network scheduler, and
 * only its completion, through startNow, builds the view; otherwise the view is built at once. The
 * flags dispatched, initialized, started and paused then decide when onLifecycleResume,
 * onLifecyclePause and a buffered activity result reach subclass code. A static flag shared by all
 * instances tracks app foreground state, and Rx work registered through addDisposable or
 * addSubscription is released in onDestroy.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.liulishuo.brick.util.AppStateUtil;
import com.liulishuo.lingodarwin.center.analytics.AppSessionTracker;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.modal.ModalObserver;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.ui.widget.CommonHeadView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Pair;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseLMFragmentActivity extends BaseActivity {
    /**
     * Static, so there is one value for every instance. The first onResume that finds it false
     * sets it, and onStop clears it only when AppStateUtil reports the app out of the foreground,
     * so AppSessionTracker hears each switch once.
     */
    private static boolean foreground = false;
    private boolean inactive = true;
    private boolean started = false;
    private boolean paused = false;
    /**
     * Set by the first requestStartActivity call that checks for a dispatch action, so the later
     * call from startNow skips dispatching and goes straight to building the view.
     */
    private boolean dispatched = false;
    /**
     * True from the end of setupView until onDestroy; pause and resume callbacks and activity
     * results reach subclass code only while it is set.
     */
    private boolean initialized = false;
    /**
     * Together with requestCode, resultCode and resultData, this buffers an onActivityResult that
     * arrives before the view exists, so requestStartActivity can deliver it once the page has
     * started.
     */
    private boolean resultPending = false;
    private int requestCode;
    private int resultCode;
    private Intent resultData;
    protected BaseLMFragmentActivity activity;

    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;
    protected View contentView;
    protected View rootView;

    public static boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onStart() {
        inactive = false;
        super.onStart();
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        inactive = false;
        super.onCreate(savedInstanceState);
        dispatched = false;
        activity = this;

        CoreCourseLogger.logInfo(this, "LMActivityLifeCycleMonitor onCreate %s", savedInstanceState);

        // A colour getter that returns -1 leaves that colour unchanged.
        if (getStatusBarColorRes() != -1) {
            StatusBarUtil.INSTANCE.setStatusBarColor(this, ContextCompat.getColor(this, getStatusBarColorRes()));
        }
        if (getWindowBackgroundColorRes() != -1) {
            StatusBarUtil.INSTANCE.setWindowBackgroundColor(getWindow(), ContextCompat.getColor(this, getWindowBackgroundColorRes()));
        }

        rootView = (ViewGroup) LayoutInflater.from(this).inflate(getLayoutId(), null);
        contentView = rootView;
        setContentView(contentView);

        // Passes subscribe as true, so without a dispatch action this call builds the view but
        // leaves started false; onResume then sees started false and calls onLifecycleResume
        // itself.
        startRequest(savedInstanceState);
    }

    public View getContentView() {
        return contentView;
    }

    protected int getLayoutId() {
        return 0;
    }

    private void startRequest(Bundle savedInstanceState) {
        requestStartActivity(true, savedInstanceState);
    }

    public void startNow() {
        requestStart(false);
    }

    /**
     * With subscribe false, this call also marks the page started, fires onLifecycleResume and
     * flushes a pending result; with true, resume is left to onResume.
     */
    public void requestStart(boolean subscribe) {
        requestStartActivity(subscribe, null);
    }

    /**
     * Example with a dispatch action: onCreate calls this with subscribe true, dispatched flips to
     * true and the action runs in the background, so this call returns with no view. When the
     * action emits, startNow calls back here with subscribe false. The dispatch block is skipped,
     * setupView gets a null Bundle, and then started, onLifecycleResume and any pending result
     * follow.
     */
    public void requestStartActivity(boolean subscribe, Bundle savedInstanceState) {
        if (isFinishing()) {
            return;
        }
        CoreCourseLogger.logInfo(BaseLMFragmentActivity.class, "[requestStartActivity] firedDispatch:%B", dispatched);
        if (!dispatched) {
            dispatched = true;
            final Action1 action = getDispatchAction();
            if (action == null) {
                CoreCourseLogger.logInfo(BaseLMFragmentActivity.class, "[requestStartActivity] actions is null");
            } else {
                CoreCourseLogger.logInfo(BaseLMFragmentActivity.class, "[requestStartActivity] block by dispatch start activity %s", action);

                // run the dispatch action off the main thread, then start the page
                ModalObserver<Object> dispatchObserver = io.reactivex.Observable.just(this).doOnNext(new Consumer<BaseLMFragmentActivity>() {
                    @Override
                    public void accept(BaseLMFragmentActivity o) throws Exception {
                        action.call(o);
                    }
                })
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ModalObserver<Object>(activity, false) {
                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        startNow();
                    }
                });

                // Registered so that onDestroy disposes the work if the activity dies while the
                // action is still running.
                addDisposable(dispatchObserver);
                // Returning here defers setupView until startNow.
                return;
            }
        }
        setupView(savedInstanceState);

        if (!subscribe) {

            started = true;
            onLifecycleResume();

            // Delivers a result that onActivityResult buffered before initialized was set.
            if (resultPending) {
                deliverActivityResult(requestCode, resultCode, resultData);
            }
        }
    }

    /**
     * 设置页面view
     *
     * @param savedInstanceState 需要恢复的状态
     */
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // Subclass data loading runs before initView, and initialized turns true only after both,
        // so callbacks guarded by isInitialized never see a half-built page.
        loadData2(savedInstanceState);
        initView();
        initialized = true;
    }

    @ColorRes
    public int getStatusBarColorRes() {
        return CourseResources.color.lls_white;
    }

    @ColorRes
    public int getWindowBackgroundColorRes() {
        return CourseResources.color.lls_white;
    }

    @Override
    protected void onDestroy() {
        inactive = true;
        super.onDestroy();
        // Clearing initialized keeps later pause or result callbacks out of subclass code. In
        // RxJava, a released composite also releases anything added to it afterwards.
        initialized = false;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    final protected void onResume() {
        inactive = false;

        super.onResume();

        // Returns early when the page has started and has not been paused since, so
        // onLifecycleResume is not repeated. The first resume, while started is still false, and
        // every resume after onPause go on.
        if (!paused && started) {
            return;
        }
        paused = false;

        // Before initialization, for example while a dispatch action is still running, resume is
        // not forwarded; startNow calls onLifecycleResume later.
        if (isInitialized()) {
            onLifecycleResume();
        }
        if (!foreground) {
            foreground = true;
            AppSessionTracker.getInstance().onAppForeground();
        }
    }

    @Override
    final protected void onPause() {
        inactive = true;
        super.onPause();
        // Recorded so the next onResume passes the early-return check and forwards resume again.
        paused = true;
        if (isInitialized()) {
            onLifecyclePause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves the app out of the foreground, as AppStateUtil judges it, clears
        // the shared flag.
        if (!AppStateUtil.isAppForeground(activity)) {
            foreground = false;
            AppSessionTracker.getInstance().onAppBackground();
        }
    }

    /**
     * 检测当前页面是否已完成初始化，是否可以进行界面操作
     *
     * @return true 表示已完成初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    protected void onLifecyclePause() {

    }

    protected void onLifecycleResume() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        inactive = false;

        CoreCourseLogger.logInfo(this, "LMActivityLifeCycleMonitor onActivityResult %d %d %s[%B]", requestCode, resultCode, data, isInitialized());

        // Stored even when delivered at once; deliverActivityResult then clears the pending flag.
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        resultData = data;
        resultPending = true;

        // If the page is not initialized yet, the result waits until requestStartActivity runs
        // with subscribe false.
        if (isInitialized()) {
            deliverActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The base version only logs and clears the buffered result. When nothing is pending it
     * returns early, so a second call for the same result does nothing.
     */
    protected void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        CoreCourseLogger.logInfo(this, "LMActivityLifeCycleMonitor safeOnActivityResult %d %d %s[%B]", requestCode, resultCode, data, resultPending);

        if (!resultPending) {
            return;
        }

        resultPending = false;
        resultData = null;
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToastRes(@StringRes int textRes) {
        ToastUtil.show(this, textRes);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CoreCourseLogger.logInfo(this, "Restore instance state %s", savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        inactive = true;
        super.onSaveInstanceState(outState);

        // Dropping the saved fragment state means the framework restores no fragments when the
        // activity is recreated.
        outState.remove("android:support:fragments");
        outState.remove("android:fragments");

        CoreCourseLogger.logInfo(this, "Save instance state %s", outState);
    }

    protected void loadData2(@Nullable Bundle savedInstanceState) {

    }

    protected void initView() {
    }

    /**
     * 发起另外的一个页面
     *
     * @param c           需要被打开的Activity
     * @param bundle      传入的数据
     * @param requestCode 返回标志
     */
    public void launchActivity(Class c, Bundle bundle, int requestCode) {
        // A null bundle starts the activity with no extras; the outcome comes back through
        // onActivityResult tagged with requestCode.
        Intent intent = new Intent();
        intent.setClass(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 发起另外的一个页面
     *
     * @param c      需要被打开的Activity
     * @param bundle 传入的数据
     */
    public void launchActivityWithExtras(Class c, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 默认请求参数
     *
     * @param params 参数
     */
    protected final void putCommonParams(Pair<String, String>... params) {
        // Forwards the key/value pairs to the inherited addCommonParams.
        addCommonParams(params);
    }

    public CompositeSubscription getSubscriptions() {
        // Created lazily on first use; onDestroy releases it only if it was created.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        return this.disposables;
    }

    @Override
    public void addDisposable(Disposable d) {
        // Null arguments are ignored.
        if (d != null) {
            getDisposables().add(d);
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            getSubscriptions().add(subscription);
        }
    }

    protected void initHeadView(int headViewID) {
        bindHeadView((CommonHeadView) findViewById(headViewID));
    }

    protected void bindHeadView(CommonHeadView headView) {
        // The head view's button goes through closeActivity, which subclasses can override, while
        // onBtnClick below finishes directly.
        headView.setOnListener(new CommonHeadView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                closeActivity();
            }
        });
    }

    public void onBtnClick(View view) {
        finish();
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Returning null means no dispatch step, so the view is built directly during onCreate.
     */
    public Action1 getDispatchAction() {
        return null;
    }

    @Override
    public void finish() {
        // Repeated finish calls reach the superclass only while the activity is not already
        // finishing.
        if (!isFinishing()) {
            super.finish();
        }
    }
}
