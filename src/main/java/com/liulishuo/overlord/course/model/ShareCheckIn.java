/*
 * Carries the data for sharing a check-in: front and back bitmaps, a cover url, a timestamp and a
 * user id. It is passed between components in a Parcel. Its only constructor is the protected
 * Parcel one, so outside this package and its subclasses instances come from CREATOR.
 */
package com.liulishuo.overlord.course.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareCheckIn implements Parcelable {

    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    public String coverUrl;
    public long timeStamp;
    public String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bitmaps are written as Parcelables, so their pixel data travels inside the parcel.
        // They come before the three plain fields, and the constructor reads them in that same
        // order.
        dest.writeParcelable(this.frontBitmap, flags);
        dest.writeParcelable(this.backBitmap, flags);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.userId);
    }

    protected ShareCheckIn(Parcel in) {
        // Bitmap's class loader lets readParcelable find the Bitmap creator.
        this.frontBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.backBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.coverUrl = in.readString();
        this.timeStamp = in.readLong();
        this.userId = in.readString();
    }

    /**
     * Parcelable factory that rebuilds instances through the protected constructor.
     */
    public static final Parcelable.Creator<ShareCheckIn> CREATOR = new Parcelable.Creator<ShareCheckIn>() {
        @Override
        public ShareCheckIn createFromParcel(Parcel source) {
            return new ShareCheckIn(source);
        }

        @Override
        public ShareCheckIn[] newArray(int size) {
            return new ShareCheckIn[size];
        }
    };
}
