package com.liulishuo.russell.internal;

import kotlin.Metadata;

/**
 * Marker interface.
 */
@Metadata
public interface InternalMarker {

}
