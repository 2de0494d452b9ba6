package com.liulishuo.overlord.corecourse.model;

/**
 * The count shown on the knowledge system's badge.
 */
public class KnowledgeTreeBadge {

    private int count;

    public int getCount() {
        return count;
    }
}
