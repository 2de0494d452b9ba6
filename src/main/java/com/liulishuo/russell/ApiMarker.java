package com.liulishuo.russell;

import kotlin.Metadata;

/**
 * Marker interface.
 */
@Metadata
public interface ApiMarker {
}
