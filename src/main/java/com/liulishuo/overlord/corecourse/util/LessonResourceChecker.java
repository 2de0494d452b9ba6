/*
 * Counts how many of a lesson's asset files are present on local storage. The resolver maps stored
 * filenames to paths, and each path is tested with File.exists. Pictures, audios, audio scorers,
 * videos and video scorers all add to one pair of counters. The totals are logged and returned as
 * a (missing, present) pair.
 */
package com.liulishuo.overlord.corecourse.util;

import android.text.TextUtils;
import android.util.Pair;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import java.io.File;

public class LessonResourceChecker {
    /**
     * Each picture, audio and video counts once. An audio's scorer counts only when its scorer URL
     * is non-empty, and every scorer of a video counts. For example, two present pictures plus one
     * missing audio whose scorer is present give (1, 3).
     */
    public static Pair<Integer, Integer> countLocalResFiles(PbLesson.PBLesson lesson,
                                                            PicturePathResolver resolver) {
        PbLesson.PBAsset asset = lesson.getAssets();
        int notExistCnt = 0;
        int existCnt = 0;

        for (int i = 0; i < asset.getPicturesCount(); i ++) {
            PbLesson.PBPicture picture = asset.getPicturesList().get(i);
            String path = resolver.getPictureFilePath(picture.getFilename());
            File file = new File(path);
            if (file.exists()) {
                existCnt ++;
            } else {
                notExistCnt ++;
            }
        }

        /* audio + scorer */
        for (int i = 0; i < asset.getAudiosCount(); i ++) {
            PbLesson.PBAudio audio = asset.getAudiosList().get(i);
            String path = resolver.getAudioFilePath(audio.getFilename());
            File file = new File(path);
            if (file.exists()) {
                existCnt ++;
            } else {
                notExistCnt ++;
            }

            // Whether a scorer exists is decided by its URL, but the file checked is named by the
            // scorer filename.
            if (!TextUtils.isEmpty(audio.getScorerUrl())) { /* if has scorer */
                path = resolver.getScorerFilePath(audio.getScorerFilename());
                file = new File(path);
                if (file.exists()) {
                    existCnt ++;
                } else {
                    notExistCnt ++;
                }
            }
        }

        /* video + scorer */
        for (int i = 0; i < asset.getVideosCount(); i ++) {
            PbLesson.PBVideo video = asset.getVideos(i);
            String path = resolver.getVideoFilePath(video.getFilename());
            File file = new File(path);
            if (file.exists()) {
                existCnt ++;
            } else {
                notExistCnt ++;
            }
            for (int k = 0; k < video.getScorersCount(); k ++) {
                path = resolver.getScorerFilePath(video.getScorers(k).getFilename());
                file = new File(path);
                if (file.exists()) {
                    existCnt ++;
                } else {
                    notExistCnt ++;
                }
            }
        }
        CoreCourseLogger.logInfo(LessonResourceChecker.class,
                "[checkResFileLocalInformation] notExistCount:%d, existCount:%d",
                notExistCnt, existCnt);
        // first is the number of missing files and second the number of existing ones.
        return new Pair<>(notExistCnt, existCnt);
    }
}
