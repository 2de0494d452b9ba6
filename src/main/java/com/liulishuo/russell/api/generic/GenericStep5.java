package com.liulishuo.russell.api.generic;

import kotlin.Metadata;

/**
 * Adds no members beyond GenericStep4 and still has no type parameters.
 */
@Metadata
public interface GenericStep5 extends GenericStep4 {
}
