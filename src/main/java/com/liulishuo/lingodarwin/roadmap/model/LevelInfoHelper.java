/*
 * Null-safe check for whether a level info model holds a level test result; a null receiver
 * returns false.
 */
package com.liulishuo.lingodarwin.roadmap.model;

public final class LevelInfoHelper {

    public static final boolean hasLevelTestResult(LevelInfoModel receiver) {
        return receiver != null && receiver.mLevelTestResultModel != null;
    }
}
