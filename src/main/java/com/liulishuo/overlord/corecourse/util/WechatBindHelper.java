/*
 * Runs the WeChat account-binding and official-account-follow prompts and toggles the weekly
 * report, reporting each outcome through one optional listener. Dialog taps are tracked and then
 * handed to the listener. The network checks are RxJava singles observed on the main thread and
 * tied to the activity's disposables. The listener field is read only when a callback fires, so a
 * listener set at any time before a reply arrives still receives it; a null listener just skips
 * notification.
 */
package com.liulishuo.overlord.corecourse.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.common.collect.Maps;
import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.loginandregister.api.BindingInfo;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.api.WeChatFollowApi;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.WeChatFollowDialog;
import com.liulishuo.overlord.corecourse.migrate.WeChatBindDialog;
import com.liulishuo.overlord.corecourse.model.CheckFollowWeChatModel;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.Map;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class WechatBindHelper {
    /**
     * Single listener; setting a new one replaces the old.
     */
    private BindActionListener listener;

    /**
     * onFollowClicked fires from both follow dialogs. onWeeklyReportToggled carries the resulting
     * state, which on failure is the opposite of the request.
     */
    public interface BindActionListener {
        void onBindSuccess();

        void onFollowClicked();

        void onFollowStatusChecked(boolean alreadyFollowed);

        void onWeeklyReportToggled(boolean wasOpened);
    }

    public void setListener(BindActionListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the fetched binding info to its bound flag. Nothing is subscribed here, so the caller
     * triggers the request and picks the scheduler.
     */
    public Single<Boolean> checkWechatBound() {
        return ServiceLocator.get(LoginAndRegisterApi.class).fetchBindingInfo(AppContext.getApp()).map(new Function<BindingInfo, Boolean>() {
            @Override
            public Boolean apply(BindingInfo bindingInfo) throws Exception {
                return isBindWX(bindingInfo);
            }

            public Boolean isBindWX(BindingInfo bindingInfo) {
                return bindingInfo.getWechatBound();
            }
        });
    }

    public void showBindWechatDialog(final BaseLMFragmentActivity activity) {
        WeChatBindDialog.show(activity, activity.getString(R.string.cc_bind_wx_title), R.drawable.bg_bind_wechat, activity.getString(R.string.cc_bind_wx_content), activity.getString(R.string.cc_bind_wx_btn_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked before login runs. The first runnable notifies onBindSuccess;
                // the second shows the bind-failed toast, skipped when the activity is null or
                // finishing.
                WechatBindHelper.this.trackBindClick();
                ServiceLocator.get(NccNavigator.class).runWithLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (WechatBindHelper.this.listener != null) {
                            WechatBindHelper.this.listener.onBindSuccess();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            activity.showToast(activity.getString(R.string.cc_bind_wx_failed));
                        }
                    }
                });
                // The view click also goes to the behaviour tracker after login is requested.
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        }, null);
    }

    public void checkFollowOfficialAccount(final BaseLMFragmentActivity activity) {
        // Handled on the main thread; the disposable is tied to the activity.
        activity.addDisposable(DWApi.create(WeChatFollowApi.class).getWeChatFollowStatus().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ProgressObserver<CheckFollowWeChatModel>(activity) {
            @Override
            public void onSuccess(CheckFollowWeChatModel model) {
                handleFollowStatus(model);
            }

            public void handleFollowStatus(CheckFollowWeChatModel checkFollowWeChatModel) {
                // ProgressObserver's own success handling runs before the finishing check, so it
                // runs even for a closing activity.
                super.onSuccess(checkFollowWeChatModel);
                if (activity != null && !activity.isFinishing()) {
                    boolean z = true;
                    CoreCourseLogger.logInfo(WechatBindHelper.class, "[checkFollowWechatOfficialAccount] CheckFollowWeChatModel:%s", checkFollowWeChatModel);
                    // A null model and a false follow flag both count as not followed.
                    if (checkFollowWeChatModel == null || !checkFollowWeChatModel.follow_official_account) {
                        z = false;
                    }
                    if (WechatBindHelper.this.listener != null) {
                        WechatBindHelper.this.listener.onFollowStatusChecked(z);
                    }
                }
            }

            @Override
            protected void onError(RetrofitErrorHelper.RestErrorModel error) {
                // Errors are only logged; the listener gets no follow status on failure.
                CoreCourseLogger.logInfo(WechatBindHelper.class, "checkFollowOfficialAccount error occur : %s", error.error);
            }
        }));
    }

    public void showFollowOfficialAccountDialog(BaseLMFragmentActivity activity) {
        // Debug builds show the test variant of the tip. Follow tracks, notifies onFollowClicked
        // and dismisses; cancel only tracks and dismisses.
        new AlertDialog.Builder(activity).setMessage(AppConfig.isDebug() ? R.string.cc_bind_wx_official_account_tips_for_test : R.string.cc_bind_wx_official_account_tips).setPositiveButton(R.string.cc_go_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WechatBindHelper.trackFollowAfterBindClick();
                if (WechatBindHelper.this.listener != null) {
                    WechatBindHelper.this.listener.onFollowClicked();
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WechatBindHelper.trackCancelClick();
                dialog.dismiss();
            }
        }).show();
    }

    public void showWechatReminder(BaseLMFragmentActivity activity, int title) {
        // Here the listener is notified before tracking, the reverse order of the
        // follow-after-bind dialog.
        WeChatFollowDialog.show(activity, activity.getString(title), R.drawable.bg_wechat_reminder, activity.getString(AppConfig.isDebug() ? R.string.cc_bind_wx_official_account_content_for_test : R.string.cc_bind_wx_official_account_content), activity.getString(R.string.cc_go_follow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WechatBindHelper.this.listener != null) {
                    WechatBindHelper.this.listener.onFollowClicked();
                }
                WechatBindHelper.trackFollowClick();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        }, null);
    }

    public void openWechatWeeklyReport(BaseLMFragmentActivity activity, final boolean open) {
        CoreCourseLogger.logWarn(this, "[openWechatWeeklyReport] open:%s", open);
        // Whatever the outcome, the listener hears a state. For example, open=true that succeeds
        // reports true, and open=true that fails reports false.
        activity.addDisposable(DWApi.create(LearningGoalApi.class).setWeeklyReport(open).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ProgressObserver<Product>(activity) {
            @Override
            public void onSuccess(Product product) {
                handleWeeklyReport(product);
            }

            public void handleWeeklyReport(Product product) {
                // ProgressObserver's own success handling runs before the listener sees the new
                // state.
                super.onSuccess(product);
                if (WechatBindHelper.this.listener != null) {
                    WechatBindHelper.this.listener.onWeeklyReportToggled(open);
                }
            }

            @Override
            public void onError(Throwable error) {
                // The base error handling runs first, then the listener is told the opposite of
                // the requested state.
                super.onError(error);
                // the request failed, so report the previous state back
                if (WechatBindHelper.this.listener != null) {
                    WechatBindHelper.this.listener.onWeeklyReportToggled(!open);
                }
            }
        }));
    }

    /**
     * Each tracker builds a fresh map with category ddc_spec and the page of its dialog. The
     * follow-after-bind page is shared by the follow and cancel events.
     */
    private void trackBindClick() {
        Map<String, String> customProperties = Maps.newHashMap();
        customProperties.put("category", "ddc_spec");
        customProperties.put("page_name", "pop_bind_wechat");
        UmsTracker.track("click_bind", customProperties);
    }

    /**
     * Used by the reminder dialog, under page pop_follow_wechat.
     */
    private static void trackFollowClick() {
        Map<String, String> customProperties = Maps.newHashMap();
        customProperties.put("category", "ddc_spec");
        customProperties.put("page_name", "pop_follow_wechat");
        UmsTracker.track("click_follow", customProperties);
    }

    private static void trackCancelClick() {
        Map<String, String> customProperties = Maps.newHashMap();
        customProperties.put("category", "ddc_spec");
        customProperties.put("page_name", "pop_follow_after_bind");
        UmsTracker.track("click_cancel", customProperties);
    }

    private static void trackFollowAfterBindClick() {
        Map<String, String> customProperties = Maps.newHashMap();
        customProperties.put("category", "ddc_spec");
        customProperties.put("page_name", "pop_follow_after_bind");
        UmsTracker.track("click_follow", customProperties);
    }
}
