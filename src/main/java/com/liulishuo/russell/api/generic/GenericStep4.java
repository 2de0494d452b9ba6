/*
 * Extends GenericStep3 and inherits its raw methods unchanged.
 */
package com.liulishuo.russell.api.generic;

public interface GenericStep4 extends GenericStep3 {
}
