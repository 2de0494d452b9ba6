/*
 * Defines the storage contract for StudyTimeEvent messages scoped to one user: save, delete, and
 * query by business kind and action type with a row limit. The DefaultImpls helper forwards to the
 * four-argument queryEvents and substitutes a limit of 10 when its mask has the flag with value 8
 * set.
 */
package com.liulishuo.studytimestat.store;

import com.liulishuo.studytimestat.proto.ActionPayload;
import com.liulishuo.studytimestat.proto.StudyTimeEvent;

import enums.BusinessType;

import java.util.List;

public interface StudyTimeEventStore {
    void saveEvents(long user, List<StudyTimeEvent> studyTimes);
    void deleteEvents(long user, List<StudyTimeEvent> studyTimes);
    List<StudyTimeEvent> queryEvents(long user, BusinessType.Kind type, ActionPayload.ActionType actionType, int limit);

    /**
     * At most 10 events, the default limit that DefaultImpls applies.
     */
    default List<StudyTimeEvent> queryEvents(long user, BusinessType.Kind type, ActionPayload.ActionType actionType) {
        return queryEvents(user, type, actionType, 10);
    }

    public static final class DefaultImpls {
        // Applies the default limit of 10 when bit 8 of the mask is set.
        public static List get(StudyTimeEventStore store, long user, BusinessType.Kind type, ActionPayload.ActionType actionType, int limit, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
            } else {
                // For example, mask 8 or 9 replaces the passed limit with 10, while mask 0 keeps
                // the caller's limit.
                if ((mask & 8) != 0) {
                    limit = 10;
                }

                return store.queryEvents(user, type, actionType, limit);
            }
        }
    }
}
