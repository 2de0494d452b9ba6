/*
 * Serializable wrapper holding the list of LevelTestInfo entries under levels.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;
import java.util.List;

public class LevelTestInfoList implements Serializable {

  public List<LevelTestInfo> levels;

}
