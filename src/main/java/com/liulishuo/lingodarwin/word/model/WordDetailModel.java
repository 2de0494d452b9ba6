/*
 * Serializable word entry carrying the word, its eid, an index, brief and phonetic lists, and an
 * optional DetailPayload. Two checks derive from this state. canPractice scans the phonetics for a
 * "us" entry with a non-empty getModelV2 value. hasDetail reports whether the nested payload list
 * has at least one element. DetailPayload groups that payload list with synonym strings and the
 * wfg list.
 */
package com.liulishuo.lingodarwin.word.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WordDetailModel implements Serializable{
    private ArrayList<BriefModel> briefs;
    private String word;
    private ArrayList<WordPhoneticsModel> phonetics;
    private String eid;
    private int index;

    private DetailPayload details;

    public ArrayList<BriefModel> getBriefs() {
        return briefs;
    }

    public void setBriefs(ArrayList<BriefModel> briefs) {
        this.briefs = briefs;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public ArrayList<WordPhoneticsModel> getPhonetics() {
        return phonetics;
    }

    public void setPhonetics(ArrayList<WordPhoneticsModel> phonetics) {
        this.phonetics = phonetics;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean canPractice() {
        boolean can = false;
        // The null test sits in the loop condition, so null phonetics yields false without
        // entering the loop; the first match ends the scan.
        for (int i = 0; phonetics != null && i < phonetics.size(); i++) {
            WordPhoneticsModel pm = phonetics.get(i);
            // Calling equals on the literal makes a null type count as no match instead of
            // throwing. TextUtils.isEmpty treats null and "" alike, so [gb with a model, us with
            // ""] gives false, and a us entry with any non-empty model gives true.
            if ("us".equals(pm.getType()) && !TextUtils.isEmpty(pm.getModelV2())) {
                can = true;
                break;
            }
        }
        return can;
    }

    public boolean hasDetail() {
        // Each level is checked before it is dereferenced; a set details object with an empty
        // payload list still counts as having no detail.
        return details != null && details.getPayload() != null && details.getPayload().size() > 0;
    }

    public DetailPayload getDetails() {
        return details;
    }

    public void setDetails(DetailPayload details) {
        this.details = details;
    }


    /**
     * Declared Serializable so that serializing a WordDetailModel also covers its details field.
     */
    public static class DetailPayload implements Serializable{

        private ArrayList<WordDetailPayloadModel> payload;
        private ArrayList<String> synonym;
        private ArrayList<WordFamilyItemModel> wfg;

        public ArrayList<WordDetailPayloadModel> getPayload() {
            return payload;
        }

        public void setPayload(ArrayList<WordDetailPayloadModel> payload) {
            this.payload = payload;
        }

        public ArrayList<WordFamilyItemModel> getWfg() {
            return wfg;
        }

        public void setWfg(ArrayList<WordFamilyItemModel> wfg) {
            this.wfg = wfg;
        }

        public ArrayList<String> getSynonym() {
            return synonym;
        }

        public void setSynonym(ArrayList<String> synonym) {
            this.synonym = synonym;
        }
    }
}
