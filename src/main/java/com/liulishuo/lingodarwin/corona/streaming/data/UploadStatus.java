package com.liulishuo.lingodarwin.corona.streaming.data;

/**
 * Result states of an upload, with UPLOADING as the pending one.
 */
@kotlin.Metadata
public enum UploadStatus {
    UPLOADING,
    SUCCESS,
    FAILURE
}
