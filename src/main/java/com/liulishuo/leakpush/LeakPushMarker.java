/*
 * Empty marker interface with no members.
 */
package com.liulishuo.leakpush;

public interface LeakPushMarker {
}
