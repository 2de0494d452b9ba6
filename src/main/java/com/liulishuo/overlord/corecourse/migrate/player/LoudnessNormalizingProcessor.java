/*
 * Normalizes the loudness of 16-bit PCM audio inside the player's audio chain by passing samples
 * through an R128Normalizer built with fixed target, gain and floor settings. configure records
 * the stream's sample rate and channel count and re-initializes the normalizer when active.
 * queueInput feeds samples in, getOutput drains whatever the normalizer has ready into a reusable
 * direct buffer, and an empty input after queueEndOfStream flushes the normalizer's remaining
 * samples. reset clears the end flag, pending output and normalizer state but keeps the recorded
 * format.
 */
package com.liulishuo.overlord.corecourse.migrate.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.liulishuo.r128normlizer.R128Normalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class LoudnessNormalizingProcessor implements AudioProcessor{
  private boolean inputEnded;
  private ByteBuffer pendingOutput;
  private ByteBuffer buffer;
  private ShortBuffer outputShortBuffer;

  /**
   * Both stay -1 until the first configure, so the output getters report -1 before then.
   */
  private int channelCount = -1;
  private int sampleRate = -1;

  private boolean active = false;

  private R128Normalizer normalizer;

  public LoudnessNormalizingProcessor() {
    this.pendingOutput = EMPTY_BUFFER;
    this.buffer = EMPTY_BUFFER;
    this.normalizer = new R128Normalizer.Builder()
            .setTargetLoudness(-19)
            .setMaxGain(10)
            .setLowerLimit(-55)
            .build();
  }

  @Override
  public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
    int sampleRate = inputAudioFormat.sampleRate;
    int channelCount = inputAudioFormat.channelCount;
    int encoding = inputAudioFormat.encoding;
    if (encoding != C.ENCODING_PCM_16BIT) {
      throw new UnhandledAudioFormatException(inputAudioFormat);
    }

    // The finally block also runs on the early return for an unchanged format, so an active
    // normalizer is re-initialized on every configure call.
    try {
      if (this.sampleRate == sampleRate && this.channelCount == channelCount) {
        return inputAudioFormat;
      } else {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
      }
    } finally {
      if (active) {
        normalizer.init(channelCount, sampleRate);
      }
    }

    return inputAudioFormat;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  public int getOutputChannelCount() {
    return channelCount;
  }

  public int getOutputSampleRateHz() {
    return sampleRate;
  }

  public int getOutputEncoding() {
    return C.ENCODING_PCM_16BIT;
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    if (inputBuffer.hasRemaining()) {
      // The short view covers only the remaining bytes; the normalizer advances its position, and
      // each consumed sample moves the byte position by 2, e.g. 300 samples taken advance it by
      // 600 bytes.
      ShortBuffer input = inputBuffer.asShortBuffer();
      normalizer.processInput(input);
      inputBuffer.position(inputBuffer.position() + input.position() * 2);
    } else {
      // An empty input after end of stream is the signal to flush the normalizer's buffered tail
      // into its output.
      if (inputEnded) {
        normalizer.flush();
      }
    }
  }

  @Override
  public void queueEndOfStream() {
    inputEnded = true;
  }

  @Override
  public ByteBuffer getOutput() {
    int sampleNum = normalizer.getOutputLength();
    // Two bytes per 16-bit sample, e.g. 1024 ready samples need 2048 bytes.
    int bufferSize = 2 * sampleNum;
    if (bufferSize > 0) {
      // The initial EMPTY_BUFFER has no capacity, so the first non-empty drain always allocates
      // and sets outputShortBuffer before the clear branch can use it.
      if (buffer.capacity() < bufferSize) {
        buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
        outputShortBuffer = buffer.asShortBuffer();
      } else {
        buffer.clear();
        outputShortBuffer.clear();
      }
      normalizer.drainOutput(outputShortBuffer);
      // Drained data was written through the short view, so the byte buffer's limit is set by hand
      // to expose exactly those bytes.
      buffer.limit(bufferSize);
      pendingOutput = buffer;
    }

    ByteBuffer outputBuffer = pendingOutput;
    pendingOutput = AudioProcessor.EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public boolean isEnded() {
    // Reports ended once end of stream is queued and all output has been taken.
    return inputEnded && pendingOutput == EMPTY_BUFFER && normalizer.getOutputLength() == 0;
  }

  @Override
  public void flush() {
  }

  @Override
  public void reset() {
    pendingOutput = EMPTY_BUFFER;
    inputEnded = false;
    normalizer.reset();
  }
}
