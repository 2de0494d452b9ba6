/*
 * Serializable holder for a list of PTResultEntityModel that is reached only through its setter
 * and getter; the list is null until it is set.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * pt历史记录
 *
 */

public class PTHistoryModel implements Serializable {

    private List<PTResultEntityModel> ptResults;

    public void setPtResults(List<PTResultEntityModel> ptResults) {
        this.ptResults = ptResults;
    }

    public List<PTResultEntityModel> getPtResults() {
        return ptResults;
    }
}
