/*
 * Backs the profile screen by holding observable state and handling its clicks. The state covers
 * user info, a ProfileModel built from an NCCPackage, and flags for the glossary hint, new
 * messages, updates and unread notices. The click handlers open other screens through
 * PluginManager navigators or Activity start helpers, and most also send a tracking event. The
 * host injects an EventTracker with setTracker and pushes state through the setters while views
 * observe the getters. Every setter goes through LiveData.setValue, so each must be called on the
 * main thread.
 */
package com.liulishuo.lingodarwin.profile.profile;

import android.app.Activity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.view.View;

import com.liulishuo.brick.model.EventParams;
import com.liulishuo.feedback.FeedbackUtils;
import com.liulishuo.glossary.plugin.api.GlossaryNavigator;
import com.liulishuo.lingodarwin.center.base.analytics.EventTracker;
import com.liulishuo.lingodarwin.center.config.AppEnvironment;
import com.liulishuo.lingodarwin.center.util.ActivityUtils;
import com.liulishuo.lingodarwin.loginandregister.model.UserInfo;
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator;
import com.liulishuo.lingodarwin.order.api.OrderNavigator;
import com.liulishuo.lingodarwin.profile.config.ProfileConfig;
import com.liulishuo.lingodarwin.profile.freetalk.FreeTalkActivity;
import com.liulishuo.lingodarwin.profile.notify.NotifyCenterActivity;
import com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoActivity;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileModel;
import com.liulishuo.lingodarwin.profile.setting.SettingsActivity;
import com.liulishuo.lingodarwin.profile.storage.ProfilePrefs;
import com.liulishuo.lingodarwin.review.ReviewNavigator;
import com.liulishuo.lingodarwin.web.api.WebNavigator;
import com.liulishuo.plugin.PluginManager;
import com.liulishuo.profile.api.AchievementNavigator;
import com.liulishuo.profile.api.NCCPackage;

public class ProfileViewModel extends ViewModel {

    /**
     * Exposed only as read-only LiveData through getUserInfo, and setUserInfo is its only writer
     * in this class.
     */
    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    private MutableLiveData<ProfileModel> profileModel = new MutableLiveData<>();
    private MutableLiveData<Boolean> glossaryHint = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasNewMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasUpdate = new MutableLiveData<>();
    private MutableLiveData<Boolean> notifyUnread = new MutableLiveData<>();

    /**
     * Stays null until setTracker runs, and every handler that records an event dereferences it,
     * so injection has to happen before the first click.
     */
    private EventTracker tracker;

    public void onBackClick(View view) {
        ActivityUtils.getActivity(view).finish();
    }

    /**
     * Appends /refund_package to the current base URL. The page opens and the event is sent only
     * when an Activity can be resolved from the view; otherwise the click does nothing.
     */
    public void onPurchaseCourseClick(View view) {
        Activity activity = ActivityUtils.getActivity(view);
        if (activity != null) {
            PluginManager.getPlugin(WebNavigator.class)
                    .openForResult(activity, String.format("%s/refund_package", AppEnvironment.getBaseUrl()), 101);
            tracker.track("click_purchase_course");
        }
    }

    public void onCertificateClick(View view) {
        PluginManager.getPlugin(CertificateNavigator.class).openCertificate(ActivityUtils.getActivity(view));
        tracker.track("click_certificate");
    }

    public void onSettingsClick(View view) {
        SettingsActivity.start(view.getContext());
        // If setHasUpdate was never called, getValue returns null and String.valueOf yields the
        // text "null", so the parameter is "true", "false" or "null".
        tracker.trackWithParams("click_setting", new EventParams("has_update", String.valueOf(hasUpdate.getValue())));
    }

    /**
     * Same guarded flow as the purchase click but for /app_exchange, and it passes the same value
     * 101 to openForResult, so the two pages report results under one code.
     */
    public void onRedeemCodeClick(View view) {
        Activity activity = ActivityUtils.getActivity(view);
        if (activity != null) {
            PluginManager.getPlugin(WebNavigator.class)
                    .openForResult(activity, String.format("%s/app_exchange", AppEnvironment.getBaseUrl()), 101);
            tracker.track("click_redeem_code");
        }
    }

    public void onAchievementClick(View view) {
        PluginManager.getPlugin(AchievementNavigator.class).openAchievement(view.getContext());
        tracker.track("click_achievement");
    }

    public void onFeedbackClick(View view) {
        PluginManager.getPlugin(WebNavigator.class).open(view.getContext(), ProfileConfig.FEEDBACK_URL);
        tracker.track("click_feedback");
        FeedbackUtils.onFeedbackClicked();
    }

    public void onGlossaryClick(View view) {
        // Clears the persisted flag as well as the in-memory one. The cast further down throws
        // ClassCastException if the view's context is not itself an Activity.
        ProfilePrefs.getInstance().putBoolean("key.profile.hint.word_book", false);
        setGlossaryHint(false);
        tracker.track("click_glossary");
        PluginManager.getPlugin(GlossaryNavigator.class).openGlossary((Activity) view.getContext());
    }

    public void setGlossaryHint(boolean show) {
        glossaryHint.setValue(show);
    }

    /**
     * Returned as MutableLiveData, as are the update, unread and message flags, so callers can
     * write them directly without going through the setters.
     */
    public MutableLiveData<Boolean> getGlossaryHint() {
        return glossaryHint;
    }

    public void onOrderCenterClick(View view) {
        tracker.track("click_order_center");
        PluginManager.getPlugin(OrderNavigator.class).openOrderCenter(ActivityUtils.getActivity(view));
    }

    public void onNotifyCenterClick(View view) {
        // The unread flag is cleared before the notice screen opens, and this click sends no
        // tracking event.
        setNotifyUnread(false);
        NotifyCenterActivity.start(view.getContext());
    }

    public void onReviewListClick(View view) {
        tracker.track("click_to_review_list");
        PluginManager.getPlugin(ReviewNavigator.class).openReviewList(view.getContext(), 0, 0);
    }

    public void onFreeTalkClick(View view) {
        tracker.track("click_free_talk");
        // Reads the hosting Activity's intent extra "arg.current.level"; an intent without it
        // starts free talk at level 1.
        int level = ActivityUtils.getActivity(view).getIntent().getIntExtra("arg.current.level", 1);
        FreeTalkActivity.Companion.start(view.getContext(), level);
    }

    public void onGrammarPointClick(View view) {
        // The event is tracked before the Activity check, so it is sent even when no screen opens,
        // unlike the purchase and redeem clicks.
        tracker.track("click_grammar_point");
        Activity activity = ActivityUtils.getActivity(view);
        if (activity != null) {
            PluginManager.getPlugin(ReviewNavigator.class).openGrammarPoints(activity);
        }
    }

    public void onProfileInfoClick(View view, int dailyAward) {
        ProfileInfoActivity.start(view.getContext(), dailyAward);
    }

    public void setUserInfo(UserInfo ui) {
        userInfo.setValue(ui);
    }

    public void loadProfile(Context context, NCCPackage nccPackage) {
        // Builds the model synchronously on the caller's thread, then publishes it to observers of
        // getProfileModel.
        ProfileModel m = ProfileModel.Companion.create(nccPackage, context);
        profileModel.setValue(m);
    }

    public LiveData<ProfileModel> getProfileModel() {
        return profileModel;
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate.setValue(hasUpdate);
    }

    public MutableLiveData<Boolean> getHasUpdate() {
        return hasUpdate;
    }

    public void setNotifyUnread(boolean notifyUnread) {
        this.notifyUnread.setValue(notifyUnread);
    }

    public MutableLiveData<Boolean> getNotifyUnread() {
        return notifyUnread;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage.setValue(hasNewMessage);
    }

    public MutableLiveData<Boolean> getHasNewMessage() {
        return hasNewMessage;
    }
}
