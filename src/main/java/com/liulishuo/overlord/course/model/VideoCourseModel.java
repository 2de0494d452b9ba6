/*
 * Holds one video course as a read-only value. There are getters but no setters or constructor
 * parameters, so fields get their values only while the object is being built, for example by
 * deserialization. toJson turns the current fields back into JSON through the shared GsonHelper.
 */
package com.liulishuo.overlord.course.model;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

/**
 * The video course of a curriculum entry (type four), as the curriculum's JSON gives it; written
 * from what MyCurriculumModel and CurriculumCache read of it.
 */
public class VideoCourseModel implements Serializable {
    private String id;
    private String title;
    private String translatedTitle;
    private String coverUrl;
    /**
     * Unlike the other fields, which start at null, false or zero, status starts at
     * MyCourseModel.STATUS_NORMAL. An instance made with the default constructor therefore reads
     * as normal until its value is replaced.
     */
    private int status = MyCourseModel.STATUS_NORMAL;
    private boolean completed;
    private boolean isNew;
    private boolean entered;
    private int publishedLessonsCount;
    private int finishedLessonsCount;
    private int gotStarsCount;
    private int totalStarsCount;
    /**
     * Kept as a long, and nothing here converts or checks it.
     */
    private long updatedAt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isEntered() {
        return entered;
    }

    public int getPublishedLessonsCount() {
        return publishedLessonsCount;
    }

    public int getFinishedLessonsCount() {
        return finishedLessonsCount;
    }

    public int getGotStarsCount() {
        return gotStarsCount;
    }

    public int getTotalStarsCount() {
        return totalStarsCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Serializes whatever the fields hold now, so a value missing when the object was built comes
     * out as its default.
     */
    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }
}
