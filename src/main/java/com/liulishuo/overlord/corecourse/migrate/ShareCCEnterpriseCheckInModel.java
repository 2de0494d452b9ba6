/*
 * Plain serializable data holder for an enterprise check-in share, with public mutable fields for
 * channel, enterprise, WeChat profile, today's study seconds and sharing days. The nested WeChat
 * type is itself Serializable because a Serializable class holds it as a field.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.overlord.corecourse.api.CCCourseModel;

import java.io.Serializable;

public class ShareCCEnterpriseCheckInModel implements Serializable {

    public String channel;

    public CCCourseModel.Enterprise enterprise;

    public WeChat wechat;

    public int studyTimeTodaySec;

    /**
     * total days of this sharing
     */
    public int totalDaysForSharing;

    public static final class WeChat implements Serializable {

        /**
         * 微信头像链接
         */
        public String avatarUrl;

        /**
         * 微信群展示名称
         */
        public String groupName;
        /**
         * 微信展示名称
         */
        public String name;
    }
}
