/*
 * One role-play sentence result: its audio id and raw float score.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;

public class RolePlaySentenceAnswer implements Serializable {
    public String audio_id;
    public float raw_score;
}
