/*
 * Full-width dialog that lets the user pick one of four share targets and then hands the share off
 * to ShareHelper. The Builder collects the content, tracking parameters, callbacks and check-in
 * model. build() runs the constructor, which inflates the layout and wires the click handlers in
 * initView, and then hides target rows not named in the visible-channel list. A target click first
 * asks the optional interceptor. If the interceptor declines, the click records the channel,
 * tracks it, notifies the channel listener, starts the share for supported content types and
 * closes the dialog. Cancel reports -1 to the share callback and closes the dialog.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.overlord.course.model.ShareContent;
import com.liulishuo.overlord.course.model.ShareType;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends FullWidthDialog {
    /**
     * Receives onCancel(-1) when the user cancels, and is passed on to ShareHelper and to the
     * interceptor.
     */
    private ShareListener shareCallback;
    private ShareContent shareContent;
    private Context mContext;
    /**
     * This is the same map object handed to the builder, so keys added here (category,
     * share_platform) also appear in the caller's map. performShare replaces it with a new map
     * when it is null.
     */
    private Map<String, String> eventParams;    // 事件参数

    /**
     * Each target click sets this before calling performShare, which reads it both for tracking
     * and for the share call.
     */
    private ShareChannel selectedChannel = ShareChannel.PL_FRIENDS;
    private ChannelListener channelListener;
    private ChannelInterceptor interceptor;
    /**
     * The two Wechat clicks fill its channel field with "friends" or "moments" before the model is
     * sent in the check-in share request.
     */
    private ShareCCEnterpriseCheckInModel checkInModel;
    private String extraText = "";

    private String sourceTag;


    /**
     * Lets the host take over a target click. Returning true stops the dialog from sharing,
     * tracking the choice or dismissing itself. The host receives the dialog and the share
     * callback so it can act on them.
     */
    public interface ChannelInterceptor {
        boolean intercept(ShareDialog dialog, ShareListener shareListener, ShareChannel channel);
    }

    public interface ChannelListener {
        void onChannelChosen(ShareChannel channel);
    }

    /**
     * Reachable only through Builder.build(). The layout is inflated at the end through initView,
     * so findViewById works once the constructor returns.
     */
    private ShareDialog(Builder builder) {
        super(builder.mContext, R.style.CC_Dialog_Full);

        mContext = builder.mContext;
        shareContent = builder.shareContent;
        eventParams = builder.eventParams;
        sourceTag = builder.sourceTag;
        shareCallback = builder.shareCallback;
        channelListener = builder.channelListener;
        interceptor = builder.interceptor;
        checkInModel = builder.checkInModel;

        // With no event params nothing is tracked here, and performShare adds the category default
        // later.
        if (eventParams != null) {
            if (!eventParams.containsKey("category")) {
                eventParams.put("category", "sharing");
            }
            // click_share is tracked for any content, including none, except the two listed
            // picture types.
            if (shareContent == null
                || (shareContent.getShareContentType() != ShareType.SHARE_QUIZ_OUTSTANDING_PERFORMANCE
                && shareContent.getShareContentType() != ShareType.SHARE_COURSE_PICTURE)) {
                UmsTracker.trackAction("click_share", eventParams);
            }
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initView();
    }

    /**
     * Every target handler follows the same order: interceptor check, channel set, performShare,
     * dismiss, then click report. An intercepted click only reports the click.
     */
    protected void initView() {
        setContentView(R.layout.blockshare_dialog);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsTracker.trackAction("cancel_share", eventParams);
                if (shareCallback != null) {
                    shareCallback.onCancel(-1);
                }
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        View wxFriend = findViewById(R.id.wechat_friends);
        View wxCircle = findViewById(R.id.wechat_moments);
        View weiboView = findViewById(R.id.weibo);
        View qzoneView = findViewById(R.id.qzone_view);

        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldIntercept(ShareChannel.PL_FRIENDS)) {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                // Only the two Wechat targets set a channel label on the check-in model; Weibo and
                // QQ clicks leave the label as it was.
                if (checkInModel != null) {
                    checkInModel.channel = "friends";
                }
                selectedChannel = ShareChannel.PL_FRIENDS;
                performShare();
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldIntercept(ShareChannel.PL_CIRCLE)) {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                if (checkInModel != null) {
                    checkInModel.channel = "moments";
                }
                selectedChannel = ShareChannel.PL_CIRCLE;
                performShare();
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldIntercept(ShareChannel.PL_WEIBO)) {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                selectedChannel = ShareChannel.PL_WEIBO;
                performShare();
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        qzoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldIntercept(ShareChannel.PL_QQ)) {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                // The QQ view maps to PL_QQ, so this dialog never takes the QZone branch of
                // ShareHelper.shareWebpage.
                selectedChannel = ShareChannel.PL_QQ;
                performShare();
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Returns false when no interceptor is set, so a dialog without one always shares directly.
     */
    private boolean shouldIntercept(ShareChannel channel) {
        return interceptor != null && interceptor.intercept(this, shareCallback, channel);
    }

    /**
     * Hides or shows the button's parent rather than the button, so the whole container holding it
     * follows the visibility.
     */
    private void setParentVisible(final View child, final boolean visible) {
        ((View) child.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Tracks the chosen platform, tells the channel listener, then shares only for two content
     * types: a performance picture by path, or an enterprise check-in that first asks the server
     * for a URL. Other content types are tracked but not shared. Any exception thrown here, for
     * example from a null shareContent, is printed and swallowed, so the click handler still
     * dismisses the dialog.
     */
    private void performShare() {
        try {
            ShareType shareContentType = shareContent.getShareContentType();
            if (eventParams == null) {
                eventParams = new HashMap<>();
                eventParams.put("category", "sharing");
            }

            // Adds or overwrites share_platform in the shared map, so the map always carries the
            // most recent platform.
            eventParams.put("share_platform", selectedChannel.getName());
            UmsTracker.trackAction("choose_share_platform", eventParams);

            if (channelListener != null) {
                channelListener.onChannelChosen(selectedChannel);
            }

            if (shareContentType == ShareType.SHARE_CC_PERFORMANCE) {
                ShareHelper.sharePicture(mContext, shareContent.getSharePicturePath(), shareCallback, selectedChannel);
            } else if (shareContentType == ShareType.SHARE_CC_ENTERPRISE_CHECKIN) {
                ShareHelper.shareCheckIn(mContext, shareContent, selectedChannel, checkInModel, shareCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Also writes the title into the layout's title view. This works because the constructor
        // has already set the content view through initView.
        super.setTitle(title);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(titleId);
    }

    /**
     * Setters return the builder for chaining. Each build() call makes a new dialog from the
     * current values.
     */
    public static final class Builder {
        private ShareListener shareCallback;
        private Context mContext;
        private ShareContent shareContent;
        private Map<String, String> eventParams;    // 事件参数
        /**
         * The keys "qz", "wb", "wx_timeline" and "wx_friend" decide which target rows stay
         * visible. A null or empty list leaves all four rows shown.
         */
        private List<String> visibleChannels;
        private ChannelListener channelListener;
        private ChannelInterceptor interceptor; //分享拦截器
        private ShareCCEnterpriseCheckInModel checkInModel;

        private String sourceTag;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setShareContent(ShareContent content) {
            shareContent = content;
            return this;
        }

        public Builder setEventParams(Map<String, String> referParams) {
            eventParams = referParams;
            return this;
        }

        public Builder setShareCallback(ShareListener shareCallback) {
            this.shareCallback = shareCallback;
            return this;
        }

        public Builder setChannelListener(ChannelListener channelListener) {
            this.channelListener = channelListener;
            return this;
        }

        public Builder setVisibleChannels(List<String> visibleChannels) {
            this.visibleChannels = visibleChannels;
            return this;
        }

        public Builder setCheckInModel(ShareCCEnterpriseCheckInModel checkInModel) {
            this.checkInModel = checkInModel;
            return this;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(this);

            // Example: a list holding only "wb" leaves the Weibo row visible and hides the other
            // three. Unknown keys are ignored.
            if (visibleChannels != null && !visibleChannels.isEmpty()) {
                dialog.setParentVisible(dialog.findViewById(R.id.qzone_view), visibleChannels.contains("qz"));
                dialog.setParentVisible(dialog.findViewById(R.id.weibo), visibleChannels.contains("wb"));
                dialog.setParentVisible(dialog.findViewById(R.id.wechat_moments), visibleChannels.contains("wx_timeline"));
                dialog.setParentVisible(dialog.findViewById(R.id.wechat_friends), visibleChannels.contains("wx_friend"));
            }

            return dialog;
        }
    }
}
