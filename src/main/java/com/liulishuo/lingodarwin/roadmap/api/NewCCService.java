/*
 * Retrofit declarations for the road map's ncc requests, each sent only when subscribed. Most
 * return RxJava 1 Observables, but the milestone outline and the second placement test call return
 * an RxJava 2 Single. The Retrofit instance behind this interface therefore needs call adapters
 * for both libraries.
 */
package com.liulishuo.lingodarwin.roadmap.api;

import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherMessage;
import com.liulishuo.lingodarwin.roadmap.milestoneoutline.MilestoneOutline;
import com.liulishuo.lingodarwin.roadmap.model.AwardRequest;
import com.liulishuo.lingodarwin.roadmap.model.AwardsListModel;
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession;
import com.liulishuo.lingodarwin.roadmap.model.MilestoneClassmate;
import com.liulishuo.lingodarwin.roadmap.model.MilestoneSkipBasic;
import com.liulishuo.lingodarwin.roadmap.model.PlacementTestModel;
import com.liulishuo.lingodarwin.roadmap.model.SkipBasicModel;
import com.liulishuo.lingodarwin.roadmap.model.UnlockMilestoneModel;
import com.liulishuo.lingodarwin.roadmap.model.UserOnlineGroupModel;
import com.liulishuo.lingodarwin.roadmap.model.VersionModel;
import com.liulishuo.profile.api.NCCPackage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The road map's requests: the user's milestones (all, or those of one level), the course
 * version, package, placement test, latest EMI session, classmates, the virtual teacher and the
 * awards of an unlocked milestone's study box.
 */
public interface NewCCService {

    @GET("ncc/milestones")
    Observable<UnlockMilestoneModel> getMilestones();

    /**
     * Same path as getMilestones with a level query added, so level 2 requests
     * ncc/milestones?level=2.
     */
    @GET("ncc/milestones")
    Observable<UnlockMilestoneModel> getMilestonesByLevel(@Query("level") int level);

    /**
     * milestoneId replaces the {milestoneId} segment of the path and, as Retrofit does by default,
     * is URL-encoded before it is sent.
     */
    @GET("ncc/milestones/{milestoneId}/outline")
    io.reactivex.Single<MilestoneOutline> getMilestoneOutline(@Path("milestoneId") String milestoneId);

    @GET("ncc/version")
    Observable<VersionModel> getVersion();

    @GET("ncc/package")
    Observable<NCCPackage> getNccPackage();

    @GET("ncc/emi_sessions/latest")
    Observable<LatestEMISession> getLatestEmiSession();

    @GET("ncc/placement_test")
    Observable<PlacementTestModel> getPlacementTest();

    /**
     * Same request as getPlacementTest, typed as an RxJava 2 Single for callers on that library.
     */
    @GET("ncc/placement_test")
    io.reactivex.Single<PlacementTestModel> getPlacementTestSingle();

    @GET("ncc/skip_basic")
    Observable<SkipBasicModel> getSkipBasic();

    /**
     * POST to the same path that getSkipBasic reads, with no parameters. The answer is a
     * MilestoneSkipBasic rather than the SkipBasicModel that the GET returns.
     */
    @POST("ncc/skip_basic")
    Observable<MilestoneSkipBasic> skipBasic();

    /**
     * The answer is parsed as a list with one MilestoneClassmate per entry, for the level given in
     * the query.
     */
    @GET("ncc/classmates")
    Observable<List<MilestoneClassmate>> getClassmates(@Query("level") int level);

    @GET("ncc/online_group")
    Observable<UserOnlineGroupModel> getUserOnlineGroup();

    /** Claims the awards of the study box (the request's action, e.g. MILESTONE_UNLOCK). */
    @POST("ncc/awards")
    Observable<AwardsListModel> postAwards(@Body AwardRequest request);

    @GET("ncc/virtual_teacher/message")
    Observable<VirtualTeacherMessage> getVirtualTeacherMessage();
}
