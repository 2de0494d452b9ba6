package com.liulishuo.lingodarwin.api;

import java.io.Serializable;
import java.util.List;

/**
 * The banners that {@link AppApi#loadBanners} loads (the body of the review banner request). A
 * model built with no arguments holds no banner list: callers fall back to it on errors.
 */
public class BannerListModel implements Serializable {
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }

    /** One banner: its picture and the page a click opens. */
    public static class Banner implements Serializable {
        private String id;
        private String coverUrl;
        private String actionUrl;

        public String getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
