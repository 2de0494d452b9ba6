package com.liulishuo.lingodarwin.exercise.base;

import kotlin.Metadata;

/**
 * Marker interface with no members.
 */
@Metadata
public interface DWKeepable {
}
