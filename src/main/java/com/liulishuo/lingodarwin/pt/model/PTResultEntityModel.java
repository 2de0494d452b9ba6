/*
 * Serializable placement-test result: level, score, exceed percentage and text fields, plus nested
 * exam-equivalent levels, a next-action entity and per-skill scores.
 */
package com.liulishuo.lingodarwin.pt.model;

import com.liulishuo.overlord.corecourse.model.PTNextActionEntityModel;

import java.io.Serializable;

public class PTResultEntityModel implements Serializable {

    public long finishedAt;
    public long startedAt;

    public int level;
    public int score;
    public float exceedPercentage;

    public String summary;
    public String levelName;
    public String levelDescription;
    public String pronunciation;
    public String fluency;
    public String message;
    public String id;

    public LevelEqualExamination levelEqualExamination;

    public PTNextActionEntityModel nextAction;

    public SkillScore skillScore;

    public static class LevelEqualExamination implements Serializable {

        public String cet;
        public String toefl;
        public String ielts;


    }

    public static class SkillScore implements Serializable {

        /**
         * Each skill score starts at -1F, so a skill that is never assigned reads as -1 rather
         * than 0.
         */
        public float listening = -1F;
        public float reading = -1F;
        public float vocabulary = -1F;
        public float grammar = -1F;
        public float fluency = -1F;
        public float pronunciation = -1F;

        @Override
        public String toString() {
            // Lists the skills in a fixed order, pronunciation first and listening last, each
            // printed with the six decimals of %f.
            return String.format("pronunciation:%f, fluency:%f, grammar:%f, vocabulary:%f, reading:%f, listening:%f", pronunciation, fluency, grammar, vocabulary, reading, listening);
        }
    }

}
