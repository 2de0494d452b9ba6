/*
 * Serializable holder for an audio detail string and an upload flag; a fresh instance reads as an
 * empty detail that is not uploaded.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;

public class ShareQuizContent implements Serializable {
    /**
     * Starts as an empty string rather than null, though setAudioDetail can still store null.
     */
    private String audioDetail = "";
    private boolean audioUploadSuccess = false;//音频文件上传成功

    public String getAudioDetail() {
        return audioDetail;
    }

    public void setAudioDetail(String audioDetail) {
        this.audioDetail = audioDetail;
    }

    public boolean isAudioUploadSuccess() {
        return audioUploadSuccess;
    }

    public void setAudioUploadSuccess(boolean audioUploadSuccess) {
        this.audioUploadSuccess = audioUploadSuccess;
    }
}
