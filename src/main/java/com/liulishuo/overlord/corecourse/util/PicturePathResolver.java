/*
 * Maps resource ids in lesson assets to local file paths. The constructors index the pictures,
 * audios, audio scorers and videos of one or more assets into per-type maps. The *ById methods
 * look up a filename and prefix BASE_DIR, while the *FilePath methods only prefix BASE_DIR to a
 * filename the caller already has.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 根据资源 id 取课本地资源路径的 util.
 */
public class PicturePathResolver {

    /**
     * Each map is keyed by resource id. When several assets share an id, the asset indexed last
     * wins.
     */
    private HashMap<String, String> pictureFilenames = new HashMap<>();

    private HashMap<String, String> audioFilenames = new HashMap<>();
    private HashMap<String, String> scorerFilenames = new HashMap<>();

    private HashMap<String, String> videoFilenames = new HashMap<>();

    private String zipDir;
    /**
     * BASE_DIR ends with a separator, so a filename can be appended to it directly.
     */
    public static final String BASE_DIR = AppConstants.LESSON_RES_DIR + File.separator;

    public PicturePathResolver(PbLesson.PBLesson lesson) {
        indexAsset(lesson.getAssets());
        zipDir = BASE_DIR + "zip" + File.separator;
    }

    public PicturePathResolver(PbLesson.PBAsset asset) {
        indexAsset(asset);
        zipDir = BASE_DIR + "zip" + File.separator;
    }

    /**
     * Assets are indexed in list order, which decides which entry survives a duplicate id.
     */
    public PicturePathResolver(List<PbLesson.PBAsset> pbAssets) {
        for (int i = 0; i < pbAssets.size(); i++) {
            indexAsset(pbAssets.get(i));
        }
        zipDir = BASE_DIR + "zip" + File.separator;
    }

    private void indexAsset(PbLesson.PBAsset asset) {
        for (int i = 0; i < asset.getPicturesCount(); i++) {
            PbLesson.PBPicture picture = asset.getPicturesList().get(i);
            pictureFilenames.put(picture.getResourceId(), picture.getFilename());
        }

        for (int i = 0; i < asset.getAudiosCount(); i++) {
            PbLesson.PBAudio audio = asset.getAudiosList().get(i);
            audioFilenames.put(audio.getResourceId(), audio.getFilename());
            // The scorer filename is stored under the audio's own resource id, even when that
            // audio has no scorer.
            scorerFilenames.put(audio.getResourceId(), audio.getScorerFilename());
        }

        for (int i = 0; i < asset.getVideosCount(); i++) {
            PbLesson.PBVideo video = asset.getVideos(i);
            videoFilenames.put(video.getResourceId(), video.getFilename());
        }
    }

    /**
     * For an unknown id the map returns null, and string concatenation then yields BASE_DIR
     * followed by "null" rather than null.
     */
    public String getPicturePathById(String id) {
        String filename = pictureFilenames.get(id);
        return BASE_DIR + filename;
    }

    /**
     * All four *FilePath methods resolve into the same BASE_DIR, whatever the resource type.
     */
    public String getPictureFilePath(String strippedFilename) {
        return BASE_DIR + strippedFilename;
    }

    public String getAudioPathById(String id) {
        String filename = audioFilenames.get(id);
        return BASE_DIR + filename;
    }

    public String getAudioFilePath(String strippedFilename) {
        return BASE_DIR + strippedFilename;
    }

    /**
     * Returns the bare scorer filename, not a path, and null for an unknown id. Pass the result to
     * getScorerFilePath to get a path.
     */
    public String getScorerFilename(String id) {
        return scorerFilenames.get(id);
    }

    public String getScorerFilePath(String strippedFilename) {
        return BASE_DIR + strippedFilename;
    }

    public String getVideoPathById(String id) {
        String filename = videoFilenames.get(id);
        return BASE_DIR + filename;
    }

    public String getVideoFilePath(String strippedFilename) {
        return BASE_DIR + strippedFilename;
    }

    /**
     * Resolves to BASE_DIR/zip/data.zip.
     */
    public String getZipPath() {
        return zipDir + "data.zip";
    }
}
