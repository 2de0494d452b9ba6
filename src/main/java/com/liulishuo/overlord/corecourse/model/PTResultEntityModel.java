/*
 * Holds the final placement-test result carried by a finished PTNextResponseModel. It stores the
 * level reached, score, start and finish values, and pronunciation and fluency both as text and as
 * percentages. Public fields add an exceed percentage, per-skill scores, a summary and equivalent
 * exam levels. Nothing here computes or checks these values.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class PTResultEntityModel implements Serializable {

  private String id;
  private PTNextActionEntityModel nextAction;
  private String levelName;
  private String levelDescription;
  /**
   * level is an int whose display text lives in levelName and levelDescription. Each is set on its
   * own, so nothing keeps them consistent.
   */
  private int level;
  private int score;
  /**
   * startedAt and finishedAt are plain ints; no unit or conversion is applied here.
   */
  private int startedAt;
  private int finishedAt;
  private String message;
  private String pronunciation;
  private String fluency;
  private float fluencyAsPercentage;
  private float pronunciationAsPercentage;
  public float exceedPercentage;
  public SkillScore skillScore;
  public String summary;

  public static class SkillScore implements Serializable {

    /**
     * Each skill starts at -1 rather than 0, so any skill never assigned reads as -1 and stays
     * distinct from a real score of 0.
     */
    public float listening = -1;
    public float reading = -1;
    public float vocabulary = -1;
    public float grammar = -1;
    public float fluency = -1;
    public float pronunciation = -1;

    @Override
    public String toString() {
      // Uses %f, which prints six decimals, so a default skill shows as -1.000000. The printed
      // order is the reverse of the field declarations.
      return String.format("pronunciation:%f, fluency:%f, grammar:%f, vocabulary:%f, reading:%f, listening:%f",
          pronunciation, fluency, grammar, vocabulary, reading, listening);
    }
  }

  public LevelEqualExamination levelEqualExamination;

  /**
   * Three strings, one per named exam. Nothing here parses or validates them.
   */
  public static class LevelEqualExamination implements Serializable {

    public String cet;
    public String ielts;
    public String toefl;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public PTNextActionEntityModel getNextAction() {
    return nextAction;
  }

  public void setNextAction(
      PTNextActionEntityModel nextAction) {
    this.nextAction = nextAction;
  }

  public int getStartedAt() {
    return startedAt;
  }

  public void setStartedAt(int startedAt) {
    this.startedAt = startedAt;
  }

  public int getFinishedAt() {
    return finishedAt;
  }

  public void setFinishedAt(int finishedAt) {
    this.finishedAt = finishedAt;
  }

  public String getLevelDescription() {
    return levelDescription;
  }

  public void setLevelDescription(String levelDescription) {
    this.levelDescription = levelDescription;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setFluency(String fluency) {
    this.fluency = fluency;
  }

  public void setPronunciation(String pronunciation) {
    this.pronunciation = pronunciation;
  }

  public void setFluencyAsPercentage(float fluencyAsPercentage) {
    this.fluencyAsPercentage = fluencyAsPercentage;
  }

  public void setPronunciationAsPercentage(float pronunciationAsPercentage) {
    this.pronunciationAsPercentage = pronunciationAsPercentage;
  }

  public int getLevel() {
    return level;
  }

  public int getScore() {
    return score;
  }

  public String getMessage() {
    return message;
  }

  public String getFluency() {
    return fluency;
  }

  public String getPronunciation() {
    return pronunciation;
  }

  public float getFluencyAsPercentage() {
    return fluencyAsPercentage;
  }

  public float getPronunciationAsPercentage() {
    return pronunciationAsPercentage;
  }
}
