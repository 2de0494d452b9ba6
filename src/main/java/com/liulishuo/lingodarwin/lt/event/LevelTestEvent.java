/*
 * Event posted through LtEventBus under the fixed id event.leveltest, which LevelTestFragment
 * listens for and checks before casting. For update_certificate, level selects the certificate
 * item, and scoreLevel and createdAt are copied onto it.
 */
package com.liulishuo.lingodarwin.lt.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class LevelTestEvent extends Task {
    /**
     * 结业证书的级别
     */
    public int level;

    public int scoreLevel;

    public long createdAt;
    private LevelTestAction action;

    public LevelTestEvent() {
        super("event.leveltest");
    }

    /**
     * Returns null until setAction is called. LevelTestFragment calls equals on the returned
     * value, so a posted event needs an action.
     */
    public LevelTestAction getAction() {
        return action;
    }

    public void setAction(LevelTestAction action) {
        this.action = action;
    }

    /**
     * 定级测试动作
     */
    public enum LevelTestAction {
        /**
         * 完成定级测试
         */
        finishLevelTest,
        /**
         * 需要开始学习教材
         */
        quit_for_start,
        /**
         * 继续学习教材
         */
        quit_for_continue,
        /**
         * 更新证书（我的 - 我的证书）
         */
        update_certificate
    }
}
