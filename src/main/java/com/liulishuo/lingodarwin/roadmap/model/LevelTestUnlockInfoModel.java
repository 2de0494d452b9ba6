/*
 * Plain data holding one integer, the maximum unlock level.
 */
package com.liulishuo.lingodarwin.roadmap.model;

public class LevelTestUnlockInfoModel {

    public int maxUnlockLevel;
}
