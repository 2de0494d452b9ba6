/*
 * Encodes recorded 16-bit little-endian PCM into a file through SoxEncoder, and can first pass
 * each chunk through an AudioProcessor2. start starts the upstream, asks the provider for the path
 * and opens the encoder; process converts bytes to samples and writes them; end writes whatever
 * the upstream flushes; release frees the encoder and the upstream. bytesWritten counts bytes
 * after upstream processing and is the basis for getDuration.
 */
package com.liulishuo.lingodarwin.center.recorder.processor;

import android.util.Pair;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.sox.SoxEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoxFileProcessor implements AudioProcessor {
    private String filePath;
    private long bytesWritten;

    private SoxEncoder encoder;

    /**
     * The provider is asked again on every start, so each recording can go to a different path.
     */
    private FilePathProvider pathProvider;

    private AudioProcessor2 upstream;

    public interface FilePathProvider {
        String getFilePath2();
    }

    public SoxFileProcessor(AudioProcessor2 upstream, FilePathProvider pathProvider) {
        this.upstream = upstream;
        this.pathProvider = pathProvider;
    }

    public SoxFileProcessor(FilePathProvider pathProvider) {
        this(null, pathProvider);
    }

    public SoxFileProcessor(AudioProcessor2 upstream, final String path) {
        this(upstream, new FilePathProvider() {
            @Override
            public String getFilePath2() {
                return path;
            }
        });
    }

    public SoxFileProcessor(String path) {
        this(null, path);
    }

    @Override
    public void start() throws Exception {
        if (upstream != null) {
            upstream.start();
        }

        // The byte count is reset on each start, so the duration covers only the current
        // recording.
        bytesWritten = 0;
        filePath = pathProvider.getFilePath2();
        encoder = new SoxEncoder(filePath);
        try {
            encoder.init();
        } catch (Exception e) {
            CrashReporter2.reportCaught(e);
            throw e;
        }
    }

    @Override
    public void process(byte[] buffer, int count) throws Exception {
        byte[] actualBuffer = buffer;
        int actualCount = count;
        if (upstream != null) {
            // run through processors
            Pair<byte[], Integer> result = upstream.process(buffer, count);
            actualBuffer = result.first;
            actualCount = result.second;
        }

        // write
        ByteBuffer bfr = ByteBuffer.wrap(actualBuffer, 0, actualCount);
        // An odd byte count drops the last byte from the samples, yet bytesWritten still counts
        // it: 5 bytes give 2 samples and add 5.
        short[] samples = new short[actualCount / 2];
        bfr.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        encoder.writeSamples(samples, samples.length);

        bytesWritten += actualCount;
    }

    /**
     * Duration of the written audio: bytes * 8 bits / 16-bit samples / 16000 Hz / 1 channel.
     *
     * @return 1) duration in milliseconds 2) 0 if no audio bytes ever fed
     */
    public long getDuration() {
        // 32000 bytes * 8 * 1000 / 16 / 16000 = 1000 ms; any fraction is truncated.
        return (long) (bytesWritten * 8.0 * 1000.0 / 16.0 / 16000.0 / 1.0);
    }

    @Override
    public void end() throws Exception {
        if (upstream != null) {
            Pair<byte[], Integer> result = upstream.flush();
            // A null flush result means the upstream holds nothing back, as with
            // LeadingSilenceTrimmer.
            if (result != null) {
                byte[] actualBuffer = result.first;
                int actualCount = result.second;
                ByteBuffer bfr = ByteBuffer.wrap(actualBuffer, 0, actualCount);
                short[] samples = new short[actualCount / 2];
                bfr.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                encoder.writeSamples(samples, samples.length);
                bytesWritten += actualCount;
            }
        }
    }

    @Override
    public void release() {
        // The encoder is null if start never ran.
        if (encoder != null) {
            encoder.release();
        }
        if (upstream != null) {
            upstream.release();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean needExit() {
        // Never asks the recorder to stop early.
        return false;
    }
}
