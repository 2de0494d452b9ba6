/*
 * Maps a lesson's numeric kind and lessonType to a display title, a type label and a drawable icon
 * id. lessonType 0 is treated as presentation and any other value as support. calculateIconResId
 * stores its pick in iconResId, while getOldVersionIconResId returns its pick without storing it.
 * If no icon matches, both lookups yield INVALID_ICON_ID and call reportIconNotFound, which logs
 * the case and passes a PbContentException to the crash reporter.
 */
package com.liulishuo.overlord.corecourse.model;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.overlord.corecourse.CourseResources.DrawableRes2;
import com.liulishuo.overlord.corecourse.exception.PbContentException;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.io.Serializable;
import java.util.Locale;

public class CCLesson implements Serializable {
    public String lessonId;
    public String name;
    public int kind;
    public int part;
    public int lessonType;
    /**
     * Transient fields are skipped by Java serialization, so a deserialized lesson has starCount
     * null and both flags false.
     */
    public transient Integer starCount;
    public transient boolean isLessonUnlocked;
    // 是否显示未达标
    public transient boolean showUnreachStandard;

    /**
     * Sentinel meaning no icon matched the lesson's type and kind; it is never a real drawable id
     * here.
     */
    public static final int INVALID_ICON_ID = -1;

    // 图标资源ID
    public int iconResId;

    /**
     * Uses this lesson's own part and kind.
     */
    public String getTitleByKind() {
        return getTitleByKind(part, kind);
    }

    /**
     * Kind 9 and any value outside 0 to 13 give an empty string. Only kind 10 uses part; for
     * example, part 2 gives "Video2".
     */
    public static String getTitleByKind(int part, int kind) {
        switch (kind) {
            case 0:
                return "Listening";
            case 1:
                return "Vocabulary";
            case 2:
                return "Dialogue";
            case 3:
                return "Speaking";
            case 4:
                return "Reading";
            case 5:
                return "Grammar";
            case 6:
                return "Letters&Numbers";
            case 7:
                return "Matching";
            case 8:
                return "Dictation";
            case 10:
                return "Video" + part;
            case 11:
                return "Alphabet";
            case 12:
                return "Phonics";
            case 13:
                return "Non-Speaking";
            default:
                return "";
        }
    }

    /**
     * lessonType 0 gives "presentation"; every other value, negatives included, gives "support".
     */
    public String getLessonType() {
        if (lessonType == 0) {
            return "presentation";
        }
        return "support";
    }

    /**
     * Presentation kinds 0, 1, 2, 4, 6 and 10 each have two icon variants. The first variant is
     * used unless it equals excludedId, in which case the second is used. For example, passing the
     * first listening icon id as excludedId picks the second listening icon. Kinds 11 and 12 have
     * one variant and ignore excludedId, as do all support lessons.
     */
    public void calculateIconResId(int excludedId) {
        int resId = INVALID_ICON_ID;
        if (lessonType == 0) {
            switch(kind) {
                case 0:
                    resId = DrawableRes2.icon_pl_listening_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.icon_pl_listening_2_normal;
                    }
                    break;
                case 1:
                    resId = DrawableRes2.icon_pl_vocabulary_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.icon_pl_vocabulary_2_normal;
                    }
                    break;
                case 2:
                    resId = DrawableRes2.icon_pl_dialog_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.icon_pl_dialog_2_normal;
                    }
                    break;
                case 4:
                    resId = DrawableRes2.icon_pl_reading_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.icon_pl_reading_2_normal;
                    }
                    break;
                case 6:
                    resId = DrawableRes2.icon_pl_ln_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.icon_pl_ln_2_normal;
                    }
                    break;
                case 10:
                    resId = DrawableRes2.ic_pl_video_1_normal;
                    if (resId == excludedId) {
                        resId = DrawableRes2.ic_pl_video_2_normal;
                    }
                    break;
                case 11:
                    resId = DrawableRes2.icon_pl_alphabet_normal;
                    break;
                case 12:
                    resId = DrawableRes2.icon_pl_phonics_normal;
                    break;
            }
        } else {
            // Support lessons cover kinds 0, 1, 3, 4, 5, 7, 8 and 13; kinds 2, 6, 10, 11, 12 and
            // others stay at INVALID_ICON_ID.
            switch(kind) {
                case 0:
                    resId = DrawableRes2.icon_sl_listening_normal;
                    break;
                case 1:
                    resId = DrawableRes2.icon_sl_vocabulary_normal;
                    break;
                case 3:
                    resId = DrawableRes2.icon_sl_speaking_normal;
                    break;
                case 4:
                    resId = DrawableRes2.icon_sl_reading_normal;
                    break;
                case 5:
                    resId = DrawableRes2.icon_sl_grammar_normal;
                    break;
                case 7:
                    resId = DrawableRes2.icon_sl_matching_normal;
                    break;
                case 8:
                    resId = DrawableRes2.icon_sl_dictation_normal;
                    break;
                case 13:
                    resId = DrawableRes2.icon_sl_nonspeaking_normal;
                    break;
            }
        }
        // The report does not stop the method, so iconResId is still overwritten with
        // INVALID_ICON_ID.
        if (resId == INVALID_ICON_ID) {
            reportIconNotFound();
        }
        iconResId = resId;
    }

    /**
     * Returns the icon id without touching iconResId. With normalIcon true, the icon depends on
     * lessonType and kind, with one variant per kind. With false, lessonType is ignored and a
     * default set is used that covers kinds 0 to 8 and 10.
     */
    public int getOldVersionIconResId(boolean normalIcon) {
        int resId = INVALID_ICON_ID;
        if (normalIcon) {
            if (lessonType == 0) {
                switch(kind) {
                    case 0:
                        resId = DrawableRes2.icon_pl_listening_high;
                        break;
                    case 1:
                        resId = DrawableRes2.icon_pl_vocabulary_high;
                        break;
                    case 2:
                        resId = DrawableRes2.icon_pl_dialog_high;
                        break;
                    case 4:
                        resId = DrawableRes2.icon_pl_reading;
                        break;
                    case 6:
                        resId = DrawableRes2.icon_pl_ln_high;
                        break;
                    case 10:
                        resId = DrawableRes2.ic_pl_video;
                        break;
                    case 11:
                        resId = DrawableRes2.icon_pl_alphabet;
                        break;
                    case 12:
                        resId = DrawableRes2.icon_pl_phonics;
                        break;
                }
            } else {
                switch(kind) {
                    case 0:
                        resId = DrawableRes2.icon_sl_listening;
                        break;
                    case 1:
                        resId = DrawableRes2.icon_sl_vocabulary;
                        break;
                    case 3:
                        resId = DrawableRes2.icon_sl_speaking;
                        break;
                    case 4:
                        resId = DrawableRes2.icon_sl_reading;
                        break;
                    case 5:
                        resId = DrawableRes2.icon_sl_grammar;
                        break;
                    case 7:
                        resId = DrawableRes2.icon_sl_matching;
                        break;
                    case 8:
                        resId = DrawableRes2.ic_sl_dictation;
                        break;
                    // Non-speaking support lessons get the vocabulary support icon in this set.
                    case 13:
                        resId = DrawableRes2.icon_sl_vocabulary;
                        break;
                }
            }
        } else {
            // Default set: kinds 9, 11, 12, 13 and unknown kinds yield INVALID_ICON_ID and are
            // reported.
            switch(kind) {
                case 0:
                    resId = DrawableRes2.icon_listening_default;
                    break;
                case 1:
                    resId = DrawableRes2.icon_vocabulary_default;
                    break;
                case 2:
                    resId = DrawableRes2.icon_dialog_default;
                    break;
                case 3:
                    resId = DrawableRes2.icon_speaking_default;
                    break;
                case 4:
                    resId = DrawableRes2.icon_reading_default;
                    break;
                case 5:
                    resId = DrawableRes2.icon_grammar_default;
                    break;
                case 6:
                    resId = DrawableRes2.icon_ln_default;
                    break;
                case 7:
                    resId = DrawableRes2.icon_matching_default;
                    break;
                case 8:
                    resId = DrawableRes2.ic_dictation_default;
                    break;
                case 10:
                    resId = DrawableRes2.ic_video_default;
                    break;
            }
        }
        if (resId == INVALID_ICON_ID) {
            reportIconNotFound();
        }
        return resId;
    }

    /**
     * Sends the same lessonType, kind and lessonId both to CoreCourseLogger and, inside a new
     * PbContentException, to CrashReporter2.reportCaught. The exception is built and handed over,
     * not thrown here, so the icon lookups go on to finish with INVALID_ICON_ID.
     */
    private void reportIconNotFound() {
        CoreCourseLogger.logMessage(this, "cc[getIcon] get Icon id not found with lessonType:%s and kind:%s and lessonId:%s", lessonType, kind, lessonId);
        // Formatted with the device's default locale.
        String message = String.format(Locale.getDefault(), "cc lesson gets icon failed with lessonType:%s and kind:%s and lessonId:%s", lessonType, kind, lessonId);
        CrashReporter2.reportCaught(new PbContentException (message));
    }
}
