/*
 * Repairs a PTState whose activity ids, answer map or progress are null by building a copy that
 * takes those from a default PTState. Every scalar field and the callback params are copied from
 * the input unchanged. A state with no nulls comes back as the same object, and null input gives
 * null.
 */
package com.liulishuo.lingodarwin.pt.exercise;

import com.liulishuo.defaults.DefaultValueKeeper;

final public class KeepDefaultHelper_PTState
        implements DefaultValueKeeper<PTState> {

    /**
     * Sole instance, since the constructor is private.
     */
    public static final KeepDefaultHelper_PTState INSTANCE = new KeepDefaultHelper_PTState();

    private KeepDefaultHelper_PTState() {
    }

    @Override
    public PTState tryKeepDefault(PTState arg) {
        if (arg == null) {
            return null;
        }
        // Replaces missing object values with those of a default instance; callback params are passed through as they are.
        if (arg.getActivityIds() == null || arg.getCallbackParams() == null || arg.getAnswerMap() == null || arg.getProgressInPartOrWarmUp() == null) {
            // A default PTState is built only on this branch, and only its three object fields are
            // used.
            PTState defaultInstance = new PTState();
            return new PTState((arg.getActivityIds() == null ? defaultInstance.getActivityIds() : arg.getActivityIds()), arg.getActivityIndex(), arg.isWarmUp(), arg.getLastPartIsWarmUp(), arg.getPart(), arg.getLastPart(), arg.getCallbackParams(), (arg.getAnswerMap() == null ? defaultInstance.getAnswerMap() : arg.getAnswerMap()), arg.getRemainResumeTimes(), (arg.getProgressInPartOrWarmUp() == null ? defaultInstance.getProgressInPartOrWarmUp() : arg.getProgressInPartOrWarmUp()));
        } else {
            // No copy is made here: the caller gets back its own object.
            return arg;
        }
    }
}
