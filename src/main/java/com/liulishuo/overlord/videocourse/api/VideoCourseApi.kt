package com.liulishuo.overlord.videocourse.api

import com.liulishuo.overlord.videocourse.model.VideoCourseDetail
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/** The video course's server calls (through center's DWApi). */
interface VideoCourseApi {
    /** A lesson of a video course: its activities (the video first, then the practices) and resources. */
    @GET("video_courses/lessons/{lessonId}")
    fun getVideoCourseDetail(@Path("lessonId") lessonId: String): Observable<VideoCourseDetail>
}
