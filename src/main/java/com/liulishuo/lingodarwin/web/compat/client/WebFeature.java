/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.liulishuo.lingodarwin.web.compat.client;

public interface WebFeature {
}
