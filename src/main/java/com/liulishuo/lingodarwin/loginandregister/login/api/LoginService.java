/*
 * Retrofit interface for account and newbie onboarding calls, each returning an RxJava 2 Single
 * that sends its request only when subscribed and emits once or fails. GET methods decode a typed
 * model from the reply. POST methods send their argument as the request body and hand back the
 * undecoded ResponseBody, so callers learn only success or failure unless they read that body.
 */
package com.liulishuo.lingodarwin.loginandregister.login.api;

import com.liulishuo.lingodarwin.loginandregister.login.model.Birthday;
import com.liulishuo.lingodarwin.loginandregister.login.model.ChildLesson;
import com.liulishuo.lingodarwin.loginandregister.login.model.Distribute;
import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfession;
import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfessionPayload;
import com.liulishuo.lingodarwin.loginandregister.login.model.NewbieConfiguration;
import com.liulishuo.lingodarwin.loginandregister.login.model.PIExist;
import com.liulishuo.lingodarwin.loginandregister.login.model.PtStatus;
import com.liulishuo.lingodarwin.loginandregister.login.model.ReadAfterScore;
import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourse;
import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourseRequest;
import com.liulishuo.lingodarwin.loginandregister.login.model.UserInfo;
import com.liulishuo.lingodarwin.loginandregister.login.model.UserProfile;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * Same users path that UserService.getUserInfo requests.
     */
    @GET("users")
    Single<UserInfo> fetchUserInfo();

    /**
     * With Retrofit's RxJava 2 adapter, a non-2xx status still fails this Single even though the
     * body is not decoded.
     */
    @POST("newbie/read_after_score")
    Single<ResponseBody> postReadAfterScore(@retrofit2.http.Body ReadAfterScore readAfterScore);

    @GET("newbie/configurations")
    Single<NewbieConfiguration> fetchNewbieConfigurations();

    @GET("package")
    Single<UserProfile> fetchPackage();

    @GET("newbie/distribute")
    Single<Distribute> fetchDistribute();

    @POST("newbie/courses")
    Single<ResponseBody> postNewbieCourses(@retrofit2.http.Body RecommendCourseRequest recommendCourseRequest);

    @POST("child_lessons")
    Single<ResponseBody> postChildLesson(@retrofit2.http.Body ChildLesson childLesson);

    @POST("users/birth_date")
    Single<ResponseBody> postBirthDate(@retrofit2.http.Body Birthday birthday);

    /**
     * The users/pi path is written here and read back by the GET below; only the method differs.
     */
    @POST("users/pi")
    Single<ResponseBody> postInterestProfession(@retrofit2.http.Body InterestProfessionPayload interestProfessionPayload);

    @GET("users/pi")
    Single<InterestProfession> fetchInterestProfession();

    @GET("newbie/recommend")
    Single<RecommendCourse> fetchRecommendCourse();

    @GET("newbie/pi/exist")
    Single<PIExist> fetchPiExist();

    @GET("pt/status")
    Single<PtStatus> fetchPtStatus();
}
