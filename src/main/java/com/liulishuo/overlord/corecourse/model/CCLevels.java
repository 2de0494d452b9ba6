/*
 * Serializable holder for a list of CCLevelModel entries under levels.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程等级信息列表包装类
 *
 */
public class CCLevels implements Serializable {
    public List<CCLevelModel> levels;
}
