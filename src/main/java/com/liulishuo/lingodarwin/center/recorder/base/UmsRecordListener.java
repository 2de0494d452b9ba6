/*
 * Turns RecordControlView events into UMS actions, but only for action names registered through
 * putActions or addPair; unregistered events send nothing. Each action holds a parameter list that
 * is sent as an array to UmsActionHost.doUmsAction. Stop actions gain activity_id and sentence_id
 * pairs from the constructor before sending.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class UmsRecordListener implements RecordControlView.UmsListener {

    private UmsActionHost umsLogger;
    private String actId;
    private String id;
    /**
     * Maps an action name to its parameter list; putActions replaces a list and addPair appends to
     * it.
     */
    private Map<String, List<Pair<String, String>>> actions = new HashMap<>();

    public UmsRecordListener(UmsActionHost logger, String activityId, String sentenceId) {
        this.umsLogger = logger;
        this.actId = activityId;
        this.id = sentenceId;
    }

    @Override
    public void onRecordStartClicked() {
        // reportUms returns early if this action was never registered.
        reportUms("click_practice_record");
    }

    @Override
    public void onStopClicked() {
        if (actions.containsKey("click_finish_record")) {
            addIdsOnce("click_finish_record");
            reportUms("click_finish_record");
        }
    }

    @Override
    public void onAutoStop() {
        if (actions.containsKey("auto_finish_record")) {
            addIdsOnce("auto_finish_record");
            reportUms("auto_finish_record");
        }
    }

    /**
     * Adds the activity and sentence ids to a registered action only once, so repeated stops send
     * the same list.
     */
    private void addIdsOnce(String action) {
        List<Pair<String, String>> sent = actions.get(action);
        Pair<String, String> actPair = new Pair<>("activity_id", actId);
        Pair<String, String> idPair = new Pair<>("sentence_id", id);
        // Kotlin Pair compares by value, so on later stops the pairs are already present. After
        // putActions("click_finish_record", p), the first stop sends [p, activity_id, sentence_id]
        // and a second stop sends the same three.
        if (!sent.contains(actPair)) {
            sent.add(actPair);
        }
        if (!sent.contains(idPair)) {
            sent.add(idPair);
        }
    }

    @Override
    public void onRecordError(@NonNull Throwable exception) {
        if (actions.containsKey("record_no_speech")) {
            // Only an EndException with error code 100 or 404 is reported; other errors send
            // nothing.
            if (exception instanceof EndException) {
                int error = ((EndException) exception).getErrorCode();
                if (error == 100 || error == 404) {
                    reportUms("record_no_speech");
                }
            }
        }
    }

    /**
     * 推分后上报的动作，ums
     *
     * @param action ums action name
     * @param params action params
     * @return this
     */
    public UmsRecordListener putActions(String action, Pair<String, String>... params) {
        // An empty or null action is ignored and leaves the map unchanged.
        if (TextUtils.isEmpty(action)) {
            return this;
        }
        List<Pair<String, String>> list = new ArrayList<>();
        Collections.addAll(list, params);
        // Any existing list for the action is replaced, dropping pairs added earlier, including
        // ids added by addIdsOnce.
        actions.put(action, list);
        return this;
    }

    public UmsRecordListener addPair(String action, Pair<String, String> param) {
        // Appends to a registered action's list; an unregistered action gets a new list holding
        // just this pair, and an empty name is ignored by putActions.
        if (!TextUtils.isEmpty(action) && actions != null && actions.containsKey(action)) {
            actions.get(action).add(param);
        } else {
            putActions(action, param);
        }
        return this;
    }

    private void reportUms(String action) {
        if (umsLogger == null || actions == null || !actions.containsKey(action)) {
            return;
        }
        List<Pair<String, String>> list = actions.get(action);
        umsLogger.doUmsAction(action, list.toArray(new Pair[list.size()]));
    }
}
