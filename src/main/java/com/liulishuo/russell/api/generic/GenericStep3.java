/*
 * Extends GenericApi2 as a raw type and adds no members.
 */
package com.liulishuo.russell.api.generic;

public interface GenericStep3 extends GenericApi2 {
}
