/*
 * Retrofit service interface for the check-in feature, declaring HTTP endpoints for daily, monthly
 * and cover check-ins, grouping, study status, WeChat check-in, the daily study-time rank and its
 * award rules and claim. Most calls return RxJava 1 Observables, while the award-rule and
 * award-claim calls return Singles. DefaultImpls supplies the default value for the getDailyRank
 * argument.
 */
package com.liulishuo.lingodarwin.checkin.model;

import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin;
import com.liulishuo.lingodarwin.checkin.api.StudyStatus;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public abstract interface CheckinService {

  @GET(value = "ncc/checkin/daily")
  public abstract Observable<CheckinInfo> getDailyCheckin();

  /**
   * Both bounds go out as the "begin" and "end" query parameters.
   */
  @GET(value = "ncc/checkin/monthly")
  public abstract Observable<CheckinCalendarInfo> getMonthlyCheckin(@Query(value = "begin")
  int begin, @Query(value = "end")
  int end);

  @PUT(value = "ncc/checkin/cover")
  public abstract Observable<ResponseBody> coverCheckin(@Body
  SupplyCheckinRequest request);

  @GET(value = "ncc/wechat_checkin_award/current")
  public abstract Observable<ContinuousCheckin> getContinuousCheckin();

  @GET(value = "ncc/grouping")
  public abstract Observable<GroupingInfo> getGrouping();

  @GET(value = "ncc/learning_goals/status")
  public abstract Observable<StudyStatus> getStudyStatus();

  /**
   * The source value is sent as the "source" query parameter of the POST.
   */
  @POST(value = "ncc/wechat_checkin")
  public abstract Observable<WechatCheckinResponse> wechatCheckin(@Query(value = "source")
  int source);

  @GET(value = "ncc/rank/studytime/daily")
  public abstract Observable<DailyRank> getDailyRank(@Query(value = "current")
  int current);

  @GET(value = " ncc/rank/studytime/award_rules")
  public abstract Single<AwardRule> getAwardRules();

  @POST(value = "ncc/rank/studytime/award")
  public abstract Single<StudyAward> claimStudyAward();

  final class DefaultImpls {

    // Default-argument bridge: "current" falls back to 1 when its mask bit is set
    public static Observable getDailyRank$default(CheckinService service, int current, int mask, Object handler) {
      // A non-null handler is rejected with UnsupportedOperationException instead of being used.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDailyRank");
      }
      // Bit 1 of mask marks "current" as omitted: mask 1 with current 5 calls getDailyRank(1), and
      // mask 0 passes 5 through.
      return service.getDailyRank((mask & 1) != 0 ? 1 : current);
    }
  }
}
