/*
 * Receives patch status events tagged with base and patch versions. The hooks in this package pass
 * codes -3, -4 and -5, and onPatchStart takes no code.
 */
package com.liulishuo.oktinker.hook;

public interface PatchStatusListener {
    void onPatchApplied(long baseVersion, long patchVersion, int code);

    void onPatchFailed(long baseVersion, long patchVersion, int code);

    void onPatchRollback(long baseVersion, long patchVersion, int code);

    void onPatchStart(long baseVersion, long patchVersion);
}
