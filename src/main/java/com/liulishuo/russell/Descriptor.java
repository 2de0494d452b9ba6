package com.liulishuo.russell;

import kotlin.Metadata;

/**
 * Empty interface, so implementing it adds no members or behaviour.
 */
@Metadata
public interface Descriptor {
}
