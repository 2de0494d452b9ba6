/*
 * Value object for one open-question recording, holding the saved FLAC file's path and its length
 * in milliseconds, as built by SpeechRecorder.
 */
package com.liulishuo.overlord.corecourse.recorder.openquestion;

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;

public class RecordResult2 extends BaseProcessResult {

    private String flacFilePath;

    /**
     * The duration can be read only through toString; no getter returns it.
     */
    private long durationInMills;


    public RecordResult2(String flacFilePath, long durationInMills) {
        this.flacFilePath = flacFilePath;
        this.durationInMills = durationInMills;
    }

    /**
     * 获取扩展名为Flac的文件路径。
     */
    public String getFlacFilePath() {
        return flacFilePath;
    }


    @Override
    public String toString() {
        return "OpenQuestionProcessResult{" +
                "flacFilePath='" + flacFilePath + '\'' +
                ", durationInMills=" + durationInMills +
                '}';
    }
}
