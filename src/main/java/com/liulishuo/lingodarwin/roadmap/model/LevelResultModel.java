/*
 * Level test result passed between screens as a Parcelable, for example through
 * LevelResultUpgradeFragment's arguments. It holds the starting level, the level reached and their
 * descriptions, a Summary of study statistics and a StudyGoal. Each of the three classes writes
 * its fields in a fixed order that its Parcel constructor reads back in the same order. The nested
 * objects go through writeParcelable and come back using their own class loaders.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LevelResultModel implements Parcelable, DWRetrofitable {

    /**
     * 学生最开始的等级
     */
    public int level;
    /**
     * 学生最开始进行分级测试的等级描述
     */
    public String levelDescription;
    /**
     * 学生升级后的等级. 可能不是下一级
     */
    public int nextLevel;
    /**
     * 学生升级后的等级描述
     */
    public String nextLevelDescription;
    /**
     * Either nested object may be null; writeParcelable records a null marker, and the Parcel
     * constructor restores it as null.
     */
    public Summary summary;
    public StudyGoal studyGoal;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        // writeString also accepts a null description, and readString returns it as null.
        dest.writeString(this.levelDescription);
        dest.writeInt(this.nextLevel);
        dest.writeString(this.nextLevelDescription);
        dest.writeParcelable(this.summary, flags);
        dest.writeParcelable(this.studyGoal, flags);
    }

    public LevelResultModel() {
    }

    protected LevelResultModel(Parcel in) {
        this.level = in.readInt();
        this.levelDescription = in.readString();
        this.nextLevel = in.readInt();
        this.nextLevelDescription = in.readString();
        // Each nested read passes its own class's loader so the Parcel can find that class's
        // CREATOR.
        this.summary = in.readParcelable(Summary.class.getClassLoader());
        this.studyGoal = in.readParcelable(StudyGoal.class.getClassLoader());
    }

    public static final Parcelable.Creator<LevelResultModel> CREATOR = new Parcelable.Creator<LevelResultModel>() {
        @Override
        public LevelResultModel createFromParcel(Parcel source) {
            return new LevelResultModel(source);
        }

        @Override
        public LevelResultModel[] newArray(int size) {
            return new LevelResultModel[size];
        }
    };

    /**
     * Eight study statistics: a long, four ints and three floats, all parcelled as primitives.
     */
    public static class Summary implements Parcelable, DWRetrofitable {

        /**
         * 学习时间
         */
        public long studiedAt;
        /**
         * 完成活动数
         */
        public int completedActivitiesCount;
        /**
         * 学习天数
         */
        public int studyDays;
        /**
         * 学习时长
         */
        public int studyTime;
        /**
         * 第一次回答正确比率
         */
        public float firstAnswerCorrectRate;
        /**
         * 最后一次回答正确比率
         */
        public float lastAnswerCorrectRate;
        /**
         * 平均学习时长
         */
        public int usersAverageStudyTime;
        /**
         * 学习时长超越时长平均的用户百分比
         */
        public float exceedPercentage;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (long, int, int, int, float, float, int, float) must match the reads
            // in the Parcel constructor below. A mismatch reads the wrong bytes without raising
            // any error.
            dest.writeLong(this.studiedAt);
            dest.writeInt(this.completedActivitiesCount);
            dest.writeInt(this.studyDays);
            dest.writeInt(this.studyTime);
            dest.writeFloat(this.firstAnswerCorrectRate);
            dest.writeFloat(this.lastAnswerCorrectRate);
            dest.writeInt(this.usersAverageStudyTime);
            dest.writeFloat(this.exceedPercentage);
        }

        public Summary() {
        }

        protected Summary(Parcel in) {
            this.studiedAt = in.readLong();
            this.completedActivitiesCount = in.readInt();
            this.studyDays = in.readInt();
            this.studyTime = in.readInt();
            this.firstAnswerCorrectRate = in.readFloat();
            this.lastAnswerCorrectRate = in.readFloat();
            this.usersAverageStudyTime = in.readInt();
            this.exceedPercentage = in.readFloat();
        }

        public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
            @Override
            public Summary createFromParcel(Parcel source) {
                return new Summary(source);
            }

            @Override
            public Summary[] newArray(int size) {
                return new Summary[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Target level and its description, parcelled as an int followed by a string.
     */
    public static class StudyGoal implements Parcelable, DWRetrofitable {

        /**
         * 学习目标等级
         */
        public int targetLevel;
        /**
         * 学习目标描述
         */
        public String targetLevelDescription;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.targetLevel);
            dest.writeString(this.targetLevelDescription);
        }

        public StudyGoal() {
        }

        /**
         * Reads the int and then the string, in the same order writeToParcel writes them.
         */
        protected StudyGoal(Parcel in) {
            this.targetLevel = in.readInt();
            this.targetLevelDescription = in.readString();
        }

        public static final Parcelable.Creator<StudyGoal> CREATOR = new Parcelable.Creator<StudyGoal>() {
            @Override
            public StudyGoal createFromParcel(Parcel source) {
                return new StudyGoal(source);
            }

            @Override
            public StudyGoal[] newArray(int size) {
                return new StudyGoal[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
