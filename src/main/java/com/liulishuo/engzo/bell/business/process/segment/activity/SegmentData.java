package com.liulishuo.engzo.bell.business.process.segment.activity;

import com.liulishuo.engzo.bell.proto.bell_course.Activity;
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse;
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType;

import java.util.List;

/**
 * Read-only view of one segment: its activities, its position, its type and its trigger metadata.
 */
public abstract class SegmentData {
    public abstract List<Activity> getActivities();

    public abstract int getSegmentIndex();

    public abstract SegmentType.Type getSegmentType();

    public abstract List<EpisodicActivitiesResponse.TriggerMetaInfo> getTriggerMetaInfos();
}
