package com.liulishuo.lingoplayer;

/**
 * Receives an upload request record as its result.
 */
public interface ResultCallback2 {
    void onResult(UploadRequestRecord result);
}
