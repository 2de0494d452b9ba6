package com.liulishuo.lingodarwin.roadmap.api;

/**
 * The user's current milestone as the road map plugin hands it to other modules (copied from the
 * stored UserMilestoneModel).
 */
public class UserMilestone {
    public String id;
    public int seq;
    public int level;
    public float progress;
    public int exp;
    public boolean newUnlocked;
}
