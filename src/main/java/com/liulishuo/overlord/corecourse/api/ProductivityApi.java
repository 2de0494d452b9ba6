/*
 * Read-only Retrofit GETs for productivity data: detail, summary, study quality, per-skill detail,
 * class services info and the knowledge tree badge. Only the badge call takes a course id. The
 * skill call puts the skill name into the path.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.KlassInfo;
import com.liulishuo.overlord.corecourse.model.KnowledgeTreeBadge;
import com.liulishuo.overlord.corecourse.model.ProductivityDetailModel;
import com.liulishuo.overlord.corecourse.model.ProductivitySkillModel;
import com.liulishuo.overlord.corecourse.model.performance.ProductivityStudyQuality;
import com.liulishuo.overlord.corecourse.model.performance.ProductivitySummary;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductivityApi {
    @GET("cc/productivity/detail")
    Single<ProductivityDetailModel> getProductivityDetail();

    @GET("cc/productivity/summary")
    Single<ProductivitySummary> getProductivitySummary();

    @GET("cc/klass_services")
    Single<KlassInfo> getKlassInfo();

    @GET("cc/productivity/study_quality")
    Single<ProductivityStudyQuality> getStudyQuality();

    /**
     * Retrofit URL-encodes name before putting it into the path segment.
     */
    @GET("cc/productivity/skills/{name}")
    Single<ProductivitySkillModel> getSkillDetail(@Path("name") String name);

    /**
     * courseId is the only query parameter in this interface.
     */
    @GET("cc/knowledge_tree/badge")
    Single<KnowledgeTreeBadge> getKnowledgeTreeBadge(@Query("courseId") String courseId);

}
