/*
 * Wraps one entry of a user's curriculum list: a numeric type plus several nullable payloads, one
 * per kind of course. The type decides which payload each accessor reads. getCoverUrl, getTitle,
 * getTranslatedTitle and getCourseId test the type in a fixed order with CourseTypeHelper, and
 * with ResultCodeChecker for the recommended payload. They fall back to an empty string, or null
 * for the id, when no type matches with a non-null payload. isFinished ignores the type and
 * decides completion from whichever of the course, klass or video payloads are present.
 * filterHiddenItems removes hidden entries from a list with HIDDEN_FILTER.
 */
package com.liulishuo.overlord.course.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.overlord.course.CourseLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class MyCurriculumModel implements Serializable {

    /**
     * Keep-predicate for filterHiddenItems; false drops the entry. An entry is dropped only when
     * it is type one and its course has STATUS_HIDDEN, or type four and its video course has
     * STATUS_HIDDEN. Entries with a null payload are kept, as are entries of any other type.
     */
    private static final Function1<MyCurriculumModel, Boolean> HIDDEN_FILTER = new Function1<MyCurriculumModel, Boolean>() {
        @Override
        public Boolean invoke(MyCurriculumModel curriculumModel) {
            if (CourseTypeHelper.isTypeOne(curriculumModel.getType()) && curriculumModel.getCourse() != null
                    && curriculumModel.getCourse().getStatus() == MyCourseModel.STATUS_HIDDEN) {
                return false;
            }
            if (CourseTypeHelper.isTypeFour(curriculumModel.getType()) && curriculumModel.getVideoCourse() != null
                    && curriculumModel.getVideoCourse().getStatus() == MyCourseModel.STATUS_HIDDEN) {
                return false;
            }
            return true;
        }
    };

    private String id;
    private int type = -1;
    private MyCourseModel course;
    private MyKlassModel klass;
    private RecommendCCCourseModel recommendCCCourseModel;
    private ReadingCourseModel readingCourseModel;
    // 视频课程
    private VideoCourseModel videoCourse;
    private PronCourseModel pronCourseModel;
    private BusinessEnglishCourseModel businessEnglishCourseModel;

    private long lastPlayedTime;
    private long lastCreatedAt;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCourse(MyCourseModel course) {
        this.course = course;
    }

    public void setKlass(MyKlassModel klass) {
        this.klass = klass;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public MyCourseModel getCourse() {
        return course;
    }

    public MyKlassModel getKlass() {
        return klass;
    }

    /**
     * Returns the cover of the first kind whose type test passes and whose payload is non-null.
     * The reading and recommended payloads are never consulted. With no match the result is an
     * empty string, not null.
     */
    public String getCoverUrl() {
        if (CourseTypeHelper.isTypeOne(type) && course != null) {
            return course.getCoverUrl();
        }

        if (CourseTypeHelper.isTypeTwo(type) && klass != null) {
            return klass.getCoverUrl();
        }

        if (CourseTypeHelper.isTypeFour(type) && videoCourse != null) {
            return videoCourse.getCoverUrl();
        }

        if (CourseTypeHelper.isTypeFiveOrEight(type) && pronCourseModel != null) {
            return pronCourseModel.getCoverUrl();
        }

        if (CourseTypeHelper.isTypeSeven(type) && businessEnglishCourseModel != null) {
            return businessEnglishCourseModel.getCoverUrl();
        }

        return "";
    }

    /**
     * Only kinds one, two and four are covered. For type two there is no translated field, so the
     * klass's plain title is returned. Every other case gives an empty string.
     */
    public String getTranslatedTitle() {
        if (CourseTypeHelper.isTypeOne(type) && course != null) {
            return course.getTranslatedTitle();
        }
        if (CourseTypeHelper.isTypeTwo(type) && klass != null) {
            return klass.getTitle();
        }

        if (CourseTypeHelper.isTypeFour(type) && videoCourse != null) {
            return videoCourse.getTranslatedTitle();
        }

        return "";
    }

    /**
     * Covers more kinds than getTranslatedTitle, including the recommended payload, whose title is
     * read straight from its public field when the type passes isNegativeTwo.
     */
    public String getTitle() {
        if (CourseTypeHelper.isTypeOne(type) && course != null) {
            return course.getTitle();
        }
        if (CourseTypeHelper.isTypeTwo(type) && klass != null) {
            return klass.getTitle();
        }

        if (CourseTypeHelper.isTypeFour(type) && videoCourse != null) {
            return videoCourse.getTitle();
        }

        if (CourseTypeHelper.isTypeFiveOrEight(type) && pronCourseModel != null) {
            return pronCourseModel.getTitle();
        }

        if (ResultCodeChecker.isNegativeTwo(type) && recommendCCCourseModel != null) {
            return recommendCCCourseModel.title;
        }

        if (CourseTypeHelper.isTypeSeven(type) && businessEnglishCourseModel != null) {
            return businessEnglishCourseModel.getTitle();
        }

        return "";
    }


    /**
     * Unlike the text accessors, this returns null when nothing matches, so callers must check for
     * null before using the id.
     */
    @Nullable
    public String getCourseId() {
        if (CourseTypeHelper.isTypeOne(type) && course != null) {
            return course.getId();
        }

        if (CourseTypeHelper.isTypeFour(type) && videoCourse != null) {
            return videoCourse.getId();
        }

        if (CourseTypeHelper.isTypeFiveOrEight(type) && pronCourseModel != null) {
            return pronCourseModel.getId();
        }

        if (CourseTypeHelper.isTypeTwo(type) && klass != null) {
            return klass.getId();
        }

        if (ResultCodeChecker.isNegativeTwo(type) && recommendCCCourseModel != null) {
            return recommendCCCourseModel.id;
        }
        if (CourseTypeHelper.isTypeSeven(type) && businessEnglishCourseModel != null) {
            return businessEnglishCourseModel.getId();
        }

        return null;
    }

    public long getLastPlayedTime() {
        return lastPlayedTime;
    }

    public void setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
    }

    public long getLastCreatedAt() {
        return lastCreatedAt;
    }

    public void setLastCreatedAt(long lastCreatedAt) {
        this.lastCreatedAt = lastCreatedAt;
    }

    /**
     * Does not look at type. If both course and klass are present, both must report exactly 100.
     * If only one is present, that one must. If neither is present, the video course decides.
     */
    public boolean isFinished() {
        boolean isCourseFinished = true;
        if (getCourse() != null && getKlass() != null) {
            if (getCourse().getProgress() != 100 || getKlass().getProgress() != 100)
                isCourseFinished = false;
        } else if (getCourse() != null && getKlass() == null) {
            if (getCourse().getProgress() != 100)
                isCourseFinished = false;
        } else if (getCourse() == null && getKlass() != null) {
            if (getKlass().getProgress() != 100)
                isCourseFinished = false;
        } else {
            // Reached only when course and klass are both null. It needs a video course that is
            // completed and whose finished lessons reach the published count; for example, 8 of 8
            // gives true and 7 of 8 gives false. A missing video course gives false.
            isCourseFinished = getVideoCourse() != null
                    && getCourse() == null
                    && getKlass() == null
                    && getVideoCourse().isCompleted()
                    && getVideoCourse().getFinishedLessonsCount() >= getVideoCourse().getPublishedLessonsCount();
        }

        return isCourseFinished;
    }

    // 各种course

    public VideoCourseModel getVideoCourse() {
        return videoCourse;
    }

    public void setVideoCourse(VideoCourseModel videoCourse) {
        this.videoCourse = videoCourse;
    }

    public PronCourseModel getPronCourseModel() {
        return pronCourseModel;
    }

    public void setPronCourseModel(PronCourseModel pronCourseModel) {
        this.pronCourseModel = pronCourseModel;
    }

    public void setRecommendCCCourseModel(RecommendCCCourseModel recommendCCCourseModel) {
        this.recommendCCCourseModel = recommendCCCourseModel;
    }

    public RecommendCCCourseModel getRecommendCCCourseModel() {
        return recommendCCCourseModel;
    }

    public void setReadingCourseModel(ReadingCourseModel data) {
        readingCourseModel = data;
    }

    public ReadingCourseModel getReadingCourseModel() {
        return readingCourseModel;
    }

    public BusinessEnglishCourseModel getBusinessEnglishCourseModel() {
        return businessEnglishCourseModel;
    }

    public void setBusinessEnglishCourseModel(BusinessEnglishCourseModel businessEnglishCourseModel) {
        this.businessEnglishCourseModel = businessEnglishCourseModel;
    }

    /**
     * Returns true for every entry without reading any payload's own owned flag.
     */
    public boolean isOwned() {
        return true;
    }

    /**
     * A null input is logged and yields a new empty list. Otherwise the Kotlin filter builds a new
     * list and leaves rawData unchanged. The log reports how many were removed, for example 10 in
     * and 8 kept logs "filtered size is 2".
     */
    @NonNull
    public static List<MyCurriculumModel> filterHiddenItems(@NonNull String tag, @Nullable List<MyCurriculumModel> rawData) {
        if (rawData == null) {
            CourseLog.INSTANCE.logInfo(tag, "empty original list");
            return new ArrayList<>();
        }

        List<MyCurriculumModel> data = CollectionsKt.filter(rawData, HIDDEN_FILTER);
        CourseLog.INSTANCE.logInfo(tag, "filtered size is " + (rawData.size() - data.size()));
        return data;
    }
}
