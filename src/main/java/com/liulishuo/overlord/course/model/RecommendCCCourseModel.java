/*
 * Describes a recommended course with public string fields, and converts to and from JSON through
 * GsonHelper.
 */
package com.liulishuo.overlord.course.model;

import androidx.annotation.NonNull;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

public class RecommendCCCourseModel implements Serializable {
    /**
     * MyCurriculumModel reads id and title directly from these fields.
     */
    public String id;
    public String title;
    public String subtitle;
    public String remark;
    public String coverUrl;
    public String uri;

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    public static RecommendCCCourseModel fromJson(@NonNull String data) {
        return (RecommendCCCourseModel) GsonHelper.INSTANCE.fromJson(data, RecommendCCCourseModel.class);
    }

    /**
     * Prints all six fields in declaration order, each in single quotes; a null field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "RecommendCCCourseModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", remark='" + remark + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
