/*
 * Holds one session's result report: level, identifiers, session type and kind, start and finish
 * times, the recorded CCEvent list, the AnswerModel answers and a threadId set for each instance.
 * SpeakingApi.reportSession and TransferApi.submitSession both send it as the request body, and
 * Serializable lets it pass through Java serialization.
 */
package com.liulishuo.lingodarwin.session.model.event;

import com.google.gson.annotations.Expose;
import com.liulishuo.lingodarwin.center.network.DWRetrofitable;
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel;
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent;
import com.liulishuo.lingodarwin.exercise.base.util.FnvHash;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class CCEvents
        implements DWRetrofitable, Serializable {

    public int level;

    @Expose(deserialize = false)
    public String key;

    public String milestoneId;

    public String sessionId;

    public int sessionType;

    public int sessionKind;

    public long startedAtUsec;

    public long finishedAtUsec;

    public int eventVersion;

    public int pfFlag;

    public List<CCEvent> events;

    public List<AnswerModel> answers;

    public long sessionTimestampUsec;

    /**
     * Each new instance hashes a fresh random UUID with FnvHash.hash64 and stores it as a string,
     * so two reports built from the same data still carry different values here.
     */
    public String threadId =
            FnvHash.hash64(UUID.randomUUID().toString().getBytes()).toString();

    public boolean isSessionFinished;

    @Override
    public String toString() {
        return "CCEvents{" +
                "level=" + level +
                ", key='" + key +
                ", milestoneId='" + milestoneId +
                ", sessionId='" + sessionId +
                ", sessionType=" + sessionType +
                ", sessionKind=" + sessionKind +
                ", startedAtUsec=" + startedAtUsec +
                ", finishedAtUsec=" + finishedAtUsec +
                ", eventVersion=" + eventVersion +
                ", pfFlag=" + pfFlag +
                ", events=" + events +
                ", answers=" + answers +
                ", sessionTimestampUsec=" + sessionTimestampUsec +
                ", threadId='" + threadId +
                "}";
    }
}
