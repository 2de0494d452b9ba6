/*
 * Serializable level summary with unlock state, the star total and the stars required to unlock
 * it, timestamps and a list of CCUnitInfo units.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

public class CCLevelInfo implements Serializable {
    public String id;
    public String name;
    public int seq;
    public boolean unlocked;
    public int totalStarCount;
    public int unlockRequiredStarCount;
    public long createdAt;
    public long updatedAt;
    public List<CCUnitInfo> units;
    public String unlockRequiredText;

    /**
     * Prints every field, expanding units through the list's own toString. String fields are
     * wrapped in single quotes, so a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "CCLevelInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", seq=" + seq +
                ", unlocked=" + unlocked +
                ", totalStarCount=" + totalStarCount +
                ", unlockRequiredStarCount=" + unlockRequiredStarCount +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", units=" + units +
                ", unlockRequiredText='" + unlockRequiredText + '\'' +
                '}';
    }
}
