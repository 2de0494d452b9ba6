/*
 * Plain serializable record of a level's id, sqe and two long timestamps.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 课程等级信息
 *
 */
public class CCLevelModel implements Serializable {
    public String id;

    public int sqe;
    public long createAt;
    public long updateAt;
}
