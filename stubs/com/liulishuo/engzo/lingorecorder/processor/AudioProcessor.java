// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): a step
// that gets the recorded PCM (16-bit little-endian) while recording goes on.
package com.liulishuo.engzo.lingorecorder.processor;

public interface AudioProcessor {
    /** Before the first audio. */
    void start() throws Exception;

    /** Each piece of audio, in order. */
    void process(byte[] bytes, int length) throws Exception;

    /** true stops the recording (e.g. a time limit or the end of speech was reached). */
    boolean needExit();

    /** After the last audio. */
    void end() throws Exception;

    /** When the recorder is done with the processor, whatever happened. */
    void release();
}
