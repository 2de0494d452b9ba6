/*
 * Carries the per-platform texts and the image, link and audio fields for one share action, as a
 * mutable bean. It can travel between Android components as a Parcel or be stored through Java
 * serialization with a fixed serialVersionUID. writeToParcel and the protected Parcel constructor
 * move its ten string fields in one shared order, and CREATOR is how Android rebuilds it.
 */
package com.liulishuo.lingodarwin.center.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareActionContent implements Serializable, Parcelable {
    /**
     * A fixed id keeps Java deserialization accepting streams written before compatible field
     * changes; changing the number makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String imagePath = "";
    private String weiboShareText = "";
    private String shareUrl = "";
    private String audioUrl = "";
    private String friendsTitle = "";
    private String friendsContent = "";
    private String circleTitle = "";
    private String circleContent = "";
    /**
     * Unlike the other fields, this one starts with a fixed non-empty text, so the QQ Zone title
     * has a value even when no caller sets it.
     */
    private String qqZoneTitle = "示例应用";
    private String qqZoneContent = "";

    public ShareActionContent() {
    }


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getQqZoneContent() {
        return qqZoneContent;
    }

    public void setQqZoneContent(String qqZoneContent) {
        this.qqZoneContent = qqZoneContent;
    }


    public String getFriendsTitle() {
        return friendsTitle;
    }

    public void setFriendsTitle(String friendsTitle) {
        this.friendsTitle = friendsTitle;
    }

    public String getFriendsContent() {
        return friendsContent;
    }

    public void setFriendsContent(String friendsContent) {
        this.friendsContent = friendsContent;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public String getCircleContent() {
        return circleContent;
    }

    public void setCircleContent(String circleContent) {
        this.circleContent = circleContent;
    }

    public String getWeiboShareText() {
        return weiboShareText;
    }

    public void setWeiboShareText(String weiboShareText) {
        this.weiboShareText = weiboShareText;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle;
    }

    public void setQqZoneTitle(String qqZoneTitle) {
        this.qqZoneTitle = qqZoneTitle;
    }

    /**
     * Static accessor for the serialization id; it always returns 1 and does not vary per
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads, so adding or moving a field
        // needs the same change in both places.
        dest.writeString(this.imagePath);
        dest.writeString(this.weiboShareText);
        dest.writeString(this.shareUrl);
        dest.writeString(this.audioUrl);
        dest.writeString(this.friendsTitle);
        dest.writeString(this.friendsContent);
        dest.writeString(this.circleTitle);
        dest.writeString(this.circleContent);
        dest.writeString(this.qqZoneTitle);
        dest.writeString(this.qqZoneContent);
    }

    /**
     * Reads replace the declared defaults, so a null written for qqZoneTitle comes back null
     * rather than the default title.
     */
    protected ShareActionContent(Parcel in) {
        this.imagePath = in.readString();
        this.weiboShareText = in.readString();
        this.shareUrl = in.readString();
        this.audioUrl = in.readString();
        this.friendsTitle = in.readString();
        this.friendsContent = in.readString();
        this.circleTitle = in.readString();
        this.circleContent = in.readString();
        this.qqZoneTitle = in.readString();
        this.qqZoneContent = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to size arrays of this
     * type.
     */
    public static final Parcelable.Creator<ShareActionContent> CREATOR = new Parcelable.Creator<ShareActionContent>() {
        @Override
        public ShareActionContent createFromParcel(Parcel source) {
            return new ShareActionContent(source);
        }

        @Override
        public ShareActionContent[] newArray(int size) {
            return new ShareActionContent[size];
        }
    };
}
