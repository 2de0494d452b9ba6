/*
 * Holds the share settings for four keys, one Item each, and turns the Item for a chosen
 * ShareChannel into a ShareContent. getShareContent copies the item's title and content into that
 * channel's fields, then its image, music and url into the common fields. It returns an Observable
 * that, once subscribed, saves the item's base64 image for image-type items and then emits the
 * content. A channel with no case or no item yields an error Observable instead. getShareType does
 * the same lookup but reads only the item's type.
 */
package com.liulishuo.lingodarwin.center.model.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.util.OrderBundle2;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

public class ShareConfigV2Model implements Serializable {

    private Item wb;

    // 微信好友
    @SerializedName("wx_friend")
    private Item wxFriend;

    // 微信朋友圈
    @SerializedName("wx_timeline")
    private Item wxTimeline;

    // qq空间
    private Item qz;

    public ShareConfigV2Model() {
    }

    public Item getWb() {
        return wb;
    }

    public void setWb(Item wb) {
        this.wb = wb;
    }

    public Item getWxFriend() {
        return wxFriend;
    }

    public void setWxFriend(Item wxFriend) {
        this.wxFriend = wxFriend;
    }

    public Item getWxTimeline() {
        return wxTimeline;
    }

    public void setWxTimeline(Item wxTimeline) {
        this.wxTimeline = wxTimeline;
    }

    public Item getQz() {
        return qz;
    }

    public void setQz(Item qz) {
        this.qz = qz;
    }

    /**
     * Returns one of the Item TYPE_ constants; PL_QZONE has no case and gets -1, and the chosen
     * item must be set because getType is called on it directly.
     */
    public int getShareType(ShareChannel channel) {
        switch (channel) {
            case PL_CIRCLE:
                return getWxTimeline().getType();
            case PL_FRIENDS:
                return getWxFriend().getType();
            case PL_WEIBO:
                return getWb().getType();
            case PL_QQ:
                return getQz().getType();
            default:
                return -1;
        }
    }

    private static final String TAG = "ShareConfigV2Model";

    public Observable<ShareContent> getShareContent(
            final ShareChannel channel) {
        AppLogger.debug(TAG, "dz[getShareContent and channel is %s]", channel.getName());
        // Made before the switch so each case fills only its own channel's fields, while the
        // others keep whatever ShareContent starts with.
        final ShareContent shareContent = new ShareContent();
        Item item = null;
        switch (channel) {
            // A case whose item is missing leaves it null, so the caller gets the error
            // Observable below.
            case PL_CIRCLE:
                item = getWxTimeline();
                if (item == null) {
                    break;
                }
                shareContent.setCircleTitle(item.getTitle());
                shareContent.setCircleContent(item.getContent());
                break;
            case PL_FRIENDS:
                item = getWxFriend();
                if (item == null) {
                    break;
                }
                shareContent.setFriendsTitle(item.getTitle());
                shareContent.setFriendsContent(item.getContent());
                break;
            case PL_QQ:
                item = getQz();
                if (item == null) {
                    break;
                }
                shareContent.setQqZoneTitle(item.getTitle());
                shareContent.setQqZoneContent(item.getContent());
                break;
            case PL_WEIBO:
                item = getWb();
                if (item == null) {
                    break;
                }
                // TextUtils.isEmpty treats null and "" alike: with content "Hi" and url "x.y" the
                // text is "Hi x.y", and with no url it is just "Hi".
                shareContent.setWeiboShareText(
                        TextUtils.isEmpty(item.getUrl()) ? item.getContent()
                                : String.format("%s %s", item.getContent(), item.getUrl()));
                break;
            default:
                break;
        }
        // A channel with no case or no item gets here with a null item, so the caller receives an
        // error Observable rather than an exception.
        if (item == null) {
            AppLogger.error(TAG, "dz[getShareContent but item is null!]");
            return Observable.error(new Exception("item is null"));
        }
        // These common fields are set for every channel once an item has been found.
        shareContent.setImagePath(item.getImg());
        shareContent.setAudioUrl(item.getMusic());
        shareContent.setShareUrl(item.getUrl());

        // Copied into finals for the deferred callback; encodeImageInBase64 has no getter, so only
        // this class reads it.
        final String base64 = item.encodeImageInBase64;
        final int shareType = item.getType();
        // Nothing runs until a subscriber arrives, and each subscription repeats the work on the
        // same shareContent object, so a second subscriber to an image item saves the image again.
        return Observable.create(new Observable.OnSubscribe<ShareContent>() {
            @Override
            public void call(Subscriber<? super ShareContent> subscriber) {
                try {
                    // Only TYPE_IMAGE items pass the base64 string to saveBase64Image and store
                    // the returned path; other types emit the content as already filled.
                    if (shareType == Item.TYPE_IMAGE) {
                        String filePath = OrderBundle2.imageSaver
                                .saveBase64Image(base64);
                        shareContent.setSharePicturePath(filePath);
                    }
                    subscriber.onNext(shareContent);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * One channel's settings; type is meant to take one of the constants below and reads as 0,
     * TYPE_WEB_PAGE, when never set.
     */
    public static class Item implements Serializable {
        public static final int TYPE_WEB_PAGE = 0;
        public static final int TYPE_MUSIC = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_IMAGE = 3;
        public static final int TYPE_MINI_PROGRAM = 4;
        private int type;
        private String url;
        private String title;
        private String content;
        private String img;
        private String music;
        /**
         * Has no accessor; the outer class reads it directly when the type is TYPE_IMAGE.
         */
        private String encodeImageInBase64;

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

        public String getMusic() {
            return music;
        }

        public void setMusic(String music) {
            this.music = music;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
