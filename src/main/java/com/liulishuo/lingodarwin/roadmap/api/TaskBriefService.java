/*
 * Retrofit declarations for the newbie tasks under ncc/newbie_tasks: two reads, two award claims
 * that post a request body, and one PUT. Each request is sent only when its Observable is
 * subscribed.
 */
package com.liulishuo.lingodarwin.roadmap.api;

import com.liulishuo.lingodarwin.roadmap.model.AwardMajorTaskRequest;
import com.liulishuo.lingodarwin.roadmap.model.AwardSubTaskRequest;
import com.liulishuo.lingodarwin.roadmap.model.SubTaskAwardResponse;
import com.liulishuo.lingodarwin.roadmap.model.TaskAwardResponse;
import com.liulishuo.lingodarwin.roadmap.model.TaskBriefResponse;
import com.liulishuo.lingodarwin.roadmap.model.TaskResponse;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * The newbie tasks: their brief, the task list, claiming a task's awards, and marking the profile
 * task done.
 */
public interface TaskBriefService {

    @GET("ncc/newbie_tasks/brief")
    Observable<TaskBriefResponse> getTaskBrief();

    @GET("ncc/newbie_tasks")
    Observable<TaskResponse> getTasks();

    @POST("ncc/newbie_tasks/award")
    Observable<TaskAwardResponse> awardMajorTask(@Body AwardMajorTaskRequest request);

    /**
     * Claims one sub-task's award, separately from the major task's claim above; the answer's
     * coins field is nullable.
     */
    @POST("ncc/newbie_tasks/sub_tasks/award")
    Observable<SubTaskAwardResponse> awardSubTask(@Body AwardSubTaskRequest request);

    /**
     * The answer stays a raw OkHttp ResponseBody and is not parsed into a model, so the subscriber
     * that receives it owns it and must close it.
     */
    @PUT("ncc/newbie_tasks/profile")
    Observable<ResponseBody> updateProfileTask();
}
