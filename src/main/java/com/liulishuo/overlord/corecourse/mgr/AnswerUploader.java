/*
 * Sends one answer to the course service, tagged with the start time of the lesson that CCEventMgr
 * is recording, so CCEventMgr.reset and beginLesson must have run first.
 */
package com.liulishuo.overlord.corecourse.mgr;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.Payload;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AnswerUploader {

    public static void uploadAnswer(AnswerModel answer) {
        // The group id is the lesson's startedAt as a decimal string; for example, 42 becomes
        // "42".
        answer.group_id = Integer.toString(CCEventMgr.currentEvents.startedAt);
        ArrayList<AnswerModel> answers = new ArrayList<>(1);
        answers.add(answer);
        Payload body = new Payload();
        body.payload = answers;
        // The call is subscribed here and nothing waits for it, so the caller gets no result and
        // the reply body is never read.
        DWApi.createService(CourseApi.class)
                .submitAnswer(body)
                .subscribe(new ErrorHandlingSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onSuccess(Response<ResponseBody> value) {
                        // the response is not used
                    }
                });
    }
}
