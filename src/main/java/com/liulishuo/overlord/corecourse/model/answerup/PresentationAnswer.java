/*
 * A sentence id, its kind as TYPE_AUDIO_ID 1 or TYPE_VIDEO_CLIP_ID 2 (default 0 is neither), and
 * raw scores.
 */
package com.liulishuo.overlord.corecourse.model.answerup;

import java.io.Serializable;
import java.util.List;

public class PresentationAnswer implements Serializable {
    public static final int TYPE_AUDIO_ID = 1;
    public static final int TYPE_VIDEO_CLIP_ID = 2;
    public String sentence_id;
    public int sentence_id_type;
    public List<Float> raw_scores;
}
