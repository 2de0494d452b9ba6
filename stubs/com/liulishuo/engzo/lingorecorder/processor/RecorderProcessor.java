// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): an
// AudioProcessor that takes the audio as processAudio and says when the recording is done.
package com.liulishuo.engzo.lingorecorder.processor;

public interface RecorderProcessor extends AudioProcessor {
    void processAudio(byte[] bytes, int length) throws Exception;

    /** true stops the recording. */
    boolean isRecorderDone();

    @Override
    default void process(byte[] bytes, int length) throws Exception {
        processAudio(bytes, length);
    }

    @Override
    default boolean needExit() {
        return isRecorderDone();
    }
}
