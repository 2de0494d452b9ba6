/*
 * Holds a list of LevelTestResultModel behind a getter and setter; the list starts null, and
 * unlike the other models this class is not Serializable.
 */
package com.liulishuo.overlord.corecourse.model;

import java.util.List;

/**
 * 等级测试的结果集model
 *
 */

public class LevelTestResultsListModel {

    private List<LevelTestResultModel> results;

    public List<LevelTestResultModel> getResults() {
        return results;
    }

    public void setResults(List<LevelTestResultModel> results) {
        this.results = results;
    }
}
