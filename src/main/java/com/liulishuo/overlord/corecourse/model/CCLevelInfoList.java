/*
 * Holds a list of CCLevelInfo entries in one public serializable field; toString prints that list,
 * showing null when it is unset.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程等级信息列表包装类
 * 接口返回的结构是{"levels":[]}
 *
 */
public class CCLevelInfoList implements Serializable {
    public ArrayList<CCLevelInfo> levels;

    @Override
    public String toString() {
        return "CCLevelInfoList{" +
                "levels=" + levels +
                '}';
    }
}
