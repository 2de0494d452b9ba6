package com.liulishuo.lingodarwin.center.recorder.processor;

import android.util.Pair;

/**
 * Processes the incoming raw audio in realtime.
 * <p>
 * The audio format is pcm_s16le (signed, 16-bit, little-endian coded).
 */
public interface AudioProcessor2 {
    /**
     * Called before the processing of audio.
     */
    void start() throws Exception;

    /**
     * Called when there is audio incoming.
     *
     * @throws Exception when processing fails.
     */
    Pair<byte[], Integer> process(byte[] buffer, int count) throws Exception;

    /**
     * Called when all audio data of the input source is finished processing.
     *
     * @throws Exception Same as {@link #process(byte[], int)}.
     */
    Pair<byte[], Integer> flush() throws Exception;

    /**
     * Called when the processor has done its job.
     */
    void release();
}
