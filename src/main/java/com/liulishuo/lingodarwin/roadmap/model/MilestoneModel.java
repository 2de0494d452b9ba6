/*
 * Plain data for one milestone: identity, position by level and sequence, experience, progress,
 * reward and unlock flags, a label and a list of classmates. It implements DWRetrofitable and Java
 * serialization, but not Parcelable.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class MilestoneModel implements DWRetrofitable, Serializable {

    public int id;

    public int level;

    public int seq;

    public int exp;

    public float progress;

    public boolean rewarded;

    public boolean newUnlocked;

    public String label;

    public boolean isCurrent;

    public List<ClassmateModel> classmates;

    /**
     * Lists every field except rewarded. Classmates are printed through the List's own toString,
     * which calls each ClassmateModel's toString.
     */
    @Override
    public String toString() {
        return "MilestoneModel{" +
                "id=" + id +
                ", level=" + level +
                ", seq=" + seq +
                ", exp=" + exp +
                ", progress=" + progress +
                ", newUnlocked=" + newUnlocked +
                ", label=" + label +
                ", isCurrent=" + isCurrent +
                ", classmates=" + classmates +
                '}';
    }

}
