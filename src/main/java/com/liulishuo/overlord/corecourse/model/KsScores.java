/*
 * Serializable settings model parsed from JSON with Gson through objectFromData. It holds a list
 * of ScoreBand entries, two flags for showing dots, a premium-leads block and an int requirement.
 * ScoreBand pairs a floor and a ceiling with a float score, and ShowPremiumLeads carries a start
 * count and a description, both with defaults.
 */
package com.liulishuo.overlord.corecourse.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 抠沙比例
 *
 */

public class KsScores implements Serializable{

    @SerializedName("ksScores")
    public List<ScoreBand> ksScores;
    public boolean showGroupDots;
    public boolean showLiveDots;
    @SerializedName("showPremiumLeads")
    public ShowPremiumLeads showPremiumLeads;
    public int commentSqRequire;

    /**
     * commentSqRequire is not included in this string.
     */
    @Override
    public String toString() {
        return "KsScores{" +
                "ksScores=" + ksScores +
                ", showGroupDots=" + showGroupDots +
                ", showLiveDots=" + showLiveDots +
                ", showPremiumLeads=" + showPremiumLeads +
                '}';
    }

    public static class ShowPremiumLeads implements Serializable {

        /**
         * These defaults hold when Gson builds the object through its no-arg constructor and the
         * key is missing from the JSON; a value present in the JSON overrides them.
         */
        @SerializedName("startCount") public int startCount = 2;

        @SerializedName("desc") public String desc = "";

        @Override
        public String toString() {
            return "ShowPremiumLeads{" +
                    "startCount=" + startCount +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }


    /**
     * Creates a new Gson on each call; returns null for null or empty input and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static KsScores objectFromData(String json) {
        return new Gson().fromJson(json, KsScores.class);
    }

    public static class ScoreBand implements Serializable {

        @SerializedName("floor") public int floor;
        @SerializedName("ceiling") public int ceiling;
        @SerializedName("score") public float score;

        @Override
        public String toString() {
            // Prints under the label KsScoresEntity, not the class name.
            return "KsScoresEntity{" +
                    "score=" + score +
                    ", floor=" + floor +
                    ", ceiling=" + ceiling +
                    '}';
        }
    }
}
