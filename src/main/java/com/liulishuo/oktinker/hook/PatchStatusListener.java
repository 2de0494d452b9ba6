package com.liulishuo.oktinker.hook;

import kotlin.Metadata;

@Metadata
public interface PatchStatusListener {
    /**
     * Receives patch lifecycle events tagged with the base and patch versions; failure and
     * rollback also carry a negative code.
     */
    void onPatchApplied(long j, long j2, int i);

    void onPatchFailed(long j, long j2, int i);

    void onPatchRollback(long j, long j2, int i);

    void onPatchStart(long j, long j2);
}
