/*
 * Sets up the Weibo SDK with the app key from ShareManager and starts WeiboActionActivity for each
 * share, relaying results to a listener. The constructor throws IllegalStateException on an empty
 * key, then installs the SDK and attaches itself through ShareHostFragment. share registers this
 * object with ShareCallbackManager, passing 3, only when a listener is set, so setShareListener
 * must come before share for results to arrive. onSuccess, onCancel and onError forward to that
 * listener while it is non-null.
 */
package com.liulishuo.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.share.ShareManager;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareHandler;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.share.util.ShareHostFragment;
import com.liulishuo.share.util.ShareListener;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class WeiboShare implements ShareListener, ShareHandler {
    private Context mContext;
    private ShareListener callback;

    private final AuthInfo authInfo;

    /**
     * Static, so each new instance overwrites the key seen by every instance.
     */
    private static String appKey;
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public WeiboShare(Context context) {
        mContext = context;
        appKey = ShareManager.getInstance().getAppSecret();
        if (TextUtils.isEmpty(appKey)){
            throw new IllegalStateException("empty sina app key");
        }

        authInfo = new AuthInfo(context, appKey, "http://www.sharehost.example", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");

        WbSdk.install(context, authInfo);
        ShareHostFragment.attachWeibo(context, this);
    }


    @Override
    public void share(ShareContent shareContent, int shareWay) {
        if (callback != null){
            ShareCallbackManager.register(mContext, this, 3);
        }
        WeiboActionActivity.start(mContext, shareContent);
    }

    @Override
    public void setShareListener(ShareListener shareListener) {
        this.callback = shareListener;
    }

    public void release() {
        // Results arriving after release are dropped by the null checks in the forwarding methods.
        mContext = null;
        callback = null;
    }

    @Override
    public void onSuccess(int channel) {
        if (callback != null){
            callback.onSuccess(channel);
        }
    }

    @Override
    public void onCancel(int channel) {
        if (callback != null){
            callback.onCancel(channel);
        }
    }

    @Override
    public void onError(int channel, Exception exception) {
        if (callback != null){
            callback.onError(channel, exception);
        }
    }

}
