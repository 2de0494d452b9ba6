/*
 * Holds a unit's productivity as Gson fills it through the @SerializedName keys, and writes it to
 * and rebuilds it from a Parcel. The outer class and each of its nested entities follow the same
 * scheme. A no-argument constructor gives an empty instance. A protected Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. A CREATOR lets the framework rebuild
 * objects and arrays. Nested objects go through writeParcelable and readParcelable, and lists
 * through writeTypedList and createTypedArrayList, so adding or moving a field means changing both
 * sides in step.
 */
package com.liulishuo.overlord.corecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A unit's productivity: its study summary, evaluation, performance, skills and whether it is
 * passed (with the lessons that failed it). Parcelable: the unit result screens receive it as an
 * intent extra.
 */
public class UnitProductivity implements Parcelable {

    /**
     * activity and unitSummary share the ActivityEntity type, so both carry the passed flag, study
     * time, stars and time-span fields.
     */
    @SerializedName("activity") public ActivityEntity activity;
    @SerializedName("unitSummary") public ActivityEntity unitSummary;
    @SerializedName("performance") public PerformanceEntity performance;
    @SerializedName("unitEvaluation") public EvaluationEntity unitEvaluation;
    @SerializedName("result") public ResultEntity result;
    @SerializedName("skills") public List<ProductivityModel.SkillsBean> skills;
    @SerializedName("skillLevels") public List<ProductivityModel.LevelsBean> skillLevels;

    public UnitProductivity() {
    }

    protected UnitProductivity(Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel. Reordering either
        // side shifts every later field and yields wrong values or a read failure. The class
        // loader resolves the app class named in the parcel, and a null entity written by
        // writeParcelable comes back as null.
        this.activity = in.readParcelable(ActivityEntity.class.getClassLoader());
        this.unitSummary = in.readParcelable(ActivityEntity.class.getClassLoader());
        this.performance = in.readParcelable(PerformanceEntity.class.getClassLoader());
        this.unitEvaluation = in.readParcelable(EvaluationEntity.class.getClassLoader());
        this.result = in.readParcelable(ResultEntity.class.getClassLoader());
        // A null list is written as a length of -1 and read back as null. Otherwise the result is
        // a new ArrayList built with the element type's CREATOR.
        this.skills = in.createTypedArrayList(ProductivityModel.SkillsBean.CREATOR);
        this.skillLevels = in.createTypedArrayList(ProductivityModel.LevelsBean.CREATOR);
    }

    /**
     * 0 because none of the fields holds a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on unchanged to every nested entity.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.activity, flags);
        dest.writeParcelable(this.unitSummary, flags);
        dest.writeParcelable(this.performance, flags);
        dest.writeParcelable(this.unitEvaluation, flags);
        dest.writeParcelable(this.result, flags);
        dest.writeTypedList(this.skills);
        dest.writeTypedList(this.skillLevels);
    }

    /**
     * The framework finds this field by name when unparcelling, so it must stay public static
     * final and keep the name CREATOR.
     */
    public static final Creator<UnitProductivity> CREATOR = new Creator<UnitProductivity>() {
        @Override public UnitProductivity createFromParcel(Parcel in) {
            return new UnitProductivity(in);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        @Override public UnitProductivity[] newArray(int size) {
            return new UnitProductivity[size];
        }
    };

    /** Study time (seconds), stars and the time span (epoch seconds) of a unit or level. */
    public static class ActivityEntity implements Parcelable {
        @SerializedName("passed") public boolean passed;
        @SerializedName("studyTime") public int studyTime;
        @SerializedName("starCount") public int starCount;
        @SerializedName("totalStars") public int totalStars;
        /**
         * Epoch seconds kept in an int; writeInt and readInt carry them as they are.
         */
        @SerializedName("startedAt") public int startedAt;
        @SerializedName("finishedAt") public int finishedAt;

        public ActivityEntity() {
        }

        protected ActivityEntity(Parcel in) {
            // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
            // reads back as true.
            this.passed = in.readByte() != 0;
            this.studyTime = in.readInt();
            this.starCount = in.readInt();
            this.totalStars = in.readInt();
            this.startedAt = in.readInt();
            this.finishedAt = in.readInt();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.passed ? (byte) 1 : (byte) 0);
            dest.writeInt(this.studyTime);
            dest.writeInt(this.starCount);
            dest.writeInt(this.totalStars);
            dest.writeInt(this.startedAt);
            dest.writeInt(this.finishedAt);
        }

        public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
            @Override public ActivityEntity createFromParcel(Parcel in) {
                return new ActivityEntity(in);
            }

            @Override public ActivityEntity[] newArray(int size) {
                return new ActivityEntity[size];
            }
        };

        /** A lesson that failed the unit: where it stands and the stars it got. */
        public static class FailedLessonsEntity implements Parcelable {
            /**
             * These ints are kept as received from the server; nothing here checks their range.
             */
            @SerializedName("kind") public int kind;
            @SerializedName("lessonType") public int lessonType;
            @SerializedName("part") public int part;
            @SerializedName("unitOrder") public int unitOrder;
            @SerializedName("variationOrder") public int variationOrder;
            @SerializedName("starCount") public int starCount;

            public FailedLessonsEntity() {
            }

            /**
             * Six ints, read in the same order writeToParcel writes them.
             */
            protected FailedLessonsEntity(Parcel in) {
                this.kind = in.readInt();
                this.lessonType = in.readInt();
                this.part = in.readInt();
                this.unitOrder = in.readInt();
                this.variationOrder = in.readInt();
                this.starCount = in.readInt();
            }

            @Override public int describeContents() {
                return 0;
            }

            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.kind);
                dest.writeInt(this.lessonType);
                dest.writeInt(this.part);
                dest.writeInt(this.unitOrder);
                dest.writeInt(this.variationOrder);
                dest.writeInt(this.starCount);
            }

            public static final Creator<FailedLessonsEntity> CREATOR = new Creator<FailedLessonsEntity>() {
                @Override public FailedLessonsEntity createFromParcel(Parcel in) {
                    return new FailedLessonsEntity(in);
                }

                @Override public FailedLessonsEntity[] newArray(int size) {
                    return new FailedLessonsEntity[size];
                }
            };
        }
    }

    /** The performance level (0-100) and its text. */
    public static class PerformanceEntity implements Parcelable {
        @SerializedName("performanceLevel") public int performanceLevel;
        @SerializedName("performanceLevelText") public String performanceLevelText;
        @SerializedName("studyQuality") public int studyQuality;

        public PerformanceEntity() {
        }

        protected PerformanceEntity(Parcel in) {
            this.performanceLevel = in.readInt();
            // readString restores null when null was written, so a missing text survives the round
            // trip.
            this.performanceLevelText = in.readString();
            this.studyQuality = in.readInt();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.performanceLevel);
            dest.writeString(this.performanceLevelText);
            dest.writeInt(this.studyQuality);
        }

        public static final Creator<PerformanceEntity> CREATOR = new Creator<PerformanceEntity>() {
            @Override public PerformanceEntity createFromParcel(Parcel in) {
                return new PerformanceEntity(in);
            }

            @Override public PerformanceEntity[] newArray(int size) {
                return new PerformanceEntity[size];
            }
        };
    }

    /** The unit's evaluation: performance level and study quality. */
    public static class EvaluationEntity implements Parcelable {
        /**
         * Uses the same JSON keys as two of PerformanceEntity's fields but is filled from the
         * "unitEvaluation" key of the outer object.
         */
        @SerializedName("performanceLevel") public int performanceLevel;
        @SerializedName("studyQuality") public int studyQuality;

        public EvaluationEntity() {
        }

        protected EvaluationEntity(Parcel in) {
            this.performanceLevel = in.readInt();
            this.studyQuality = in.readInt();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.performanceLevel);
            dest.writeInt(this.studyQuality);
        }

        public static final Creator<EvaluationEntity> CREATOR = new Creator<EvaluationEntity>() {
            @Override public EvaluationEntity createFromParcel(Parcel in) {
                return new EvaluationEntity(in);
            }

            @Override public EvaluationEntity[] newArray(int size) {
                return new EvaluationEntity[size];
            }
        };
    }

    /** Whether the unit is passed; if not, what unlocking needs and the lessons that failed. */
    public static class ResultEntity implements Parcelable {
        @SerializedName("passed") public boolean passed;
        @SerializedName("unlockRequiredText") public String unlockRequiredText;
        /**
         * The element type is nested in ActivityEntity, so the constructor below reaches its
         * CREATOR through that class.
         */
        @SerializedName("failedLessons") public List<ActivityEntity.FailedLessonsEntity> failedLessons;

        public ResultEntity() {
        }

        protected ResultEntity(Parcel in) {
            // Reads the passed byte, then the text, then the list, matching the order in
            // writeToParcel.
            this.passed = in.readByte() != 0;
            this.unlockRequiredText = in.readString();
            this.failedLessons = in.createTypedArrayList(ActivityEntity.FailedLessonsEntity.CREATOR);
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.passed ? (byte) 1 : (byte) 0);
            dest.writeString(this.unlockRequiredText);
            // A null list is written as -1 and rebuilt as null; an empty list comes back as an
            // empty ArrayList.
            dest.writeTypedList(this.failedLessons);
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override public ResultEntity createFromParcel(Parcel in) {
                return new ResultEntity(in);
            }

            @Override public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };
    }
}
