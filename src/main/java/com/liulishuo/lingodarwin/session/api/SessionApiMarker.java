/*
 * Marker interface with no members.
 */
package com.liulishuo.lingodarwin.session.api;

public interface SessionApiMarker {
}
