/*
 * States of a legacy-history session, each carrying a fixed Chinese display label returned by
 * getDesc.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote;

public enum LMSHistorySessionState {
    UNKNOWN("未知"),
    REPLAY("观看回放"),
    RECORDING("回放生成中"),
    ABSENT("已预约未出席");

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final String desc;

    LMSHistorySessionState(String desc) {
        this.desc = desc;
    }

    public final String getDesc() {
        return this.desc;
    }
}
