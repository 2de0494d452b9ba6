package com.liulishuo.russell;

/**
 * Marker interface.
 */
public interface ApiMarker {
}
