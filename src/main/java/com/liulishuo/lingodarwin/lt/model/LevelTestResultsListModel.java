/*
 * Network wrapper for the certificate result list; getResults returns null until results are set,
 * and LevelTestFragment checks for that.
 */
package com.liulishuo.lingodarwin.lt.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.util.List;

public class LevelTestResultsListModel implements DWRetrofitable {
    private List<LevelTestResultModel> results;

    public List<LevelTestResultModel> getResults() {
        return results;
    }

    public void setResults(List<LevelTestResultModel> results) {
        this.results = results;
    }
}
