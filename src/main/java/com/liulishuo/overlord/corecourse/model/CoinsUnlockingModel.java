/*
 * Describes a coin-unlock offer for either a unit or a level test; unlockingType matches one of
 * the two constants, which decides whether unit or levelTest applies. The model holds the user's
 * coin total and the price of this unlock, and isAffordable compares the two. The nested info
 * classes turn 1-based seq values into 0-based indexes.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 课币解锁-获取解锁信息返回报文实体
 *
 */

public class CoinsUnlockingModel implements Serializable {

    public static final int TYPE_UNIT = 1;
    public static final int TYPE_LEVEL_TEST = 2;

    /**
     * 1：单元、2：等级测试
     */
    public int unlockingType;

    /**
     * 当前总用户课币数
     */
    public int coinsTotal;

    /**
     * 每星对应课币数
     * （解锁单元）
     */
    public int coinsPerStar;

    /**
     * 此次解锁所需课币数
     */
    public int coinsBilling;

    /**
     * 当前解锁的单元信息
     * （解锁单元）
     */
    public UnitInfo unit;

    /**
     * 当前解锁的等级信息
     * （解锁等级测试）
     */
    public LevelTestInfo levelTest;

    /**
     * True when the total covers the price or more: 120 coins against a bill of 120 is affordable,
     * while 119 is not.
     */
    public boolean isAffordable() {
        return coinsTotal >= coinsBilling;
    }

    @Override
    public String toString() {
        // The id shown prefers the unit's id, falls back to the level test's id, and prints no id
        // when neither is set.
        return "CoinsUnlockingModel{" +
                "unlockingType=" + unlockingType +
                ", coinsTotal=" + coinsTotal +
                ", coinsBilling=" + coinsBilling +
                ", id=" + (unit != null ? unit.id : (levelTest != null ? levelTest.id : "")) +
                '}';
    }

    public static class UnitInfo implements Serializable {
        public String id;
        public int seq;
        public int levelSeq;
        public String levelId;

        /**
         * seq is 1-based, so seq 3 maps to index 2; a seq of 0 would give -1.
         */
        public int getIndex() {
            return seq - 1;
        }

        public int getLevelIndex() {
            return levelSeq - 1;
        }
    }

    public static class LevelTestInfo implements Serializable {
        public String id;
        public int seq;

        public int getIndex() {
            return seq - 1;
        }
    }
}
