/*
 * Adapts a DeepScorer session to the LingoScorer calls. start builds the session from the stored
 * model, and process feeds audio chunks to it as bytes. end takes the final output, hands its
 * metrics to an optional listener and returns the output as JSON, and release frees the session.
 * Outputs arriving in onScore go as strings to the real-time handler when one is set.
 */
package com.liulishuo.lingoscorer;

import com.liulishuo.deepscorer.DeepScorer;
import com.liulishuo.deepscorer.ReadaloudOutput;
import com.liulishuo.deepscorer.ScoreListener;
import com.liulishuo.deepscorer.ScoreResult;
import com.liulishuo.deepscorer.TelisOutput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DeepScorerLingoScorer implements ScoreListener, LingoScorer {
  private ScoreResult model;
  protected DeepScorer deepScorer;
  private RealTimeOutputHandler realTimeHandler;

  public DeepScorerLingoScorer(ScoreResult model) {
    this.model = model;
  }

  @Override
  public void start() throws StartScoreException {
    this.deepScorer = new DeepScorer(model);
    this.deepScorer.start();
    this.deepScorer.setHandler(this);
  }

  @Override
  public void process(short[] audio, int length) throws ProcessException {
    // 16-bit samples as little-endian bytes
    byte[] data = new byte[length * 2];
    // Each short becomes two bytes, low byte first, so length 160 gives 320 bytes; a length above
    // audio.length throws.
    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audio, 0, length);
    this.deepScorer.processAudio(data, data.length);
  }

  @Override
  public String end(MetricsListener listener) throws EndException {
    DeepScorerOutput result = this.deepScorer.finishScoring();
    if (listener != null) {
      listener.accept(result.getScorerMetrics());
    }
    return serialize(result);
  }

  @Override
  public void release() {
    this.deepScorer.release();
  }

  @Override
  public void setRealTimeOutputHandler(RealTimeOutputHandler realTimeHandler) {
    this.realTimeHandler = realTimeHandler;
  }

  @Override
  public void onScore(DeepScorerOutput deepOutput) {
    // Reads the field once so the null check and the call use the same handler.
    RealTimeOutputHandler handler = this.realTimeHandler;
    if (handler != null) {
      handler.onOutput(deepOutput.toString());
    }
  }

  private String serialize(final DeepScorerOutput result) {
    com.google.gson.Gson json = new com.google.gson.Gson();
    // Gson gets the concrete output class; any other output type makes end throw a
    // RuntimeException.
    if (result instanceof TelisOutput) {
      return json.toJson(result, TelisOutput.class);
    } else if (result instanceof ReadaloudOutput) {
      return json.toJson(result, ReadaloudOutput.class);
    } else {
      throw new RuntimeException("Unsupported DeepScorerOutput");
    }
  }
}
