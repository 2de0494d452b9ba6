/*
 * Exposes the episode payload held by the implementing object.
 */
package com.liulishuo.engzo.bell.business.model.answer;

import com.liulishuo.engzo.bell.business.model.EpisodePayload;

public interface EpisodeHolder {
    EpisodePayload getEpisode();
}
