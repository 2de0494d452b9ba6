/*
 * Describes a pronunciation course: its identity, cover, ownership, star counts, target uri and
 * display texts. It can be passed through a Parcel, through Java serialization or as JSON via
 * GsonHelper. writeToParcel and the Parcel constructor move all nine fields in one fixed order.
 * isV2 tells newer courses apart by the prefix of their id.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

public class PronCourseModel implements Parcelable, Serializable {

    private String id;
    private String coverUrl;
    private boolean owned;
    private int totalStarsCount;
    private int gotStarsCount;
    private String uri;
    private String title;
    private String subtitle;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public int getTotalStarsCount() {
        return totalStarsCount;
    }

    public void setTotalStarsCount(int totalStarsCount) {
        this.totalStarsCount = totalStarsCount;
    }

    public int getGotStarsCount() {
        return gotStarsCount;
    }

    public void setGotStarsCount(int gotStarsCount) {
        this.gotStarsCount = gotStarsCount;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A null id gives false; otherwise only ids starting with "bell" count.
     */
    public boolean isV2() {
        return getId() != null && getId().startsWith("bell");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: id, cover, owned, two star counts, uri, title,
     * subtitle, remark. The Parcel constructor reads the same sequence, so adding or reordering a
     * field needs the same change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.coverUrl);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.owned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalStarsCount);
        dest.writeInt(this.gotStarsCount);
        dest.writeString(this.uri);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.remark);
    }

    public PronCourseModel() {
    }

    protected PronCourseModel(Parcel in) {
        this.id = in.readString();
        this.coverUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.owned = in.readByte() != 0;
        this.totalStarsCount = in.readInt();
        this.gotStarsCount = in.readInt();
        this.uri = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.remark = in.readString();
    }

    /**
     * Parcelable factory that rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<PronCourseModel> CREATOR = new Creator<PronCourseModel>() {
        @Override
        public PronCourseModel createFromParcel(Parcel source) {
            return new PronCourseModel(source);
        }

        @Override
        public PronCourseModel[] newArray(int size) {
            return new PronCourseModel[size];
        }
    };

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    /**
     * Reverse of toJson; the input must not be null.
     */
    public static PronCourseModel fromJson(@NonNull String data) {
        return (PronCourseModel) GsonHelper.INSTANCE.fromJson(data, PronCourseModel.class);
    }
}
