package com.liulishuo.lingodarwin.lt.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

/**
 * 级别测试解锁信息
 */
public class LevelTestUnlockInfoModel implements DWRetrofitable {
    /**
     * 已解锁的最高级别
     */
    public int maxUnlockLevel;
}
