package com.liulishuo.russell.internal;

/**
 * Marker interface.
 */
public interface InternalMarker {

}
