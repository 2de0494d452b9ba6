package com.liulishuo.lingodarwin.web.compat.client;

/**
 * Empty interface; its implementations here only store a wrapped prompt result.
 */
public interface PromptResult {
}
