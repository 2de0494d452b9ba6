package com.liulishuo.lingodarwin.web.compat.client;

import kotlin.Metadata;

/**
 * Declares no methods; implementations only wrap an engine prompt result.
 */
@Metadata
public interface PromptResult {
}
