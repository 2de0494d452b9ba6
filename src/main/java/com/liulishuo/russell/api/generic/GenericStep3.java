package com.liulishuo.russell.api.generic;

import kotlin.Metadata;

/**
 * Extends GenericApi2 as a raw type, so its A and B become Object.
 */
@Metadata
public interface GenericStep3 extends GenericApi2 {
}
