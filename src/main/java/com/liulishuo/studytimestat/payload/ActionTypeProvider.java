package com.liulishuo.studytimestat.payload;

import com.liulishuo.studytimestat.proto.ActionPayload;

/**
 * 行为类别的提供
 */
public interface ActionTypeProvider {
    /**
     * Written into every payload by ActionPayload2.buildPayload before the subclass fills
     * the rest.
     */
    ActionPayload.ActionType getActionType();
}
