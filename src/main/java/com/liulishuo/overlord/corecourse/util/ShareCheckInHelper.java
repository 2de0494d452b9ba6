/*
 * Builds and shows a share dialog for an enterprise study check-in, then records the outcome and,
 * for moments-circle shares, checks for a lottery draw. The study status fills both the share text
 * and a check-in model handed to the dialog. The dialog's channel listener saves the chosen
 * channel in a static field, which the share listener reads once the share returns. Success and
 * cancel both store the share time and go on to the lottery check; an error only reports and
 * tracks a failure.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.overlord.course.model.ShareContent;
import com.liulishuo.overlord.course.model.ShareType;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.ShareCCEnterpriseCheckInModel;
import com.liulishuo.overlord.corecourse.migrate.ShareDialog;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.vpmodel.CCShareCheckInActivityModel;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.share.util.ShareListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ShareCheckInHelper {
    /**
     * Shared across all calls, and the source of the lottery report request.
     */
    private static CCShareCheckInActivityModel checkInModel = new CCShareCheckInActivityModel();
    /**
     * Written when a channel is chosen and read when a share finishes, so it always holds the
     * latest choice across all dialogs.
     */
    private static ShareChannel lastShareChannel;
    /**
     * Only these two channel names are made visible in the dialog.
     */
    private static List<String> shareChannelNames = Arrays.asList("wx_timeline", "wx_friend");

    public static void shareEnterpriseCheckIn(final BaseLMFragmentActivity activity, String pageName, CCStudyStatusModel studyStatusModel, CCCourseModel.Enterprise enterprise, final int kind) {
        ShareContent content = new ShareContent();
        String groupName = studyStatusModel.groupName;
        // The format takes the group name, then the total days. The circle gets this text as title
        // and the group as body; friends get the reverse.
        String shareEnterprise = activity.getString(R.string.cc_share_enterprise_checkin_content, new Object[]{groupName, Integer.valueOf(studyStatusModel.totalDaysForSharing)});
        content.setCircleTitle(shareEnterprise);
        content.setFriendsTitle(groupName);
        content.setCircleContent(groupName);
        content.setFriendsContent(shareEnterprise);
        content.setShareContentType(ShareType.SHARE_CC_ENTERPRISE_CHECKIN);
        final ShareCCEnterpriseCheckInModel model = new ShareCCEnterpriseCheckInModel();
        ShareCCEnterpriseCheckInModel.WeChat wechat = new ShareCCEnterpriseCheckInModel.WeChat();
        // A missing user yields an empty name and avatar rather than null.
        String str = "";
        wechat.name = studyStatusModel.user != null ? studyStatusModel.user.nick : str;
        if (studyStatusModel.user != null) {
            str = studyStatusModel.user.avatar;
        }
        wechat.avatarUrl = str;
        wechat.groupName = studyStatusModel.groupName;
        model.wechat = wechat;
        model.enterprise = enterprise;
        model.studyTimeTodaySec = studyStatusModel.studyTimeToday;
        model.totalDaysForSharing = studyStatusModel.totalDaysForSharing;
        Map<String, String> properties = new HashMap<>();
        properties.put("category", "cc");
        properties.put("page_name", pageName);
        ShareListener shareListener = new ShareListener() {
            @Override
            public void onSuccess(int platform) {
                finishShare(true);
            }

            @Override
            public void onCancel(int platform) {
                finishShare(false);
            }

            @Override
            public void onError(int platform, Exception e) {
                CrashReporter2.reportCaught(e);
                // The destination tracked is model.channel, not the channel saved by the channel
                // listener.
                trackShare(model.channel, false);
                CoreCourseLogger.logException(ShareCheckInHelper.class, e, "[enterpriseShare]");
            }

            private void finishShare(boolean isSuccess) {
                trackShare(model.channel, isSuccess);
                // Stored in milliseconds, and on cancel as well as on success.
                KeyValueStorage.INSTANCE.putLong("key.cc.last.time.share.checkin.time", System.currentTimeMillis());
                checkLottery(ShareCheckInHelper.lastShareChannel, activity);
            }

            private void trackShare(String destination, boolean isSuccess) {
                activity.doUmsAction("share", new Pair<>("destination", destination), new Pair<>("kind", String.valueOf(kind)), new Pair<>("is_succeed", String.valueOf(isSuccess)));
            }

            // only a share to the moments circle earns a lottery chance
            private void checkLottery(ShareChannel channel, final BaseLMFragmentActivity activity2) {
                if (channel != ShareChannel.PL_CIRCLE) {
                    return;
                }
                // The result is observed on the default scheduler, and the disposable is tied to
                // the activity. The award page opens only when the report returns true.
                activity2.addDisposable(ShareCheckInHelper.checkInModel.reportAndGetLotteryTimes().observeOn(SchedulerProvider.getDefaultScheduler()).subscribeWith(new ProgressObserver<Boolean>(activity2) {
                    @Override
                    public void onSuccess(Boolean hasChance) {
                        onLotteryChecked(hasChance);
                    }

                    public void onLotteryChecked(Boolean hasChanceToDraw) {
                        // The result goes through ProgressObserver's own success handling before
                        // the award page may open.
                        super.onSuccess(hasChanceToDraw);
                        if (hasChanceToDraw.booleanValue()) {
                            ServiceLocator.get(WebNavigator.class).share(activity2, UrlHelper.Links.Hybrid.CoreCourseUrls.getCheckinAwardUrl(), null);
                        }
                    }
                }));
            }
        };
        ShareDialog shareDialog = new ShareDialog.Builder().setContext(activity).setShareContent(content).setCheckInModel(model).setEventParams(properties).setVisibleChannels(shareChannelNames).setShareCallback(shareListener).setChannelListener(new ShareDialog.ChannelListener() {
            @Override
            public void onChannelChosen(ShareChannel channel) {
                CoreCourseLogger.logInfo(ShareCheckInHelper.class, "[onClickShareChannel] share channel:%s", channel);
                // Stored when a channel is tapped, before any share result, under a key that
                // differs from the one finishShare writes.
                KeyValueStorage.INSTANCE.putLong("key.cc_last_time_for_share_standard", System.currentTimeMillis());
                ShareCheckInHelper.lastShareChannel = channel;
            }
        }).build();
        shareDialog.setTitle(activity.getString(R.string.cc_share_to_friends_for_lottery) + "\ud83c\udf81");
        shareDialog.show();
    }
}
