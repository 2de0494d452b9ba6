package com.liulishuo.lingodarwin.corona.base.data.remote;

import kotlin.Metadata;

/**
 * Stages of a 3D class, with UNKNOWN as the fallback.
 */
@Metadata
public enum ThreeDimensionClassStatus {
    UNKNOWN,
    PENDING,
    TO_START,
    PLAYING,
    DISCUSSING,
    ENDED
}
