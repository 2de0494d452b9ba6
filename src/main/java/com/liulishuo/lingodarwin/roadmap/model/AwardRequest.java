/*
 * Request body carrying a single action code: MILESTONE_UNLOCK (1) to claim prizes after a
 * milestone unlocks, or UNKNOWN (0).
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public class AwardRequest implements DWRetrofitable, Serializable {

    public static final int UNKNOWN = 0;
    /**
     * 里程碑解锁后 领取奖品
     */
    public static final int MILESTONE_UNLOCK = 1;

    /**
     * Public and set only by the constructor; any int is accepted, not just the two constants.
     */
    public int action;

    public AwardRequest(int action) {
        this.action = action;
    }
}
