package com.liulishuo.studytimestat.payload;

import com.liulishuo.studytimestat.proto.ActionPayload;

/**
 * 构建一个 [ActionPayload].
 */
public abstract class ActionPayload2
    implements ActionTypeProvider
{
    /**
     * Adds subclass fields. The action type is already set on the builder at this point.
     */
    public abstract void fillPayload(ActionPayload.Builder builder);

    /**
     * 根据子类情况生成 payload.
     */
    public final ActionPayload buildPayload() {
        ActionPayload.Builder builder = new ActionPayload.Builder();
        // Set before fillPayload, so a subclass sees it and can overwrite it.
        builder.action_type(getActionType());
        fillPayload(builder);
        return builder.build();
    }

    /**
     * The action type, the key under which the collector stores and looks up this action's events.
     */
    public final ActionPayload.ActionType actionKey() {
        return getActionType();
    }

    /**
     * The payload that goes into each event the collector records.
     */
    public final ActionPayload actionPayload() {
        return buildPayload();
    }

}
