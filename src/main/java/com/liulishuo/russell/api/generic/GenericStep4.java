package com.liulishuo.russell.api.generic;

import kotlin.Metadata;

/**
 * Adds no members and inherits the raw step1 and step2 through GenericStep3.
 */
@Metadata
public interface GenericStep4 extends GenericStep3 {
}
