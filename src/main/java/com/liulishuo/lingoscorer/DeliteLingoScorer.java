package com.liulishuo.lingoscorer;

/**
 * Scores on the native delite scorer: start() opens a session through the builder, process() feeds
 * it, end() returns its JSON result and release() frees it. The builder's dubbing flag asks the
 * native end for the prosody result.
 */
class DeliteLingoScorer implements LingoScorer {
  private final LingoScorerBuilder builder;
  private DeliteScorer scorer;
  private long scoreId = -1;
  private RealTimeOutputHandler realTimeHandler;

  DeliteLingoScorer(LingoScorerBuilder builder) {
    this.builder = builder;
  }

  @Override
  public void start() throws StartScoreException {
    if (scorer == null) {
      scorer = new DeliteScorer();
    }
    scoreId = builder.startScore(scorer);
    builder.afterStart(scorer, scoreId);
  }

  @Override
  public void process(short[] audio, int length) throws ProcessException {
    if (scoreId < 0) {
      throw new ProcessException("delite scorer not started");
    }
    scorer.process(scoreId, audio, length);
  }

  @Override
  public String end(MetricsListener metricsListener) throws EndException {
    if (scoreId < 0) {
      throw new EndException(-1);
    }
    return scorer.end(scoreId, builder.isDubbing());
  }

  @Override
  public void release() {
    if (scoreId >= 0) {
      scorer.release(scoreId);
      scoreId = -1;
    }
  }

  @Override
  public void setRealTimeOutputHandler(RealTimeOutputHandler handler) {
    // The delite scorer gives no output while processing; the handler is kept only.
    this.realTimeHandler = handler;
  }
}
