/*
 * Callbacks for a patch job: error, verification of a file against an MD5 and a version timestamp,
 * progress, and finish.
 */
package com.liulishuo.oktinker.callback;

import com.liulishuo.oktinker.exception.OKTinkerException;

import java.io.File;

public interface PatchListener {
    void onError(OKTinkerException e);

    boolean verify(File file, String md5, long versionTimestampUsec);

    void onFinish();

    void onProgress(int local, int patch);
}
