/*
 * Parcelable level summary with a name, activity and performance entries, and lists of skills and
 * skill levels; Gson maps each field by its SerializedName key. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (name, activity, performance, skills,
 * skillLevels) because a Parcel is a sequential stream with no field tags. Android rebuilds
 * instances through CREATOR, which calls the Parcel constructor.
 */
package com.liulishuo.overlord.corecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelProductivity implements Parcelable{

        //等级名称
        @SerializedName("name") public String name;
        //该等级下的所有activity活动
        @SerializedName("activity") public UnitProductivity.ActivityEntity activity;
        //该等级下的交流部分（评测成绩）
        @SerializedName("performance") public UnitProductivity.PerformanceEntity performance;
        //该等级下的所有技能数据
        @SerializedName("skills") public List<ProductivityModel.SkillsBean> skills;
        //该等级下的技能等级
        @SerializedName("skillLevels") public List<ProductivityModel.LevelsBean> skillLevels;

        @Override public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList records a length of -1 for a null list, so createTypedArrayList reads
         * that list back as null rather than as an empty list.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.activity, flags);
            dest.writeParcelable(this.performance, flags);
            dest.writeTypedList(this.skills);
            dest.writeTypedList(this.skillLevels);
        }

        public LevelProductivity() {
        }

        /**
         * Each nested Parcelable is read with its own class's loader so its CREATOR can be found;
         * a new field must be read here at the same position where writeToParcel writes it.
         */
        protected LevelProductivity(Parcel in) {
            this.name = in.readString();
            this.activity = in.readParcelable(UnitProductivity.ActivityEntity.class.getClassLoader());
            this.performance = in.readParcelable(UnitProductivity.PerformanceEntity.class.getClassLoader());
            this.skills = in.createTypedArrayList(ProductivityModel.SkillsBean.CREATOR);
            this.skillLevels = in.createTypedArrayList(ProductivityModel.LevelsBean.CREATOR);
        }

        /**
         * Android finds this public static field by the name CREATOR when unparcelling; newArray
         * allocates typed arrays of the requested size.
         */
        public static final Parcelable.Creator<LevelProductivity> CREATOR =
            new Creator<LevelProductivity>() {
                @Override public LevelProductivity createFromParcel(Parcel in) {
                    return new LevelProductivity(in);
                }

                @Override public LevelProductivity[] newArray(int size) {
                    return new LevelProductivity[size];
                }
            };
}
