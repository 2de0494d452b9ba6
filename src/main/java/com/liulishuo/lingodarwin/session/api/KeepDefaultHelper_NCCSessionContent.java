/*
 * Repairs a parsed NCCSessionContent whose reference fields may be null. If milestoneId, key,
 * sessionId, pbString, activityIntro and srChunkingPbString are all non-null, the same object is
 * returned. Otherwise a new instance is built, filling only null milestoneId, key and sessionId
 * from a default-constructed NCCSessionContent.
 */
package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.defaults.DefaultValueKeeper;

import java.util.List;

public final class KeepDefaultHelper_NCCSessionContent implements DefaultValueKeeper<NCCSessionContent> {
    public static final KeepDefaultHelper_NCCSessionContent INSTANCE = new KeepDefaultHelper_NCCSessionContent();

    private KeepDefaultHelper_NCCSessionContent() {
    }

    @Override
    public NCCSessionContent tryKeepDefault(NCCSessionContent ori) {
        // A null input is returned as null.
        if (ori == null) {
            return ori;
        }
        // Fast path: the nested checks reach the early return only when all six reference fields
        // are non-null.
        if (ori.getMilestoneId() != null && ori.getKey() != null && ori.getSessionId() != null) {
            ori.getKind();
            ori.getSessionType();
            ori.getAudiosDurationSec();
            ori.getSessionTimestampUsec();
            ori.getSessionDurationSec();
            if (ori.getPbString() != null) {
                ori.getCreatedAt();
                ori.getUpdatedAt();
                if (ori.getActivityIntro() != null) {
                    ori.getExplanationType();
                    ori.getSessionModule();
                    ori.isZeroBasicContent();
                    ori.getExpiresInSec();
                    if (ori.getSrChunkingPbString() != null) {
                        ori.getCoinAmounts();
                        return ori;
                    }
                }
            }
        }
        // Only milestoneId, key and sessionId take default values. For example, with a null key
        // and a null pbString, the copy gets the default's key, but its pbString stays null.
        NCCSessionContent defaultValue = new NCCSessionContent();
        String milestoneId = ori.getMilestoneId();
        if (milestoneId == null) {
            milestoneId = defaultValue.getMilestoneId();
        }
        String key = ori.getKey();
        if (key == null) {
            key = defaultValue.getKey();
        }
        String sessionId = ori.getSessionId();
        if (sessionId == null) {
            sessionId = defaultValue.getSessionId();
        }
        ori.getKind();
        // Primitive fields are copied unchanged.
        int kind = ori.getKind();
        ori.getSessionType();
        int sessionType = ori.getSessionType();
        ori.getAudiosDurationSec();
        int audiosDurationSec = ori.getAudiosDurationSec();
        ori.getSessionTimestampUsec();
        long sessionTimestampUsec = ori.getSessionTimestampUsec();
        ori.getSessionDurationSec();
        int sessionDurationSec = ori.getSessionDurationSec();
        String pbString = ori.getPbString();
        ori.getCreatedAt();
        long createdAt = ori.getCreatedAt();
        ori.getUpdatedAt();
        long updatedAt = ori.getUpdatedAt();
        List<ActivityIntro> activityIntro = ori.getActivityIntro();
        ori.getExplanationType();
        int explanationType = ori.getExplanationType();
        ori.getSessionModule();
        int sessionModule = ori.getSessionModule();
        ori.isZeroBasicContent();
        boolean isZeroBasicContent = ori.isZeroBasicContent();
        ori.getExpiresInSec();
        int expiresInSec = ori.getExpiresInSec();
        String srChunkingPbString = ori.getSrChunkingPbString();
        ori.getCoinAmounts();
        // The result is a new object, so callers must use the return value rather than ori.
        // coinAmounts is passed through as it is.
        return new NCCSessionContent(milestoneId, key, sessionId, kind, sessionType, audiosDurationSec, sessionTimestampUsec, sessionDurationSec, pbString, createdAt, updatedAt, activityIntro, explanationType, sessionModule, isZeroBasicContent, expiresInSec, srChunkingPbString, ori.getCoinAmounts());
    }
}
