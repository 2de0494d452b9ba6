/*
 * Extends GenericStep4 and adds no further members of its own.
 */
package com.liulishuo.russell.api.generic;

public interface GenericStep5 extends GenericStep4 {
}
