/*
 * Public-field holder for one difficult sentence's score, activity id, score detail and audio
 * strings.
 */
package com.liulishuo.overlord.corecourse.model.questionanalysis;

public class DifficultSentenceModel {

    public int score;

    public String activityId;

    public String detailSentenceScore;

    public String originAudio;

    public String userAudio;

    public String audioId;
}
