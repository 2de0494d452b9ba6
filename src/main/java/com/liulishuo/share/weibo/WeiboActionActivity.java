/*
 * Carries one ShareContent from an Intent extra to the Weibo SDK and reports how the share ended.
 * start puts the content in the launching Intent. onCreate reads it back, preferring a copy saved
 * in the instance state, and startShareWeibo picks a path by share way: text goes straight to
 * allInOneShare, while the image ways decode the image URL on a new thread and post the bitmap
 * back to the main thread before sharing. The SDK answers through onActivityResult and the
 * WbShareCallback methods, which show a toast, send a result code to ShareCallbackManager and
 * finish. Each lifecycle step also reports to ActivityListenerRegistry under one page id made in
 * onCreate.
 */
package com.liulishuo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.app.AppLog;
import com.liulishuo.share.ShareResIds;
import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.util.ImageUtil;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.thanossdk.ActivityListenerRegistry;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

public class WeiboActionActivity extends Activity implements WbShareCallback{
    private static final String TAG = "WeiboActionActivity";
    /**
     * Built once in onCreate and passed to every ActivityListenerRegistry call, so the create,
     * pause, resume, stop, restart and destroy reports all carry the same id.
     */
    public String thanos_random_page_id_activity_sakurajiang;
    /**
     * 微博分享的接口实例
     */
    private WbShareHandler shareHandler;
    /**
     * 需要分享的内容
     */
    private ShareContent shareContent;

    /**
     * The content travels as a Serializable extra under the key param_share_content, the same key
     * that onCreate reads and onSaveInstanceState writes.
     */
    public static void start(Context context, ShareContent shareContent) {
        Intent intent = new Intent(context, WeiboActionActivity.class);
        intent.putExtra("param_share_content", shareContent);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The hash code and random UUID make the id differ between two instances of this activity,
        // even though the class name part is the same.
        this.thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();
        ActivityListenerRegistry.INSTANCE.onActivityCreate(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "onCreate: ");
        // Made before startShareWeibo, which calls registerApp and shareMessage on it;
        // onActivityResult later hands the returned data to the same instance.
        shareHandler = new WbShareHandler(this);
        // Null when the extra is missing; startShareWeibo then finishes the activity at once.
        shareContent = (ShareContent) getIntent().getSerializableExtra("param_share_content");
        // On recreation the saved bundle wins over the intent extra. If the bundle lacks the key,
        // the intent extra is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("param_share_content")) {
            //恢复分享的内容
            shareContent = (ShareContent) savedInstanceState.getSerializable("param_share_content");
        }
        // Runs on every create, including a recreation, so restored content is shared again.
        startShareWeibo();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 缓存用户数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only non-null content is saved; otherwise the key stays absent and onCreate falls back
        // to the intent extra.
        if (shareContent != null){
            outState.putSerializable("param_share_content", shareContent);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void startShareWeibo(){
        AppLog.info(TAG, "startShareWeibo: ");
        if (shareContent == null) {
            finish();
            return;
        }

        // Registered only once content is known, and always before any message is sent.
        shareHandler.registerApp();
        // Way 1 shares text only, ways 2 and 3 share text with an image from the URL, and way 4
        // reaches shareMusic, which throws; any other value throws IllegalArgumentException out of
        // onCreate.
        switch (shareContent.getShareWay()) {
            case 1:
                shareText(shareContent);
                break;
            case 2:
                shareImageFromUrl(shareContent);
                break;
            case 3:
                shareImageFromUrlAsync(shareContent);
                break;
            case 4:
                shareMusic(shareContent);
                break;
            default:
                throw new IllegalArgumentException("unknown share way: " + shareContent.getShareWay());
        }
    }

    /**
     * 分享文本
     */
    private void shareText(ShareContent shareContent) {
        // A null bitmap makes allInOneShare leave the image out of the message.
        allInOneShare(shareContent.getContent(), null);
    }

    /**
     * 分享图片
     */
    private void shareImageFromUrl(ShareContent shareContent) {
        // The Handler on the main looper brings the decoded bitmap back to the main thread, where
        // allInOneShare and the SDK call run.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ShareContent content = shareContent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the new thread so it stays off the main thread; if the bitmap
                // is null, allInOneShare sends only the text.
                final Bitmap bitmap = ImageUtil.decodeBitmap(content.getImageUrl());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        allInOneShare(content.getContent(), bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * 分享图文
     */
    private void shareImageFromUrlAsync(ShareContent shareContent) {
        // Follows the same steps as shareImageFromUrl: decode on a new thread, then share on the
        // main thread through the posted Runnable.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ShareContent content = shareContent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtil.decodeBitmap(content.getImageUrl());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        allInOneShare(content.getContent(), bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * 根据给定的文本和图片, 分享图文
     */
    private void allInOneShare(String content, Bitmap bitmap) {
        AppLog.info(TAG, "allInOneShare: ");
        // Text and image are added independently: empty content with a bitmap gives an image-only
        // message, and non-empty content with a null bitmap gives a text-only one.
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(content)) {
            TextObject textObject = new TextObject();
            textObject.text = content;
            multiMessage.textObject = textObject;
        }
        if (bitmap != null){
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            multiMessage.imageObject = imageObject;
        }

        shareHandler.shareMessage(multiMessage, false);
    }

    /**
     * 新浪微博暂不支持分享音乐
     */
    private void shareMusic(ShareContent shareContent) {
        // Always throws, so share way 4 ends onCreate with an IllegalStateException.
        throw new IllegalStateException("微博暂不支持分享音乐");
    }

    /**
     * 把分享结果交给微博 SDK 处理, 结果通过 WbShareCallback 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK turns the returned data into a call to onWbShareSuccess, onWbShareCancel or
        // onWbShareFail on this activity; each of those finishes, and the isFinishing check skips
        // a second finish when one already has.
        shareHandler.doResultIntent(data, this);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Sends -3 each time the activity is destroyed, after whichever of 0, -2 or -1 the share
        // callbacks may already have sent.
        ShareCallbackManager.sendCallback(this, -3);
        super.onDestroy();
        // Destroy is reported after super.onDestroy, while create and restart are reported before
        // their super calls.
        ActivityListenerRegistry.INSTANCE.onActivityDestroy(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    public void onWbShareSuccess() {
        AppLog.info(TAG, "onWbShareSuccess: ");
        Toast.makeText(this, this.getString(ShareResIds.ShareStringIds.share_success) , Toast.LENGTH_SHORT).show();
        // Result codes sent by the callbacks: 0 for success, -2 for cancel, -1 for failure; each
        // is followed by finish.
        ShareCallbackManager.sendCallback(this, 0);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        AppLog.info(TAG, "onWbShareCancel: ");
        Toast.makeText(this, this.getString(ShareResIds.ShareStringIds.share_cancel), Toast.LENGTH_SHORT).show();
        ShareCallbackManager.sendCallback(this, -2);
        finish();
    }

    @Override
    public void onWbShareFail() {
        AppLog.info(TAG, "onWbShareFail: ");
        Toast.makeText(this, this.getString(ShareResIds.ShareStringIds.share_failed), Toast.LENGTH_SHORT).show();
        ShareCallbackManager.sendCallback(this, -1);
        finish();
    }

    /**
     * 禁用后退按钮
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityListenerRegistry.INSTANCE.onActivityPause(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {
        ActivityListenerRegistry.INSTANCE.onActivityRestart(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityListenerRegistry.INSTANCE.onActivityResume(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop, like pause and resume, is reported after the super call returns.
        ActivityListenerRegistry.INSTANCE.onActivityStop(this, ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }
}
