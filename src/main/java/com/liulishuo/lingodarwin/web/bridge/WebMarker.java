/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.liulishuo.lingodarwin.web.bridge;

public interface WebMarker {

}
