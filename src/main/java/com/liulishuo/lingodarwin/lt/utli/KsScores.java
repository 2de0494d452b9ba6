/*
 * Gson model for a JSON score payload, built by objectFromData: a list of score ranges plus two
 * dot-display flags that stay false unless the JSON sets them.
 */
package com.liulishuo.lingodarwin.lt.utli;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;
import java.util.List;

public class KsScores implements Serializable {

    public static KsScores objectFromData(String json) {
        return (KsScores) GsonHelper.getJsonParser().fromJson(json, KsScores.class);
    }

    public static class ScoreRange {
        public int maxScore;
        public int minScore;
        public float score;
    }

    public boolean showGroupDots = false;
    public boolean showLiveDots = false;
    public List<ScoreRange> ksScores;
}
