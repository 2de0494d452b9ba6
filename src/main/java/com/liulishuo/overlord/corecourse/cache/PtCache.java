/*
 * Keeps placement-test state in a user-scoped object cache: the list of test activities, the
 * per-activity result map and the callback parameters from the last response, each stored whole as
 * one serialized object under a fixed key. Keys carry no course id, so each save replaces the
 * previous value of that kind. Only the result map has a clear method.
 */
package com.liulishuo.overlord.corecourse.cache;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel;
import com.liulishuo.overlord.corecourse.model.PTNextResponseModel;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import java.util.ArrayList;
import java.util.HashMap;

public class PtCache extends ObjectCache {
    public PtCache() {
        super("cache.pt");
    }

    public static PtCache getInstance() {
        return PtCacheHolder.INSTANCE;
    }

    public boolean savePbList(ArrayList<PbLesson.PBPlacementTestActivity> pbList) {
        // putObject reports a failed write as false.
        return putObject(pbList, PB_LIST);
    }

    public ArrayList<PbLesson.PBPlacementTestActivity> getPbList() {
        // Generic types are erased, so this cast checks only that the value is an ArrayList;
        // element types fail later, when elements are used.
        return (ArrayList<PbLesson.PBPlacementTestActivity>) getObject(PB_LIST);
    }

    public boolean saveScoreMap(HashMap<String, PTNextRequestModel.ActivityResultsEntity> scoreMap) {
        // Stores the whole map; callers update a score by reading, changing and saving it again.
        return putObject(scoreMap, SCORE_MAP);
    }

    public void clearScoreMap() {
        clearString(SCORE_MAP);
    }

    public HashMap<String, PTNextRequestModel.ActivityResultsEntity> getScoreMap() {
        return (HashMap<String, PTNextRequestModel.ActivityResultsEntity>) getObject(SCORE_MAP);
    }

    public PTNextResponseModel.CbParamsEntity getCbParams() {
        return (PTNextResponseModel.CbParamsEntity) getObject(PT_RESPONSE_CB_PARAMS);
    }

    public boolean saveCbParams(PTNextResponseModel.CbParamsEntity paramsEntity) {
        return putObject(paramsEntity, PT_RESPONSE_CB_PARAMS);
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

    /**
     * Renaming a key leaves entries saved under the old name unread.
     */
    private final static String PB_LIST = "pt.pb.list_1";
    private final static String SCORE_MAP = "pt.score.map_1";
    private final static String PT_RESPONSE_CB_PARAMS = "pt.response.cb.params";

    private static final class PtCacheHolder {
        private static final PtCache INSTANCE = new PtCache();
    }
}
