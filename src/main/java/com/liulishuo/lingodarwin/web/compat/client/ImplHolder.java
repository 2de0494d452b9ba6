package com.liulishuo.lingodarwin.web.compat.client;

import kotlin.Metadata;

@Metadata
public interface ImplHolder {
    /**
     * Returns the wrapped engine-specific object as Object, so callers must cast it.
     */
    Object getImpl();
}
