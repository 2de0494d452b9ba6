package com.liulishuo.studytimestat.payload;

import com.liulishuo.studytimestat.proto.ActionPayload;

/**
 * 构建一个 [ActionPayload].
 */
public abstract class ActionPayloadProvider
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
        builder.action_type(actionType());
        fillPayload(builder);
        return builder.build();
    }

}
