/*
 * Turns server activity entries into placement-test protocol buffer messages by Base64-decoding
 * each entry's payload and parsing it.
 */
package com.liulishuo.overlord.corecourse.util;

import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.liulishuo.overlord.corecourse.model.PTNextResponseModel;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import java.util.ArrayList;
import java.util.List;

public class PlacementTestParser {
    public static ArrayList<PbLesson.PBPlacementTestActivity> toPlacementTestActivities(List<PTNextResponseModel.ActivitiesEntity> entityList) {
        ArrayList<PbLesson.PBPlacementTestActivity> activities = new ArrayList<>();
        // A null list yields an empty list, never null.
        if (entityList == null) {
            return activities;
        }
        for (PTNextResponseModel.ActivitiesEntity entity : entityList) {
            PbLesson.PBPlacementTestActivity activity = null;
            try {
                // Flag 0 is Base64.DEFAULT. An entry whose bytes fail to parse is logged and
                // dropped, so the result may be shorter than the input but keeps the input order.
                activity = PbLesson.PBPlacementTestActivity.parseFrom(Base64.decode(entity.getPbContent(), 0));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (activity != null) {
                activities.add(activity);
            }
        }
        return activities;
    }
}
