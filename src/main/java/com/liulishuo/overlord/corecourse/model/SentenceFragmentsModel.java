/*
 * Keeps a sentence's fragment texts in their source order plus a list of the fragments' indexes,
 * shuffled with Collections.shuffle when the object is built. Callers go through positions 0 to
 * getCount() - 1 and get the fragments in that shuffled order. The expected answer is stored and
 * logged.
 */
package com.liulishuo.overlord.corecourse.model;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.Collections;

public class SentenceFragmentsModel {
    private ArrayList<String> fragments;
    private ArrayList<Integer> indexes;
    private String answer;

    public SentenceFragmentsModel(PbLesson.SentenceFragments sentenceFragments) {
        fragments = new ArrayList<>(sentenceFragments.getFragmentsCount());
        indexes = new ArrayList<>(sentenceFragments.getFragmentsCount());

        for (PbLesson.SentenceFragments.Fragment fragment : sentenceFragments.getFragmentsList()) {
            fragments.add(fragment.getText());
            indexes.add(fragment.getIndex());
        }

        Collections.shuffle(indexes);

        answer = sentenceFragments.getAnswer();
        CoreCourseLogger.d(this, "answer:%s", answer);
    }

    public int getCount() {
        return indexes.size();
    }

    public int getIndex(int position) {
        return indexes.get(position);
    }

    /**
     * Uses the shuffled index at this position as a position in fragments, so each fragment's
     * index must lie in 0..n-1; e.g. indexes shuffled to [2, 0, 1] make position 0 return the
     * third fragment.
     */
    public String getFragmentString(int position) {
        return fragments.get(getIndex(position));
    }

    public String getAnswer() {
        return answer;
    }
}
