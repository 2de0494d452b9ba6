/*
 * Three states of an upload: in progress, succeeded, or failed.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public enum UploadStatus {
    UPLOADING,
    SUCCESS,
    FAILURE
}
