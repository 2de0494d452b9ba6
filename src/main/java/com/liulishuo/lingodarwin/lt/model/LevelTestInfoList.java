/*
 * Wraps the list of per-level LevelTestInfo entries as one network response object.
 */
package com.liulishuo.lingodarwin.lt.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class LevelTestInfoList implements DWRetrofitable, Serializable {
    public List<LevelTestInfo> levels;
}
