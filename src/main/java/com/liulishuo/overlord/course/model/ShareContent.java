/*
 * Collects everything needed for a share action across several channels: channel-specific titles
 * and texts, a common image, audio and link, mini-program fields and a ShareType tag. It
 * implements both Parcelable and Serializable. Every String field starts as "", except the QQ-zone
 * title, which has a non-empty default. The Parcel layout is 17 strings, then an int, a byte for
 * the boolean and an int for the type, and writeToParcel and the Parcel constructor must list them
 * in exactly the same order.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareContent implements Parcelable,Serializable {
    /**
     * Fixed so that serialized instances stay readable while fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * getShareContent in ShareConfigV2Model fills imagePath from the config's img, and fills
     * sharePicturePath only with the path of a decoded base64 picture.
     */
    private String imagePath = "";
    private String sharePicturePath = "";

    /**
     * For Weibo this is the item's content, followed by its url when the url is not empty.
     */
    private String weiboShareText = "";

    private String shareUrl = "";

    private String audioUrl = "";

    private String friendsTitle = "";
    private String friendsContent = "";

    private String circleTitle = "";
    private String circleContent = "";

    /**
     * The only non-empty default. A share that never sets a QQ-zone title still carries this text,
     * but getShareContent overwrites it with the item title, which may be null.
     */
    private String qqZoneTitle = "示例应用";
    private String qqZoneContent = "";

    private String site = "";

    private String miniProgramTitle = "";
    private String miniProgramContent = "";
    private String miniProgramId = "";
    private String miniProgramPath = "";
    private String miniProgramWebPageUrl = "";
    private int miniProgramType = 0;
    private boolean miniProgramWithShareTicket = false;

    /**
     * Defaults to SHARE_OTHER. It becomes null only through the setter or a parcel that carries
     * -1.
     */
    private ShareType shareContentType = ShareType.SHARE_OTHER;

    /**
     * Used for normal creation with all the defaults above. The Parcel constructor is separate.
     */
    public ShareContent () {

    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSharePicturePath() {
        return sharePicturePath;
    }

    public void setSharePicturePath(String sharePicturePath) {
        this.sharePicturePath = sharePicturePath;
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

    public ShareType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public String getMiniProgramTitle() {
        return miniProgramTitle;
    }

    public void setMiniProgramTitle(String miniProgramTitle) {
        this.miniProgramTitle = miniProgramTitle;
    }

    public String getMiniProgramContent() {
        return miniProgramContent;
    }

    public void setMiniProgramContent(String miniProgramContent) {
        this.miniProgramContent = miniProgramContent;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramWebPageUrl() {
        return miniProgramWebPageUrl;
    }

    public void setMiniProgramWebPageUrl(String miniProgramWebPageUrl) {
        this.miniProgramWebPageUrl = miniProgramWebPageUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean getMiniProgramWithShareTicket() {
        return miniProgramWithShareTicket;
    }

    public void setMiniProgramWithShareTicket(boolean miniProgramWithShareTicket) {
        this.miniProgramWithShareTicket = miniProgramWithShareTicket;
    }

    /**
     * A static accessor for the serialization id. It returns the same constant for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is the wire format. Adding, removing or reordering a write here needs the
        // same change in the Parcel constructor.
        parcel.writeString(imagePath);
        parcel.writeString(sharePicturePath);
        parcel.writeString(weiboShareText);
        parcel.writeString(shareUrl);
        parcel.writeString(audioUrl);
        parcel.writeString(friendsTitle);
        parcel.writeString(friendsContent);
        parcel.writeString(circleTitle);
        parcel.writeString(circleContent);
        parcel.writeString(qqZoneTitle);
        parcel.writeString(qqZoneContent);
        parcel.writeString(site);
        parcel.writeString(miniProgramTitle);
        parcel.writeString(miniProgramContent);
        parcel.writeString(miniProgramId);
        parcel.writeString(miniProgramPath);
        parcel.writeString(miniProgramWebPageUrl);
        parcel.writeInt(miniProgramType);
        parcel.writeByte((byte) (miniProgramWithShareTicket ? 1 : 0));
        // Writes the constant's position in declaration order, not its toInt id, and writes -1 for
        // null. For example, SHARE_TOPIC is written as 3, not 2001.
        parcel.writeInt(shareContentType == null ? -1 : shareContentType.ordinal());
    }

    protected ShareContent(Parcel in) {
        // readString may return null, so fields can be null after unparcelling even though their
        // declared defaults are "".
        imagePath = in.readString();
        sharePicturePath = in.readString();
        weiboShareText = in.readString();
        shareUrl = in.readString();
        audioUrl = in.readString();
        friendsTitle = in.readString();
        friendsContent = in.readString();
        circleTitle = in.readString();
        circleContent = in.readString();
        qqZoneTitle = in.readString();
        qqZoneContent = in.readString();
        site = in.readString();
        miniProgramTitle = in.readString();
        miniProgramContent = in.readString();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        miniProgramWebPageUrl = in.readString();
        miniProgramType = in.readInt();
        // Any nonzero byte reads back as true.
        miniProgramWithShareTicket = in.readByte() != 0;
        int tmpContentType = in.readInt();
        // Maps the stored position back through values(). For example, 3 gives SHARE_TOPIC. A
        // value outside 0 to values().length - 1, other than -1, throws
        // ArrayIndexOutOfBoundsException.
        shareContentType = tmpContentType == -1 ? null : ShareType.values()[tmpContentType];
    }

    /**
     * The framework uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return new ShareContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}
