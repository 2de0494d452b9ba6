/*
 * Placement-test status response that adds an FAQ link and three counters to the base status, with
 * plain accessors and one derived flag, isPtFinished.
 */
package com.liulishuo.lingodarwin.pt.model;

public class PTStatusResponseModel extends BasePTResponseModel {

    private String faqUrl;
    private int finishedCount;
    private int remainPtChance;
    private int finishedTimes;

    public String getFaqUrl() {
        return this.faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public int getFinishedCount() {
        return this.finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getRemainPtChance() {
        return this.remainPtChance;
    }

    public void setRemainPtChance(int remainPtChance) {
        this.remainPtChance = remainPtChance;
    }

    public int getFinishedTimes() {
        return this.finishedTimes;
    }

    public void setFinishedTimes(int finishedTimes) {
        // Setters store the counters as given with no range check, so negative values pass
        // through, and a negative finishedTimes makes isPtFinished false.
        this.finishedTimes = finishedTimes;
    }

    /**
     * True once finishedTimes is above 0; finishedCount and remainPtChance are not consulted.
     */
    public boolean isPtFinished() {
        return this.finishedTimes > 0;
    }
}
