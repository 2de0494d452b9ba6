/*
 * Serializable word detail holding briefs, the word, per-accent phonetics, eid, index and a nested
 * DetailPayload. Beyond plain accessors, three queries read this state. canPractice and
 * getPhoneticsByType scan the phonetics list, and hasDetail inspects the payload list inside
 * details. Lists are held and returned by reference, so mutating a returned list changes this
 * model.
 */
package com.liulishuo.vocabulary.api.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词详情，需要计算 Briefs， 和单词音标.
 */
public class WordDetailModel implements Serializable {
    /**
     * 获取单词当前的 briefs
     */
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

    /**
     * Scans phonetics and stops at the first entry typed exactly "us" whose getModelV2 is neither
     * null nor empty. For example, [us with "", gb with "x"] gives false, while [gb, us with "x"]
     * gives true. A null or empty list gives false, because the loop condition checks for null on
     * every pass.
     */
    public boolean canPractice() {
        boolean isCanNot = false;
        for (int i = 0; phonetics != null && i < phonetics.size(); i++) {
            WordPhoneticsModel wordPhoneticsModel = phonetics.get(i);
            //目前单词跟读只支持美式发音
            if ("us".equals(wordPhoneticsModel.getType()) && !TextUtils.isEmpty(wordPhoneticsModel.getModelV2())) {
                isCanNot = true;
                break;
            }
        }
        return isCanNot;
    }

    /**
     * Returns the first entry whose getType equals phoneticType, or null when phonetics is null or
     * nothing matches. With duplicate types, later entries are never returned. phoneticType must
     * be non-null, since equals is called on it.
     */
    @Nullable
    public WordPhoneticsModel getPhoneticsByType(String phoneticType) {
        if (phonetics != null) {
            for (WordPhoneticsModel model : phonetics) {
                if (phoneticType.equals(model.getType())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Requires details to be non-null before the call. Returns true only when the payload list is
     * set and has at least one entry.
     */
    public boolean hasDetail() {
        return details.getPayload() != null && details.getPayload().size() > 0;
    }

    public DetailPayload getDetails() {
        return details;
    }

    public void setDetails(DetailPayload details) {
        this.details = details;
    }


    /**
     * Container for the payload, wfg and synonym lists with no defaults, so any list may be null.
     */
    public static class DetailPayload implements Serializable {

        /**
         * 词典
         */
        private ArrayList<WordDetailPayloadModel> payload;

        /**
         * 词族
         */
        private ArrayList<WordFamilyItemModel> wfg;


        /**
         * 近义词
         */
        private ArrayList<String> synonym;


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
