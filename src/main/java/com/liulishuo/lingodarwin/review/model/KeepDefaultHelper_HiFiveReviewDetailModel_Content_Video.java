/*
 * Gives a HiFive video the default id, url or cover image url wherever the input has null, and
 * leaves non-null fields as they are. Callers use it through the singleton INSTANCE.
 */
package com.liulishuo.lingodarwin.review.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_HiFiveReviewDetailModel_Content_Video
  implements DefaultValueKeeper<HiFiveReviewDetailModel.Content.Video>
{
  public static final KeepDefaultHelper_HiFiveReviewDetailModel_Content_Video INSTANCE = new KeepDefaultHelper_HiFiveReviewDetailModel_Content_Video();
  
  private KeepDefaultHelper_HiFiveReviewDetailModel_Content_Video() {}
  
  @Override
  public HiFiveReviewDetailModel.Content.Video tryKeepDefault(HiFiveReviewDetailModel.Content.Video video)
  {
    // A null video comes back as null.
    if (video == null) {
      return video;
    }
    // The input is returned unchanged only when all three fields are set. A single null, say url,
    // produces a new Video with the default url and the original id and cover.
    if ((video.getId() != null) && (video.getUrl() != null) && (video.getCoverImageUrl() != null)) {
      return video;
    }
    // instance holding the declared default values
    HiFiveReviewDetailModel.Content.Video defaults = new HiFiveReviewDetailModel.Content.Video();
    // Any field that is already non-null is kept.
    return new HiFiveReviewDetailModel.Content.Video(video.getId() == null ? defaults.getId() : video.getId(),
        video.getUrl() == null ? defaults.getUrl() : video.getUrl(),
        video.getCoverImageUrl() == null ? defaults.getCoverImageUrl() : video.getCoverImageUrl());
  }
}
