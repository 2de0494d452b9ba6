/*
 * Groups one level's display data: the level number, its milestones and its level test result.
 * toString prints every field for logging. The static equals compares levels only and does not
 * override Object.equals, so collections still use identity.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.util.List;

/**
 * 一级的显示数据：本级下面的里程碑和分级测试
 */
public class LevelInfoModel {

    /**
     * 属于哪一级
     */
    public int mLevel;

    /**
     * 本级下面的里程碑
     */
    public List<MilestoneModel> mMilestoneModel;

    /**
     * 本级下面的分级测试
     */
    public LevelTestResultModel mLevelTestResultModel;

    public LevelInfoModel() {
    }

    public LevelInfoModel(int level, List<MilestoneModel> milestoneModel, LevelTestResultModel levelTestResultModel) {
        mLevel = level;
        mMilestoneModel = milestoneModel;
        mLevelTestResultModel = levelTestResultModel;
    }

    @Override
    public String toString() {
        return "LevelInfoModel{" +
                "mLevel=" + mLevel +
                ", mMilestoneModel=" + mMilestoneModel +
                ", mLevelTestResultModel=" + mLevelTestResultModel +
                '}';
    }

    /**
     * 只通过 level 比较，两者都不为空且 level 相同即视为相等
     */
    public static boolean equals(LevelInfoModel detailInfoModel1, LevelInfoModel
            detailInfoModel2) {
        // Example: two models both at level 3 with different milestone lists compare equal. If
        // either argument is null the result is false, including when both are null.
        return detailInfoModel1 != null && detailInfoModel2 != null
                && detailInfoModel1.mLevel == detailInfoModel2.mLevel;
    }
}
