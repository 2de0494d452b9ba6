/*
 * Value object for one oath recording, holding the saved audio file's path and its length in
 * milliseconds, as built by OathRecorder.
 */
package com.liulishuo.overlord.corecourse.recorder.oath;

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;

public class OathRecordResult extends BaseProcessResult {

    private String filePath;

    /**
     * The duration can be read only through toString; no getter returns it.
     */
    private long durationInMills;


    public OathRecordResult(String filePath, long durationInMills) {
        this.filePath = filePath;
        this.durationInMills = durationInMills;
    }

    /**
     * 获取扩展名为Mp3的文件路径。
     */
    public String getFilePath() {
        return filePath;
    }


    @Override
    public String toString() {
        return "OathProcessResult{" +
                "mp3FilePath='" + filePath + '\'' +
                ", durationInMills=" + durationInMills +
                '}';
    }
}
