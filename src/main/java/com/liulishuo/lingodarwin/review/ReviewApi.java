/*
 * Declares Retrofit GET endpoints for the review feature: banners, session review lists and
 * details for the general, hifi, business and tourism tracks, grammar categories and points, and
 * the current milestone. Retrofit builds the implementation, and each method returns an RxJava 1
 * Observable or Single that sends the request when subscribed.
 */
package com.liulishuo.lingodarwin.review;

import com.liulishuo.lingodarwin.api.BannerListModel;
import com.liulishuo.lingodarwin.review.model.CurrentMilestone;
import com.liulishuo.lingodarwin.review.model.GrammarPointDetailModel;
import com.liulishuo.lingodarwin.review.model.GrammarSubCategoryModel;
import com.liulishuo.lingodarwin.review.model.GrammarSuperCategoryModel;
import com.liulishuo.lingodarwin.review.model.HiFiveReviewDetailModel;
import com.liulishuo.lingodarwin.review.model.ReviewDetailModel;
import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel;
import com.liulishuo.lingodarwin.review.model.reviewlist.BusinessEngReviewListModel;
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListHifiModel;
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListModel;
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngReviewListModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public abstract interface ReviewApi
{
  /**
   * Both banner methods hit ncc/banner with an int source. This one also sends sessionID as a
   * query parameter.
   */
  @GET("ncc/banner")
  public abstract Single<BannerListModel> getBanner(@Query("source") int source, @Query("sessionID") String sessionId);
  
  /**
   * Uses the same endpoint as getBanner but sends only source, with no sessionID.
   */
  @GET("ncc/banner")
  public abstract Single<BannerListModel> getBannerBySource(@Query("source") int source);
  
  /**
   * The argument replaces {sessionID} in the path. The response is parsed into the same model type
   * that the tourism detail uses.
   */
  @GET("ncc/business/session_reviews/{sessionID}")
  public abstract Observable<ReviewTravelEngDetailModel> getBusinessSessionReviewDetail(@Path("sessionID") String sessionId);
  
  @GET("ncc/business/session_reviews")
  public abstract Single<BusinessEngReviewListModel> getBusinessSessionReviews();
  
  @GET("ncc/current_milestone")
  public abstract Observable<CurrentMilestone> getCurrentMilestone();
  
  @GET("ncc/grammar/point/{label}")
  public abstract Observable<GrammarPointDetailModel> getGrammarPointDetail(@Path("label") String label);
  
  /**
   * Given a super-category label, this returns the sub-categories under it, while the unlabeled
   * path below returns the super categories themselves.
   */
  @GET("ncc/grammar/super_category/{label}")
  public abstract Observable<GrammarSubCategoryModel> getGrammarSubCategory(@Path("label") String label);
  
  @GET("ncc/grammar/super_category")
  public abstract Observable<GrammarSuperCategoryModel> getGrammarSuperCategory();
  
  @GET("ncc/hifi/session_reviews/{sessionID}")
  public abstract Observable<HiFiveReviewDetailModel> getHifiSessionReviewDetail(@Path("sessionID") String sessionId);
  
  /**
   * level and current are appended as query parameters, and Retrofit writes the boolean as true or
   * false.
   */
  @GET("ncc/hifi/session_reviews")
  public abstract Observable<ReviewListHifiModel> getHifiSessionReviews(@Query("level") int level, @Query("current") boolean current);
  
  @GET("ncc/session_reviews/{sessionID}")
  public abstract Observable<ReviewDetailModel> getSessionReviewDetail(@Path("sessionID") String sessionId);
  
  /**
   * Takes the same two query parameters as the hifi list, on the general path.
   */
  @GET("ncc/session_reviews")
  public abstract Observable<ReviewListModel> getSessionReviews(@Query("level") int level, @Query("current") boolean current);
  
  @GET("ncc/tourism/session_reviews/{sessionID}")
  public abstract Observable<ReviewTravelEngDetailModel> getTourismSessionReviewDetail(@Path("sessionID") String sessionId);
  
  @GET("ncc/tourism/session_reviews")
  public abstract Single<TravelEngReviewListModel> getTourismSessionReviews();
}
