package com.liulishuo.lingodns.carrier;

import android.content.Context;

import kotlin.Metadata;

@Metadata
public interface OperatorProvider {

    /**
     * Returns the current operator name, to be called after init.
     */
    String getOperator();

    void init(Context context);
}
