/*
 * Serializable bean pairing a string id with an ng list of ExplanationAndExampleModel entries,
 * exposed through plain getters and setters without validation.
 */
package com.liulishuo.lingodarwin.word.model;

import java.io.Serializable;
import java.util.List;

public class IdgModel implements Serializable {
    private List<ExplanationAndExampleModel> ng;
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
