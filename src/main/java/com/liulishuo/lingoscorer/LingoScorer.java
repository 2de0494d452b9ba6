package com.liulishuo.lingoscorer;

public interface LingoScorer {
  /** Real time output callback. */
  interface RealTimeOutputHandler {
    /**
     * Output callback
     *
     * @param output the real time output
     */
    void onOutput(String output);
  }

  /**
   * Start LingoScorer to audio practice
   *
   * @throws StartScoreException start exception
   */
  void start() throws StartScoreException;

  /**
   * Feed audio from microphone
   *
   * @param audio audio short array
   * @param length audio short array length
   * @throws ProcessException process fail
   */
  void process(short[] audio, int length) throws ProcessException;

  /**
   * Stop the LingoScorer and calculate the speaking result
   *
   * @param metricsListener receives the scorer metrics, may be null
   * @return json String
   * @throws EndException exception
   */
  String end(MetricsListener metricsListener) throws EndException;

  /** Release the resource of the LingoScorer */
  void release();

  /** Set a real time output callback. */
  void setRealTimeOutputHandler(RealTimeOutputHandler handler);

  /**
   * A fixed identifier, not read from the native library.
   */
  class ScorerVersion {
    public static String getVersion() {
      return "ds3";
    }
  }
}
