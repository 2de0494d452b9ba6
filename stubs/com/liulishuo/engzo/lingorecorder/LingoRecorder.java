// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): records
// 16 kHz mono 16-bit PCM from the microphone (android.media.AudioRecord), writes it as a WAV file when given a
// path, hands every piece to the processors put in under an id, and tells its listeners when the recording
// and then the processing have stopped. A processor's needExit() stops the recording as stop() does.
package com.liulishuo.engzo.lingorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderGetBufferSizeException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderInitException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderReadException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderStartException;
import com.liulishuo.engzo.lingorecorder.utils.WavWriter;
import com.liulishuo.engzo.lingorecorder.volume.DefaultVolumeCalculator;
import com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener;
import com.liulishuo.engzo.lingorecorder.volume.VolumeCalculator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LingoRecorder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final byte[] END = new byte[0];

    private final RecorderProperty recorderProperty = new RecorderProperty();
    private final Map<String, AudioProcessor> processors = new LinkedHashMap<>();
    private volatile OnRecordStopListener onRecordStopListener;
    private volatile OnProcessStopListener onProcessStopListener;
    private volatile OnVolumeListener onVolumeListener;
    private volatile VolumeCalculator volumeCalculator = new DefaultVolumeCalculator();
    private volatile boolean recording;
    private volatile boolean processing;
    private volatile boolean stopRequested;
    private volatile boolean canceled;
    private volatile Throwable lastRecordError;

    /** Records at sampleRate Hz (the recorder property's rate). */
    public LingoRecorder sampleRate(int sampleRate) {
        recorderProperty.setSampleRate(sampleRate);
        return this;
    }

    public RecorderProperty getRecorderProperty() {
        return recorderProperty;
    }

    /** A processor under an id; the same id replaces the earlier one. */
    public void put(String id, AudioProcessor processor) {
        synchronized (processors) {
            processors.put(id, processor);
        }
    }

    public void remove(String id) {
        synchronized (processors) {
            processors.remove(id);
        }
    }

    public void setOnRecordStopListener(OnRecordStopListener listener) {
        this.onRecordStopListener = listener;
    }

    public void setOnProcessStopListener(OnProcessStopListener listener) {
        this.onProcessStopListener = listener;
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        this.onVolumeListener = listener;
    }

    public void setOnVolumeListener(OnVolumeListener listener, VolumeCalculator calculator) {
        this.onVolumeListener = listener;
        this.volumeCalculator = calculator;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isProcessing() {
        return processing;
    }

    /** Neither recording nor still processing the last recording. */
    public boolean isAvailable() {
        return !recording && !processing;
    }

    /** Records without keeping a file. */
    public boolean start() {
        return start(null);
    }

    /** Records into a WAV file at outputFilePath (none when null); false when still busy. */
    public synchronized boolean start(String outputFilePath) {
        if (!isAvailable()) {
            return false;
        }
        final Map<String, AudioProcessor> running;
        synchronized (processors) {
            running = Collections.unmodifiableMap(new LinkedHashMap<>(processors));
        }
        recording = true;
        processing = true;
        stopRequested = false;
        canceled = false;
        lastRecordError = null;
        final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        Thread process = new Thread(() -> process(running, queue), "LingoRecorder-process");
        Thread record = new Thread(() -> record(outputFilePath, queue), "LingoRecorder-record");
        process.start();
        record.start();
        return true;
    }

    /** Ends the recording; the processors finish what they got. */
    public void stop() {
        stopRequested = true;
    }

    /** Ends the recording and the processing; processing stops with CancelProcessingException. */
    public void cancel() {
        canceled = true;
        stopRequested = true;
    }

    private void record(String outputFilePath, BlockingQueue<byte[]> queue) {
        Throwable error = null;
        long bytes = 0;
        AudioRecord audioRecord = null;
        WavWriter wav = null;
        try {
            int channelConfig = recorderProperty.getChannels() == 2
                    ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int bufferSize = AudioRecord.getMinBufferSize(recorderProperty.getSampleRate(), channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                throw new RecorderGetBufferSizeException("buffer size " + bufferSize);
            }
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorderProperty.getSampleRate(),
                        channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            } catch (RuntimeException e) {
                throw new RecorderInitException(String.valueOf(e));
            }
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new RecorderInitException("state " + audioRecord.getState());
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new RecorderStartException("recording state " + audioRecord.getRecordingState());
            }
            if (outputFilePath != null) {
                wav = new WavWriter(outputFilePath, recorderProperty);
            }
            byte[] buffer = new byte[bufferSize];
            while (!stopRequested) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new RecorderReadException("read returned " + n);
                }
                if (n == 0) {
                    continue;
                }
                byte[] chunk = new byte[n];
                System.arraycopy(buffer, 0, chunk, 0, n);
                if (wav != null) {
                    wav.write(chunk, n);
                }
                bytes += n;
                queue.add(chunk);
                OnVolumeListener volume = onVolumeListener;
                if (volume != null) {
                    final double level = volumeCalculator.onAudioChunk(chunk, n);
                    MAIN.post(() -> volume.onVolume(level));
                }
            }
        } catch (Throwable t) {
            error = t;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (RuntimeException ignored) {
                    // not recording: nothing to stop
                }
                audioRecord.release();
            }
            if (wav != null) {
                try {
                    wav.close();
                } catch (Exception e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        final Throwable recordError = error;
        final OnRecordStopListener.Result result =
                new OnRecordStopListener.Result(recorderProperty.durationMillis(bytes), outputFilePath);
        recording = false;
        lastRecordError = recordError;
        // Posted before the end marker: the processing's stop, posted once the marker is taken,
        // follows it.
        MAIN.post(() -> {
            OnRecordStopListener l = onRecordStopListener;
            if (l != null) {
                l.onRecordStop(recordError, result);
            }
        });
        queue.add(END);
    }

    private void process(Map<String, AudioProcessor> running, BlockingQueue<byte[]> queue) {
        Throwable error = null;
        boolean ended = false;
        try {
            for (AudioProcessor p : running.values()) {
                p.start();
            }
            boolean exited = false;
            while (true) {
                byte[] chunk = queue.take();
                if (chunk == END) {
                    ended = true;
                    break;
                }
                if (canceled || exited) {
                    continue;
                }
                for (AudioProcessor p : running.values()) {
                    p.process(chunk, chunk.length);
                    if (p.needExit()) {
                        exited = true;
                        stopRequested = true;
                    }
                }
            }
            if (canceled) {
                throw new CancelProcessingException();
            }
            if (lastRecordError != null) {
                throw lastRecordError;
            }
            for (AudioProcessor p : running.values()) {
                p.end();
            }
        } catch (Throwable t) {
            error = t;
            stopRequested = true;
            // A processor that failed before the recording ended still waits for it, so the
            // recording's stop is told first.
            while (!ended) {
                try {
                    ended = queue.take() == END;
                } catch (InterruptedException e) {
                    ended = true;
                }
            }
        } finally {
            for (AudioProcessor p : running.values()) {
                try {
                    p.release();
                } catch (RuntimeException ignored) {
                    // a failing release must not keep the others from theirs
                }
            }
        }
        final Throwable processError = error;
        MAIN.post(() -> {
            processing = false;
            OnProcessStopListener l = onProcessStopListener;
            if (l != null) {
                l.onProcessStop(processError, running);
            }
        });
    }

    /** Told on the main thread when the recording stopped. */
    public interface OnRecordStopListener {
        void onRecordStop(Throwable throwable, Result result);

        class Result {
            private final long durationInMills;
            private final String outputFilePath;

            public Result(long durationInMills, String outputFilePath) {
                this.durationInMills = durationInMills;
                this.outputFilePath = outputFilePath;
            }

            public long getDurationInMills() {
                return durationInMills;
            }

            public String getOutputFilePath() {
                return outputFilePath;
            }
        }
    }

    /** Told on the main thread when every processor has ended (or failed, or was canceled). */
    public interface OnProcessStopListener {
        void onProcessStop(Throwable throwable, Map<String, AudioProcessor> processors);
    }

    /** The processing was stopped by cancel(). */
    public static class CancelProcessingException extends Exception {
        public CancelProcessingException() {
            super("processing canceled");
        }
    }
}
