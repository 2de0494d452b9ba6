/*
 * Holds one int naming the page a product action was entered from, and carries it between Android
 * components as a Parcelable. The value is normally one of the FROM_ constants, but neither the
 * constructor nor setFromPage checks it, so any int passes through. Parcelling writes just that
 * int, and the Parcel constructor reads it back through CREATOR.
 */
package com.liulishuo.lingodarwin.center.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品action的行为model
 */
public class BehaviorModel implements Parcelable {


    /**
     * 未知的进入来源
     */
    public static final int FROM_UNKNOWN = -1;

    /**
     * 订单页面的进入来源
     */
    public static final int FROM_ORDER_PAGE = 0;

    /**
     * cc模块单个课程的进入来源
     */
    public static final int FROM_CC_VARIATIONS_PAGE = 1;

    public static final int FROM_LESSON_DETAIL = 2;

    /**
     * 基础版cc订单
     */
    public static final int FROM_BASIC_CC_ORDER = 3;

    /**
     * 达尔文订单
     */
    public static final int FROM_DARWIN_ORDER = 4;

    /**
     * cc单体订单
     */
    public static final int FROM_CC_LESSON_RESULT_ORDER = 5;

    /**
     * Starts as FROM_UNKNOWN, but the public constructor always replaces it with its argument.
     */
    private int mFromPage = FROM_UNKNOWN;


    public BehaviorModel(int fromPage) {
        this.mFromPage = fromPage;
    }


    /**
     * Must read exactly what writeToParcel writes, which is a single int.
     */
    protected BehaviorModel(Parcel in) {
        mFromPage = in.readInt();
    }

    public int getFromPage() {
        return mFromPage;
    }

    public void setFromPage(int fromPage) {
        this.mFromPage = fromPage;
    }

    public static final Parcelable.Creator<BehaviorModel> CREATOR = new Parcelable
            .Creator<BehaviorModel>() {
        @Override
        public BehaviorModel createFromParcel(Parcel in) {
            return new BehaviorModel(in);
        }

        @Override
        public BehaviorModel[] newArray(int size) {
            return new BehaviorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFromPage);
    }
}
