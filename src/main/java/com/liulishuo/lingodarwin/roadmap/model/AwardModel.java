/*
 * Holds one award: a big-prize type and count, and a small-prize progress record in the nested
 * Fragment class, which is a plain data holder unrelated to Android fragments. Both classes write
 * their fields to a Parcel in a fixed order, and their Parcel constructors read the fields back in
 * that same order. Adding or reordering a field therefore needs matching edits in writeToParcel
 * and in the Parcel constructor.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AwardModel implements Parcelable, DWRetrofitable {

    public static final int AWARD_TYPE_UNKNOWN = 0;
    /**
     * 大奖券
     */
    public static final int AWARD_TYPE_LIVE_VOUCHER = 1;
    /**
     * 大名词
     */
    public static final int AWARD_TYPE_GLOSSARY = 2;
    /**
     * 小名词
     */
    public static final int AWARD_TYPE_FRAGMENT = 3;

    /**
     * The IntDef lets lint limit type to these four constants. With CLASS retention the annotation
     * is not kept at runtime, so any int can still arrive from parcels or the network.
     */
    @IntDef({
            AWARD_TYPE_UNKNOWN,
            AWARD_TYPE_LIVE_VOUCHER,
            AWARD_TYPE_GLOSSARY,
            AWARD_TYPE_FRAGMENT
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface AwardType {
    }

    /**
     * 大奖品类型
     */
    @AwardType
    public int type;

    /**
     * 大奖品数量
     */
    public int number;

    /**
     * 小奖品
     */
    public Fragment fragment;

    public static class Fragment implements Parcelable, DWRetrofitable {

        /**
         * 解锁部件所需分数
         */
        public int threshold;

        /**
         * 当前累计分数
         */
        public int deposit;

        /**
         * 是否可以挖矿
         */
        public boolean minable;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.threshold);
            dest.writeInt(this.deposit);
            // A boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
            dest.writeByte(this.minable ? (byte) 1 : (byte) 0);
        }

        public Fragment() {
        }

        /**
         * Reads threshold, deposit and then minable, the order writeToParcel uses.
         */
        protected Fragment(Parcel in) {
            this.threshold = in.readInt();
            this.deposit = in.readInt();
            this.minable = in.readByte() != 0;
        }

        public static final Parcelable.Creator<Fragment> CREATOR = new Parcelable.Creator<Fragment>() {
            @Override
            public Fragment createFromParcel(Parcel source) {
                return new Fragment(source);
            }

            @Override
            public Fragment[] newArray(int size) {
                return new Fragment[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.number);
        // writeParcelable writes a null marker when fragment is null, and readParcelable turns it
        // back into null.
        dest.writeParcelable(this.fragment, flags);
    }

    public AwardModel() {
    }

    protected AwardModel(Parcel in) {
        this.type = in.readInt();
        this.number = in.readInt();
        // Fragment's class loader is passed so the Parcel can locate Fragment.CREATOR when
        // rebuilding the nested object.
        this.fragment = in.readParcelable(Fragment.class.getClassLoader());
    }

    public static final Parcelable.Creator<AwardModel> CREATOR = new Parcelable.Creator<AwardModel>() {
        @Override
        public AwardModel createFromParcel(Parcel source) {
            return new AwardModel(source);
        }

        @Override
        public AwardModel[] newArray(int size) {
            return new AwardModel[size];
        }
    };
}
