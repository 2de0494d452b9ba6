/*
 * Serializable unit summary: timestamps, name and seq, earned and total stars, whether the unit is
 * unlocked, and the star count and text required to unlock it.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 课程中的单元信息
 *
 */
public class CCUnitInfo implements Serializable {
    public long createdAt;
    public String name;
    public int seq;
    public long unlockedAt;
    public int starCount;
    public int totalStarCount;
    public String id;
    public long updatedAt;
    public boolean unlocked;//是否已解锁
    public int unlockRequiredStarCount;//解锁所需星星数量
    public String unlockRequiredText;//解锁条件描述

}
