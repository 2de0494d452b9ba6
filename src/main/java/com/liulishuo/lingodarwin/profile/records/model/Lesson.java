/*
 * Plain data holder for a lesson: ids, display texts, two URLs, three counts and four boolean
 * flags. Each field is read and written through its own getter and setter, with no validation and
 * no link between fields.
 */
package com.liulishuo.lingodarwin.profile.records.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class Lesson implements DWRetrofitable {
  /**
   * Every string starts as the empty string, every number at zero and every flag at false, so a
   * freshly constructed instance never returns null from a getter.
   */
  private String id = "";
  private String title = "";
  private String translatedTitle = "";
  private String description = "";
  private String coverUrl = "";
  private String packageUrl = "";
  private int activitiesCount = 0;
  private int sentenceCount = 0;
  /**
   * The order value is stored as given; nothing here keeps it unique or in range.
   */
  private int order = 0;
  private String unitId = "";
  private String courseId = "";
  /**
   * The four flags are independent, and nothing stops several of them being true at once.
   */
  private boolean listening = false;
  private boolean classroom = false;
  private boolean practice = false;
  private boolean quiz = false;

  public String getId() {
    return id;
  }

  /**
   * Setters store the argument as it is, including null, which then replaces the empty-string
   * default.
   */
  public void setId(String id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getPackageUrl() {
    return packageUrl;
  }

  public void setPackageUrl(String packageUrl) {
    this.packageUrl = packageUrl;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public String getTranslatedTitle() {
    return translatedTitle;
  }

  public void setTranslatedTitle(String translatedTitle) {
    this.translatedTitle = translatedTitle;
  }

  public int getActivitiesCount() {
    return activitiesCount;
  }

  public void setActivitiesCount(int activitiesCount) {
    this.activitiesCount = activitiesCount;
  }

  public int getSentenceCount() {
    return sentenceCount;
  }

  public void setSentenceCount(int sentenceCount) {
    this.sentenceCount = sentenceCount;
  }

  public String getUnitId() {
    return unitId;
  }

  public void setUnitId(String unitId) {
    this.unitId = unitId;
  }

  public boolean isListening() {
    return listening;
  }

  public void setListening(boolean listening) {
    this.listening = listening;
  }

  public boolean isClassroom() {
    return classroom;
  }

  public void setClassroom(boolean classroom) {
    this.classroom = classroom;
  }

  public boolean isPractice() {
    return practice;
  }

  public void setPractice(boolean practice) {
    this.practice = practice;
  }

  public boolean isQuiz() {
    return quiz;
  }

  public void setQuiz(boolean quiz) {
    this.quiz = quiz;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }
}
