/*
 * A marker interface with no methods, returned by ChildPlugin as its API.
 */
package com.liulishuo.overlord.child.api;

public interface ChildApi {
}
