package com.liulishuo.lingodarwin.web.compat.client;

import kotlin.Metadata;

/**
 * Empty interface with no members; it carries no behavior by itself.
 */
@Metadata
public interface WebFeature {
}
