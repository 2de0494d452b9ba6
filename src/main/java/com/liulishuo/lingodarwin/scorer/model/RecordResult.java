/*
 * Plain value holding a recording's duration in milliseconds and output file path, converted from
 * a LingoRecorder stop result, with equality and hashing over both fields.
 */
package com.liulishuo.lingodarwin.scorer.model;

import androidx.annotation.Nullable;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;

public class RecordResult {
    public long durationInMills;
    public String outputFilePath;

    public static RecordResult from(@Nullable LingoRecorder.OnRecordStopListener.Result recordResult) {
        // A null stop result yields null, so callers must null-check before reading fields.
        if (recordResult == null) {
            return null;
        }

        RecordResult result = new RecordResult();
        result.durationInMills = recordResult.getDurationInMills();
        result.outputFilePath = recordResult.getOutputFilePath();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordResult that = (RecordResult) o;

        if (durationInMills != that.durationInMills) return false;
        // Paths compare null-safely: two null paths count as equal.
        return outputFilePath != null ? outputFilePath.equals(that.outputFilePath) : that.outputFilePath == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit duration into 32 bits by XORing its halves, as Long.hashCode does; e.g.
        // 1500 ms gives 1500 because the high half is zero.
        int result = (int) (durationInMills ^ (durationInMills >>> 32));
        // Mixes in the path hash with multiplier 31; a null path adds 0.
        result = 31 * result + (outputFilePath != null ? outputFilePath.hashCode() : 0);
        return result;
    }
}
