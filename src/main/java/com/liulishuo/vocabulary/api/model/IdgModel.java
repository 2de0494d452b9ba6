/*
 * Serializable holder pairing a string id with a list of ExplanationAndExampleModel entries
 * through plain accessors. Neither field has a default, so both read null until assigned.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;
import java.util.List;

public class IdgModel implements Serializable {

    /**
     * 释义和例句信息.
     */
    private List<ExplanationAndExampleModel> ng;

    /**
     * 成语 id.
     */
    private String id;


    public List<ExplanationAndExampleModel> getNg() {
        return ng;
    }

    public void setNg(List<ExplanationAndExampleModel> ng) {
        this.ng = ng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
