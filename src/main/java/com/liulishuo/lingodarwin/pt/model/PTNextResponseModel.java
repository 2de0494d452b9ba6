/*
 * Response for the next placement-test page. Its isAvailable override picks one of two checks by
 * isWarmup. Each check first requires the base status checks to pass, then appends a reason to the
 * status when data is missing.
 */
package com.liulishuo.lingodarwin.pt.model;

import java.io.Serializable;
import java.util.List;

/**
 * PT下一页返回的数据结构
 */
public class PTNextResponseModel extends BasePTResponseModel {

    public static class CbParamsEntity implements Serializable {
        public int previousPart;
        public int ptSubPart;
        public boolean warmed;
    }

    public static class ActivitiesEntity implements Serializable {
        public String resourceId;
        public String pbContent;
    }

    public int ptPart;

    public boolean isWarmup;

    public boolean isFinished;

    public CbParamsEntity cbParams;

    public List<ActivitiesEntity> darwinActivities;

    public List<ActivitiesEntity> darwinPreloadActivities;

    public List<String> activityIds;

    public PTResultEntityModel ptResult;

    @Override
    public boolean isAvailable() {
        // A warm-up page is judged only on darwinActivities; every other page goes through the
        // finished, part and ids checks.
        return isWarmup ? isWarmUpAvailable() : isNextAvailable();
    }

    private boolean isWarmUpAvailable() {
        boolean available = false;
        if (super.isAvailable()) {
            // A null or empty activity list fails the warm-up page.
            if (darwinActivities != null && darwinActivities.size() > 0) {
                available = true;
            } else {
                getStatus().appendMessage("返回数据为空");
            }
        }
        return available;
    }

    private boolean isNextAvailable() {
        boolean available = false;
        if (super.isAvailable()) {
            boolean validData = true;
            // A finished test needs only ptResult. An unfinished one needs ptPart above 0 and at
            // least one activity id, so ptPart 0 appends the part message with 0 and yields false.
            if (isFinished) {
                if (ptResult == null) {
                    validData = false;
                    getStatus().appendMessage("返回结果为空");
                }
            } else {
                if (ptPart <= 0) {
                    getStatus().appendMessage(String.format("返回part无效: %d", ptPart));
                    validData = false;
                } else if (activityIds == null || activityIds.size() <= 0) {
                    validData = false;
                    getStatus().appendMessage("返回ids数据为空");
                }
            }
            if (validData) {
                available = true;
            }
        }
        return available;
    }
}
