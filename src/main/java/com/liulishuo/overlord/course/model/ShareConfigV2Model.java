/*
 * Holds per-channel share settings mapped from JSON by Gson, and turns the setting for a chosen
 * channel into a ShareContent. getShareContent picks the ShareItem for the channel and copies its
 * title and text into a new ShareContent. It then copies the image, audio and link, and returns an
 * Observable that does the image-saving step only when someone subscribes. That Observable emits
 * the content once and completes, or reports an error. getShareType reads just the type of the
 * same item.
 */
package com.liulishuo.overlord.course.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.liulishuo.lingodarwin.center.util.SharePicUtil;
import com.liulishuo.overlord.course.CourseLog;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

public class ShareConfigV2Model implements Serializable {
    private static final String TAG = "ShareConfigV2Model";

    /**
     * wb and qz bind to JSON keys matching their field names. The two chat-app items bind to the
     * snake_case keys given in SerializedName.
     */
    private ShareItem wb;
    @SerializedName(value = "wx_friend")
    private ShareItem wxFriend;
    @SerializedName(value = "wx_timeline")
    private ShareItem wxTimeline;
    private ShareItem qz;

    public ShareItem getWb() {
        return wb;
    }

    public void setWb(ShareItem wb) {
        this.wb = wb;
    }

    public ShareItem getWxFriend() {
        return wxFriend;
    }

    public void setWxFriend(ShareItem wxFriend) {
        this.wxFriend = wxFriend;
    }

    public ShareItem getWxTimeline() {
        return wxTimeline;
    }

    public void setWxTimeline(ShareItem wxTimeline) {
        this.wxTimeline = wxTimeline;
    }

    public ShareItem getQz() {
        return qz;
    }

    public void setQz(ShareItem qz) {
        this.qz = qz;
    }

    /**
     * 根据channel 获取type
     */
    public int getShareType(final ShareChannel shareChannel) {
        // The matching item must be present, because its getType is called directly. PL_QZONE has
        // no case, so it returns -1 along with any other unlisted channel.
        switch (shareChannel) {
            case PL_FRIENDS:
                return getWxFriend().getType();
            case PL_CIRCLE:
                return getWxTimeline().getType();
            case PL_QQ:
                return getQz().getType();
            case PL_WEIBO:
                return getWb().getType();
            default:
                return -1;
        }
    }

    @NotNull
    public Observable<ShareContent> getShareContent(final ShareChannel shareChannel) {
        // shareChannel must not be null, because getName is called on it before the switch.
        CourseLog.INSTANCE.logDebug(TAG, "dz[getShareContent and channel is %s]", shareChannel.getName());
        final ShareContent content = new ShareContent();
        final ShareItem item;
        // Each case leaves item null when the config lacks that channel, so the check after the
        // switch turns a missing item into an error. PL_QQ fills the QQ-zone fields from qz, and
        // PL_QZONE falls through to default.
        switch (shareChannel) {
            case PL_FRIENDS:
                item = getWxFriend();
                if (item == null) {
                    break;
                }
                content.setFriendsTitle(item.getTitle());
                content.setFriendsContent(item.getContent());
                break;
            case PL_CIRCLE:
                item = getWxTimeline();
                if (item == null) {
                    break;
                }
                content.setCircleTitle(item.getTitle());
                content.setCircleContent(item.getContent());
                break;
            case PL_QQ:
                item = getQz();
                if (item == null) {
                    break;
                }

                content.setQqZoneTitle(item.getTitle());
                content.setQqZoneContent(item.getContent());
                break;
            case PL_WEIBO:
                item = getWb();
                if (item == null) {
                    break;
                }
                String text = item.getContent();
                // Weibo gets one combined string. For example, content "Hi" with url "u" becomes
                // "Hi u". A null or empty url leaves the content as it is, and a null content
                // becomes "null" when a url is present.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    text = String.format("%s %s", text, item.getUrl());
                }
                content.setWeiboShareText(text);
                break;
            default:
                item = null;
                break;
        }
        // The failure is returned as an error Observable, not thrown, so callers handle it in
        // onError.
        if (item == null) {
            CourseLog.INSTANCE.logError(TAG, "dz[getShareContent but item is null!]");
            return Observable.error(new Exception("item is null"));
        }
        // These fields are copied for every channel, after the channel-specific fields above.
        content.setImagePath(item.getImg());
        content.setAudioUrl(item.getAudioUrl());
        content.setShareUrl(item.getUrl());
        // The encoded image and the type are read into locals now, so the deferred subscribe
        // callback uses the values that existed when getShareContent was called.
        final String encodedImage = item.encodeImageInBase64;
        final int type = item.getType();
        // The callback runs again on each subscription. Each run saves the image again and updates
        // the same ShareContent instance.
        return Observable.create(new Observable.OnSubscribe<ShareContent>() {

            @Override
            public void call(Subscriber<? super ShareContent> subscriber) {
                try {
                    // Only image-type items produce a saved picture. For any other type,
                    // sharePicturePath keeps its default "".
                    if (type == ShareItem.TYPE_IMAGE) {
                        final String sharePicturePath = SharePicUtil.INSTANCE.saveBase64Image(encodedImage);
                        content.setSharePicturePath(sharePicturePath);
                    }

                    subscriber.onNext(content);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * One channel's share setting. type is expected to be one of the TYPE_ constants below, and
     * getShareContent compares it only with TYPE_IMAGE.
     */
    public static class ShareItem implements Serializable {
        /**
         * 文本分享
         */
        public static final int TYPE_TEXT = 0;
        /**
         * 音乐分享
         */
        public static final int TYPE_MUSIC = 1;
        /**
         * 视频分享
         */
        public static final int TYPE_VIDEO = 2;
        /**
         * 图片分享
         */
        public static final int TYPE_IMAGE = 3;
        /**
         * 网页分享
         */
        public static final int TYPE_WEB = 4;

        private String url;
        private String title;
        private String content;
        private String img;
        private String audioUrl;
        /**
         * This field has no getter or setter. The enclosing class reads it directly when it builds
         * the share Observable.
         */
        private String encodeImageInBase64;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
