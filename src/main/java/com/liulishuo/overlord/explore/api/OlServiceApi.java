/*
 * Declares Retrofit endpoints for the explore area. They cover creating and changing a user's
 * study plan, searching and filtering curriculums, categories, recommended keywords, study tips,
 * plan settings and change reasons, liking dubbing lessons, and fetching a plan by id. Each call
 * returns an RxJava Single that emits the parsed body once or an error. The two plan writes return
 * the raw ResponseBody, which the caller has to read or close.
 */
package com.liulishuo.overlord.explore.api;

import com.google.gson.JsonObject;
import com.liulishuo.overlord.explore.model.BaleChangePlanMeta;
import com.liulishuo.overlord.explore.model.BaleChangePlanModel;
import com.liulishuo.overlord.explore.model.BalePlanModel;
import com.liulishuo.overlord.explore.model.CategoryAllModel;
import com.liulishuo.overlord.explore.model.CoursePageModel;
import com.liulishuo.overlord.explore.model.CreateUserBalePlanPayload;
import com.liulishuo.overlord.explore.model.ExploreChangeStudyPlanPayload;
import com.liulishuo.overlord.explore.model.ExploreDailyTip;
import com.liulishuo.overlord.explore.model.FilterModel;
import com.liulishuo.overlord.explore.model.HotWordModel;
import com.liulishuo.overlord.explore.model.PlanABConfigModel;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OlServiceApi
{
  /**
   * The payload is serialized as the request body by the Retrofit converter, and the response
   * comes back unparsed.
   */
  @POST("user_study_plan/create")
  public abstract Single<ResponseBody> createUserPlan(@Body CreateUserBalePlanPayload payload);

  @POST("user_study_plan/change_plan")
  public abstract Single<ResponseBody> changeStudyPlan(@Body ExploreChangeStudyPlanPayload payload);
  
  /**
   * pageSize is fixed at 20 in the URL; the caller supplies only the search text and the page
   * number.
   */
  @GET("explore/curriculums/search?pageSize=20")
  public abstract Single<CoursePageModel> queryCurriculums(@Query("query") String query, @Query("page") int page);
  
  @GET("explore/category/all")
  public abstract Single<CategoryAllModel> getAllCategories();
  
  @GET("explore/search/keywords/recommended")
  public abstract Single<HotWordModel> getRecommendedKeywords();
  
  @GET("explore/curriculums/filters")
  public abstract Single<FilterModel> getCurriculumFilters();
  
  @GET("study_tip")
  public abstract Single<ExploreDailyTip> getStudyTip();
  
  @GET("user_study_plan/ab_config")
  public abstract Single<PlanABConfigModel> getPlanABConfig();
  
  @GET("user_study_plan/change_meta")
  public abstract Single<BaleChangePlanMeta> getChangePlanMeta();
  
  @GET("user_study_plan/change_reasons")
  public abstract Single<BaleChangePlanModel> getChangeReasons();
  
  /**
   * type=1 and pageSize=80 are fixed, and the four query values are appended after them; because
   * level, sort and page are ints, they are always sent.
   */
  @GET("explore/curriculums/filtered?type=1&pageSize=80")
  public abstract Single<CoursePageModel> getFilteredCurriculums(@Query("category") String category, @Query("level") int level, @Query("sort") int sort, @Query("page") int page);
  
  /**
   * userLessonId travels as a URL query parameter, not as a body, even though this is a POST.
   */
  @POST("user_dubbing_course/likes")
  public abstract Single<JsonObject> likeDubbingCourse(@Query("userLessonId") String userLessonId);
  
  /**
   * Uses the same query-parameter form as likeDubbingCourse.
   */
  @POST("user_dubbing_course/unlike")
  public abstract Single<JsonObject> unlikeDubbingCourse(@Query("userLessonId") String userLessonId);

  /**
   * The id is inserted into the path URL-encoded; for example, id 42 requests users/bale/42.
   */
  @GET("users/bale/{id}")
  public abstract Single<BalePlanModel> getBalePlan(@Path("id") String id);
}
