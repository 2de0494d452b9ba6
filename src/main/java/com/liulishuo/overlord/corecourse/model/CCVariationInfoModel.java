/*
 * Bundles a unit's unlock info, a simple level info and the CCUnit itself behind getters and
 * setters. There is no constructor that sets them, so each getter returns null until its setter
 * has been called.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 单元信息下的变式信息
 *
 */

public class CCVariationInfoModel implements Serializable {
    private UnitUnlockInfo unitUnlockInfo;
    private SimpleLevelInfo simpleLevelInfo;
    private CCUnit ccUnit;

    public void setSimpleLevelInfo(SimpleLevelInfo simpleLevelInfo) {
        this.simpleLevelInfo = simpleLevelInfo;
    }

    public SimpleLevelInfo getSimpleLevelInfo() {
        return simpleLevelInfo;
    }

    public CCUnit getCcUnit() {
        return ccUnit;
    }

    public void setCcUnit(CCUnit ccUnit) {
        this.ccUnit = ccUnit;
    }

    public UnitUnlockInfo getUnitUnlockInfo() {
        return unitUnlockInfo;
    }

    public void setUnitUnlockInfo(UnitUnlockInfo unitUnlockInfo) {
        this.unitUnlockInfo = unitUnlockInfo;
    }
}
