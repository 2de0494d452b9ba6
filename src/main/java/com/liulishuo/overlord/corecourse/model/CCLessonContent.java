/*
 * Serializable record of one lesson's content metadata plus pbString. The parsed pbLesson and
 * resPathUtil fields are transient, so they are null after Java deserialization until assigned
 * again.
 */
package com.liulishuo.overlord.corecourse.model;

import com.liulishuo.overlord.corecourse.util.PicturePathResolver;

import java.io.Serializable;

public class CCLessonContent implements Serializable {
    public int id;
    public String unitId;
    public String lessonId;
    public String kind;
    public String lessonType;
    public String name;
    public int unitOrder;
    public int levelOrder;
    public int variationOrder;
    public String levelId;
    public String variationId;
    public String adaptiveAlgoVer;
    public String note;
    public long createdAt;
    public long updatedAt;
    public long audiosDuration;
    public String pbString;
    public transient PbLesson.PBLesson pbLesson;
    public transient PicturePathResolver resPathUtil;
}
