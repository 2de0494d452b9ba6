/*
 * Models a course package as Serializable data: purchase and expiry flags, day counts, several
 * SubscriptionInfo entries and a Trial offer. SubscriptionInfo is also Parcelable; its CREATOR
 * routes createFromParcel to the Parcel constructor, which must read fields in the order
 * writeToParcel writes them. The SUB_STATUS constants classify
 * SubscriptionInfo.subscriptionStatus, and isLock combines the bought and expired flags.
 */
package com.liulishuo.profile.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 课程包 package
 */
public class NCCPackage implements Serializable {

    /**
     * Status codes compared with SubscriptionInfo.subscriptionStatus; only 1 and 2 have helper
     * methods, so code that needs to detect 3 must compare the field itself.
     */
    public static final int SUB_STATUS_FREED = 3;
    public static final int SUB_STATUS_SUBSCRIBED = 1;
    public static final int SUB_STATUS_UNSUNSCRIBE = 2;
    public boolean bought; // 是否购买
    public boolean expired; // 是否到期
    public boolean hasBasic; // 是否购买过基础课

    public SubscriptionInfo emi;
    public SubscriptionInfo libra;

    public Trial trial;

    @Deprecated
    public String type;

    public String name;
    public long expiresAt;
    public int remainDays;
    public int usedDays;

    public SubscriptionInfo homework;
    public SubscriptionInfo liveClass;
    public SubscriptionInfo darwin; //达尔文
    public SubscriptionInfo hifi;
    public SubscriptionInfo premiumIcon; // premium icon

    public static class SubscriptionInfo implements Parcelable, Serializable {

        /**
         * newArray returns an array of the requested size filled with nulls, which the Parcel
         * framework then populates.
         */
        public static final Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {
            public SubscriptionInfo fromParcel(Parcel in) {
                return new SubscriptionInfo(in);
            }

            public SubscriptionInfo[] newArrayOfSize(int size) {
                return new SubscriptionInfo[size];
            }

            // Delegates to fromParcel so the Parcel constructor stays the only place that decodes a
            // SubscriptionInfo.
            @Override
            public SubscriptionInfo createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public SubscriptionInfo[] newArray(int size) {
                return newArrayOfSize(size);
            }
        };

        public int subscriptionStatus;  //订阅的状态：1已订阅，2：已退订，3：已过期
        /**
         * Example: status 1 gives true here; status 3 gives false both here and in isUnSubscribed.
         */
        public boolean isSubscribed() {
            return subscriptionStatus == SUB_STATUS_SUBSCRIBED;
        }

        public boolean isUnSubscribed() {
            return subscriptionStatus == SUB_STATUS_UNSUNSCRIBE;
        }

        public long effectedAtSec;  //生效日期
        public long expiredAtSec;   //到期时间
        public boolean bought;      //是否已购买
        public int amount;          //单位分

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order is the wire format: int, long, long, byte, int. Changing it without changing
         * the Parcel constructor shifts values into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.subscriptionStatus);
            dest.writeLong(this.effectedAtSec);
            dest.writeLong(this.expiredAtSec);
            // The boolean is packed as one byte, 1 or 0; the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
            dest.writeInt(this.amount);
        }

        /**
         * Leaves every field at its default, so status is 0, which matches none of the SUB_STATUS
         * constants.
         */
        public SubscriptionInfo() {
        }

        protected SubscriptionInfo(Parcel in) {
            this.subscriptionStatus = in.readInt();
            this.effectedAtSec = in.readLong();
            this.expiredAtSec = in.readLong();
            this.bought = in.readByte() != 0;
            this.amount = in.readInt();
        }
    }

    public static final String TYPE_PREMIUM = "premium";

    /**
     * Locked only when not bought and expired: bought=false with expired=true gives true;
     * bought=true with expired=true gives false.
     */
    public boolean isLock(){
        return !bought && expired;
    }

    /**
     * 数据格式
     *
     * {
     *     "background": "https://xxx.png",
     *     "title": "免费领取 299 元课程",
     *     "desc": "恭喜你获得价值 299 元课程的三天免费体验课，赶紧领取开始学习！",
     *     "addTrialApi": "ncc/package/trial?courseType=1"
     * }
     */
    public static class Trial implements Serializable {
        public String background;
        public String title;
        public String desc;
        public String addTrialApi;
        public String note;

        /**
         * Neither constructor sets canTrial, so it is false unless assigned afterwards.
         */
        public boolean canTrial;

        /**
         * Package-private, so code outside this package gets a filled Trial only through
         * createForAdmin.
         */
        Trial(String background, String title, String desc, String addTrialApi, String note) {
            this.background = background;
            this.title = title;
            this.desc = desc;
            this.addTrialApi = addTrialApi;
            this.note = note;
        }

        /**
         * Builds a new Trial each call with fixed display text, note markup and trial API path;
         * canTrial stays false.
         */
        public static Trial createForAdmin() {
            return new Trial(
                    "https://cdn.example/ssk-prod/bffb324e-8920-4238-9266-5f69d14d0ec6.png",
                    "免费领取 299 元课程",
                    "恭喜你获得价值 299 元课程的三天免费体验课，赶紧领取开始学习!",
                    "ncc/package/trial?courseType=1",
                    "<a href=\"https://feedback.example/feedback/posts/1277777\">注意：如果您已经购买过达尔文英语，请检查登录帐号是否一致。查看详情</a>"
            );
        }

        /**
         * Leaves all strings null and canTrial false, for callers that fill fields afterwards.
         */
        public Trial() {
        }
    }
}
