/*
 * Holds one package's name, type, expiry time, expired flag, remaining days and basic flag. It
 * passes them between Android components as a Parcel or through Java serialization, and Parcel
 * reading and writing share one fixed field order.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public class NCCPackage implements Parcelable, DWRetrofitable, Serializable {
    public String name;
    public String type;
    public long expiresAt;
    public boolean expired;
    public int remainDays;
    public boolean hasBasic;

    public static final String TYPE_BASE = "base";

    public static final Creator<NCCPackage> CREATOR = new Creator<NCCPackage>() {
        @Override
        public NCCPackage createFromParcel(Parcel in) {
            return new NCCPackage(in);
        }

        @Override
        public NCCPackage[] newArray(int size) {
            return new NCCPackage[size];
        }
    };

    public NCCPackage() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing either order alone would
     * shift every later value. Booleans travel as one byte, where any nonzero byte reads as true.
     */
    protected NCCPackage(Parcel in) {
        name = in.readString();
        type = in.readString();
        expiresAt = in.readLong();
        expired = in.readByte() != 0;
        remainDays = in.readInt();
        hasBasic = in.readByte() != 0;
    }

    /**
     * True only when type is exactly "base"; a null type yields false because equals is called on
     * the constant.
     */
    public boolean isBasic() {
        return TYPE_BASE.equals(type);
    }

    public static final String TYPE_PREMIUM = "premium";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeLong(expiresAt);
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeInt(remainDays);
        dest.writeByte((byte) (hasBasic ? 1 : 0));
    }
}
