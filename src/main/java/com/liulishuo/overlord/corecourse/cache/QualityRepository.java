/*
 * Caches three productivity models as JSON strings in storage that appends the user id. The
 * summary is saved together with a timestamp under "<key>:updated_at" and is returned only when
 * that timestamp falls on the same day as the current time, while detail and study quality never
 * expire. Each getter turns a missing string into "" before parsing and catches
 * JsonSyntaxException, returning null when parsing fails.
 */
package com.liulishuo.overlord.corecourse.cache;

import com.google.gson.JsonSyntaxException;
import com.liulishuo.lingodarwin.center.helper.JsonHelper;
import com.liulishuo.lingodarwin.center.storage.BaseStorage;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.model.ProductivityDetailModel;
import com.liulishuo.overlord.corecourse.model.performance.ProductivityStudyQuality;
import com.liulishuo.overlord.corecourse.model.performance.ProductivitySummary;

public final class QualityRepository extends BaseStorage {

    public static final QualityRepository INSTANCE = new QualityRepository();

    public final boolean saveSummary(ProductivitySummary summary) {
        // Saved through cache, which also records the save time that getFreshString checks.
        return cache(KEY_SUMMARY, JsonHelper.toString(summary));
    }

    public final ProductivitySummary getSummary() {
        ProductivitySummary summary = null;
        try {
            String value = getFreshString(KEY_SUMMARY);
            // An expired or missing summary arrives here as null and is parsed as "".
            summary = JsonHelper.getObject(value == null ? "" : value, ProductivitySummary.class);
        } catch (JsonSyntaxException e) {
            //解析失败时返回 null
        }
        return summary;
    }

    public final boolean saveDetail(ProductivityDetailModel data) {
        // Written without a timestamp, so getDetail returns it on any later day.
        return putString(KEY_DETAIL, JsonHelper.toString(data));
    }

    public final ProductivityDetailModel getDetail() {
        ProductivityDetailModel model = null;
        try {
            String value = getString(KEY_DETAIL);
            model = JsonHelper.getObject(value == null ? "" : value, ProductivityDetailModel.class);
        } catch (JsonSyntaxException e) {
            //解析失败时返回 null
        }
        return model;
    }

    public final boolean saveStudyQuality(ProductivityStudyQuality data) {
        return putString(KEY_STUDY_QUALITY, JsonHelper.toString(data));
    }

    public final ProductivityStudyQuality getStudyQuality() {
        ProductivityStudyQuality quality = null;
        try {
            String value = getString(KEY_STUDY_QUALITY);
            quality = JsonHelper.getObject(value == null ? "" : value, ProductivityStudyQuality.class);
        } catch (JsonSyntaxException e) {
            //解析失败时返回 null
        }
        return quality;
    }

    //根据保存时间判断缓存是否仍有效，无效时返回 null
    private final String getFreshString(String key) {
        // An entry never saved through cache reads an updated-at of 0, which is not today, so the
        // result is null.
        return DateUtils.isSameDay(getUpdatedAt(key), System.currentTimeMillis()) ? getString(key) : null;
    }

    //保存内容并记录保存时间
    private final boolean cache(String output, String value) {
        // Because && short-circuits, the timestamp is written only after the string write
        // succeeds; false from either write is returned.
        return putString(output, value) && putLong(expiredAtKey(output), System.currentTimeMillis());
    }

    private final long getUpdatedAt(String key) {
        return getLong(expiredAtKey(key), 0L);
    }

    private final String expiredAtKey(String key) {
        // "productivity.summary" gives "productivity.summary:updated_at".
        return key + ":updated_at";
    }

    @Override
    protected boolean shouldAppendUserId() {
        return true;
    }

    private static final String KEY_SUMMARY = "productivity.summary";
    private static final String KEY_DETAIL = "productivity.detail";
    private static final String KEY_STUDY_QUALITY = "productivity.study.quality";

    private QualityRepository() {
        super("core.course.productivity.cache");
    }
}
