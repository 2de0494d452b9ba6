// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): a step
// that gets the recorded PCM (16-bit little-endian) while recording goes on.
package com.liulishuo.engzo.lingorecorder.processor;

public interface AudioProcessor {
    /** Before the first audio. */
    void start() throws Exception;

    /** Each piece of audio, in order. */
    void process(byte[] bytes, int length) throws Exception;

    /** Whether a speech detector in the processor says to stop; false when it has none. */
    default boolean isSpeechActive() {
        return false;
    }

    /** true stops the recording (a time limit or the end of speech was reached); by default isSpeechActive(). */
    default boolean needExit() {
        return isSpeechActive();
    }

    /** After the last audio. */
    void end() throws Exception;

    /** When the recorder is done with the processor, whatever happened. */
    void release();
}
