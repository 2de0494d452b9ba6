/*
 * Response model returned after assessment data is uploaded, carrying an optional ad banner, a
 * share type, a demotion flag with its target, a message and a number of study seconds.
 * DemotionInfo locates a course position by level, unit and variation order along with their ids,
 * and AdBanner holds the fields a banner displays. toString lists the message, demotion and share
 * fields but leaves out adBanner and studyDurationSec.
 */
package com.liulishuo.overlord.corecourse.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 上传评测数据响应
 */
public class CCUploadDataRes implements Serializable {

    @Nullable public AdBanner adBanner;

    public int shareType;
    /**
     * This flag and demotionInfo are independent fields; nothing in the model requires
     * demotionInfo to be set when the flag is true, so check it for null first.
     */
    public boolean needDemotion;
    public int maxStarLessonCount;
    public DemotionInfo demotionInfo;
    public String message;
    public int studyDurationSec;

    @Override
    public String toString() {
        return "CCUploadDataRes{" +
                "message='" + message + '\'' +
                ", needDemotion=" + needDemotion +
                ", demotionInfo=" + demotionInfo +
                ", shareType=" + shareType +
                ", maxStarLessonCount=" + maxStarLessonCount +
                '}';
    }

    public static final class DemotionInfo implements Serializable {
        public String courseId;
        public int courseType;
        public String courseName;
        public boolean isCourseOwned;
        public int levelOrder;
        public int unitOrder;
        public int variationOrder;
        public String levelId;
        public String unitId;
        public String lessonId;

        /**
         * String fields are wrapped in single quotes, so a null id prints as 'null'; the nested
         * demotionInfo prints through this method inside the outer toString.
         */
        @Override
        public String toString() {
            return "DemotionInfo{" +
                    "courseId='" + courseId + '\'' +
                    ", courseType=" + courseType +
                    ", courseName='" + courseName + '\'' +
                    ", isCourseOwned=" + isCourseOwned +
                    ", levelOrder=" + levelOrder +
                    ", unitOrder=" + unitOrder +
                    ", variationOrder=" + variationOrder +
                    ", levelId='" + levelId + '\'' +
                    ", unitId='" + unitId + '\'' +
                    ", lessonId='" + lessonId + '\'' +
                    '}';
        }
    }

    /**
     * banner广告
     */
    public static class AdBanner implements Serializable {

        /**
         * banner背景图
         */
        public String backgroundUrl;

        /**
         * 跳转地址
         */
        public String url;

        /**
         * 广告语
         */
        public String desc;

        /**
         * 标签词
         */
        public String tag;

        /**
         * 背景颜色
         */
        public String backgroundColor;
    }


}
