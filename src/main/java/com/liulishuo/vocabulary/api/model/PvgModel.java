/*
 * Serializable holder pairing the pv string with a list of ExplanationAndExampleModel entries
 * through plain accessors. Neither field has a default, so both read null until assigned.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;
import java.util.List;

public class PvgModel implements Serializable {
    /**
     * 释义和例句信息
     */
    private List<ExplanationAndExampleModel> ng;

    /**
     * 短语动词
     */
    private String pv;


    public List<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(List<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
