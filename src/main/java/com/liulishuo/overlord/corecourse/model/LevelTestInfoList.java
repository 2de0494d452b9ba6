/*
 * Serializable wrapper holding a public list of LevelTestInfo under levels.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * 等级测试信息列表包装类
 *
 */
public class LevelTestInfoList implements Serializable {
    public List<LevelTestInfo> levels;
}
