package com.liulishuo.lingodns.util;

import kotlin.Metadata;

/**
 * Marks a cancelable unit of work and adds no members.
 */
@Metadata
public interface CancelableTask extends Cancelable {}
