// Stand-in for the maker's FFmpeg wrapper (com.liulishuo.ffmpeg, a native library with no file in the tree):
// no ffmpeg is here, so each call answers the error code -1 and writes nothing; callers keep the source video.
package com.liulishuo.ffmpeg;

public final class FFmpeg {
    /** The answer of every call: ffmpeg is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private FFmpeg() {
    }

    /** Draws the watermark image over the video into output; 0 on success. */
    public static int encode(String videoPath, String watermarkPath, String outputPath) {
        return ERROR_NOT_AVAILABLE;
    }

    /** Joins the videos one after another into output; 0 on success. */
    public static int append(String[] videoPaths, String outputPath) {
        return ERROR_NOT_AVAILABLE;
    }

    /** Puts the audio track under the video into output; 0 on success. */
    public static int mux(String videoPath, String audioPath, String outputPath) {
        return ERROR_NOT_AVAILABLE;
    }
}
