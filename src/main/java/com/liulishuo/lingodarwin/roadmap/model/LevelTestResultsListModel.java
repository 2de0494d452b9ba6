/*
 * Wraps a list of level test results behind a getter and setter; results stays null until it is
 * set.
 */
package com.liulishuo.lingodarwin.roadmap.model;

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
