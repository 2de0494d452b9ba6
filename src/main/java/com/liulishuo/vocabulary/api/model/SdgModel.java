/*
 * Serializable group holding a list of ExplanationAndExampleModel entries plus the two strings
 * sdcn and sden. Setters store the given references unchanged, and getters return them as stored.
 * No field has a default, so any of them may be null.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;
import java.util.List;

public class SdgModel implements Serializable {
    /**
     * 释义和例句信息
     */
    private List<ExplanationAndExampleModel> ng;

    /**
     * sense 的中文释义
     */
    private String sdcn;

    /**
     * sense 的英文释义
     */
    private String sden;


    public List<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(List<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public String getSdcn() {
        return sdcn;
    }

    public void setSdcn(String sdcn) {
        this.sdcn = sdcn;
    }

    public String getSden() {
        return sden;
    }

    public void setSden(String sden) {
        this.sden = sden;
    }
}
