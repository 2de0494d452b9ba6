/*
 * Serializable holder for a list of placement-test result entries, with a plain setter and getter
 * and no checks on the list.
 */
package com.liulishuo.lingodarwin.pt.model;

import java.io.Serializable;
import java.util.List;

public class PTHistoryModel implements Serializable {

    private List<PTResultEntityModel> ptResults;

    public void setPtResults(List<PTResultEntityModel> ptResults) {
        this.ptResults = ptResults;
    }

    public List<PTResultEntityModel> getPtResults() {
        return ptResults;
    }
}
