/*
 * Records a lesson's user events into one shared static CCEvents log that other code reads and
 * uploads. reset creates the log for the current course, beginLesson and finishLesson fill in its
 * lesson fields, and each add method builds an event through createEvent and appends it. Paired
 * events share a group id: a begin method stores the new event's groupId in a static field, and
 * the matching end method copies it in, with eventFlag 1 for a begin and 2 for an end. addViewEnd
 * returns the slice of events since the current view began, and updateViewBeginIndex moves that
 * start back when a suspend interrupted the view.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCEvent;
import com.liulishuo.overlord.corecourse.model.CCEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CCEventMgr {
    /**
     * These hold the group id of the latest begin event of each kind; the begin methods set them
     * and the matching end methods read them.
     */
    private static String questionGroupId;
    private static String playGroupId;
    private static String actionGroupId;
    private static String suspendGroupId;
    private static String presentationGroupId;
    /**
     * Holds the eventId of the last created event, which becomes the next event's prevEventId;
     * reset restarts the chain at "first_event".
     */
    public static String prevEventId = "first_event";
    /**
     * Index in events where the current view's slice starts, read by addViewEnd.
     */
    private static int viewBeginIndex;

    /**
     * Null until reset and again after clear; createEvent and every add method dereference it, so
     * reset must run first.
     */
    @Nullable
    public static CCEvents currentEvents;


    /**
     * clear drops the old log first, then a new CCEvents with an empty LinkedList is tagged with
     * the course id and type from CCCourseManager.
     */
    public static void reset() {
        clear();
        prevEventId = "first_event";
        currentEvents = new CCEvents();
        currentEvents.courseId = CCCourseManager.instance.getCourseId();
        currentEvents.courseType = CCCourseManager.instance.getCourseType();
        currentEvents.events = new LinkedList<>();
        viewBeginIndex = 0;
        CoreCourseLogger.logInfo("CCEventMgr", "[reset]");
    }

    public static void clear() {
        currentEvents = null;
        questionGroupId = null;
        playGroupId = null;
        actionGroupId = null;
        suspendGroupId = null;
    }

    /**
     * 开始一个lesson
     * STARTED
     */
    public static void beginLesson(int startedAt) {
        // Needs reset first. createEvent copies the lessonType set here into every later event, so
        // events created before this call carry whatever lessonType held before.
        currentEvents.startedAt = startedAt;
        currentEvents.lessonType = LessonDataMgr.getInstance().getPbLesson().getType().getNumber();
        currentEvents.lessonKind = LessonDataMgr.getInstance().getPbLesson().getKind().getNumber();
        currentEvents.eventVersion = 2;
        CoreCourseLogger.logInfo("CCEventMgr", "[addEvents]");
    }

    /**
     * lesson结束
     * FINISHED
     */
    public static void finishLesson(int finishedAt, String levelId, String unitId, String variationId, String lessonId) {
        // Only stores the identifiers and the finish time on the log; nothing is sent from here.
        currentEvents.levelId = levelId;
        currentEvents.unitId = unitId;
        currentEvents.variationId = variationId;
        currentEvents.lessonId = lessonId;
        currentEvents.finishedAt = finishedAt;
        CoreCourseLogger.logInfo("CCEventMgr", "[finishEvents]");
    }

    public static void updateStartedAt(int startedAt) {
        currentEvents.startedAt = startedAt;
    }

    /**
     * Has the same effect as updateStartedAt: it overwrites startedAt, which AnswerUploader uses
     * as the answer group id.
     */
    public static void resetStartedAt(int startedAt) {
        currentEvents.startedAt = startedAt;
    }

    public static void setFinishedAt(int finishedAt) {
        currentEvents.finishedAt = finishedAt;
    }

    public static void addPresentationTextBegin(String activityId) {
        CoreCourseLogger.logInfo("CCEventMgr", "[addEventPresentationTextBegin] activityId:%s", activityId);
        // Action 11 with flag 1; the begin's group id is kept so that addPresentationTextEnd can
        // pair with it.
        CCEvent event = createEvent(11);
        event.eventFlag = 1;
        event.activityId = activityId;
        presentationGroupId = event.groupId;
        currentEvents.events.add(event);
    }

    public static void addPresentationTextEnd(String activityId) {
        CoreCourseLogger.logInfo("CCEventMgr", "[addEventPresentationTextEnd] activityId:%s", activityId);
        CCEvent event = createEvent(11);
        event.eventFlag = 2;
        event.activityId = activityId;
        // Reuses the group id of the latest presentation begin, which is null if none has been
        // added yet.
        event.groupId = presentationGroupId;
        currentEvents.events.add(event);
    }

    /**
     * 记录VIEW.BEGIN的index，并check是否为已经退出或者保存的数据
     */
    public static void addViewBegin(String activityId) {
        CCEvent event = createEvent(3);
        event.eventFlag = 1;
        event.activityId = activityId;
        questionGroupId = event.groupId;
        currentEvents.events.add(event);
        // The new VIEW.BEGIN is the last element, so the slice starts at it unless
        // updateViewBeginIndex moves the start back.
        viewBeginIndex = currentEvents.events.size() - 1;
        updateViewBeginIndex();
    }

    /**
     * 根据退出或者保存事件更改VIEW.BEGIN的index。会用到所有的events
     */
    private static void updateViewBeginIndex() {
        // With fewer than 3 events, the index stays at the VIEW.BEGIN just added.
        if (currentEvents == null || currentEvents.events == null || currentEvents.events.size() < 3) {
            CoreCourseLogger.logInfo("CCEventMgr", "mCCEvents.events may be null or less than 3");
            return;
        }
        CoreCourseLogger.logInfo("CCEventMgr", "full events size is " + currentEvents.events.size());
        int firstViewBeginEventIndex = viewBeginIndex;
        // 0 doubles as "not found" for both indexes, so a SUSPEND.BEGIN at index 0 is treated as
        // absent.
        int latestViewEndEventIndex = 0;
        int latestSuspendBeginEventIndex = 0;

        // 1、先找到最后一个VIEW.END的位置index
        for (int position = currentEvents.events.size() - 2; position >= 0; position--) {
            CCEvent ccEvent = currentEvents.events.get(position);
            if (ccEvent.eventAction == 3 && ccEvent.eventFlag == 2) {
                latestViewEndEventIndex = position;
                break;
            }
        }
        CoreCourseLogger.logInfo("CCEventMgr", "the latest VIEW.END event in full events position is " + latestViewEndEventIndex);


        // 2、由最后一个VIEW.END的位置index开始往后找直到找到SUSPEND.BEGIN
        for (int position = latestViewEndEventIndex; position < currentEvents.events.size(); position++) {
            CCEvent ccEvent = currentEvents.events.get(position);
            if (ccEvent.eventAction == 9 && ccEvent.eventFlag == 1) {
                latestSuspendBeginEventIndex = position;
                break;
            }
        }

        // 3、如果最后一个VIEW.END后面没的SUSPEND.BEGIN事件说明没有没有滞留或者退出保存事件
        if (latestSuspendBeginEventIndex == 0) {
            CoreCourseLogger.logInfo("CCEventMgr", "there is no SUSPEND.BEGIN since latestViewEndEventIndex:" + latestViewEndEventIndex);
            return;
        }

        // 4、由最后一个VIEW.END的位置index开始往后找VIEW.BEGIN，如果有就以其为指针
        for (int position = latestViewEndEventIndex; position < currentEvents.events.size(); position++) {
            CCEvent ccEvent = currentEvents.events.get(position);
            if (ccEvent.eventAction == 3 && ccEvent.eventFlag == 1) {
                firstViewBeginEventIndex = position;
                CoreCourseLogger.logInfo("CCEventMgr", "since latestViewEndEvent, firstViewBeginEventIndex is " + firstViewBeginEventIndex);
                break;
            }
        }
        // 5、如果最后一个VIEW.BEGIN在最后一个SUSPEND.BEGIN事件index之前说明用户滞留或者退出并保存了，
        // 将viewBeginIndex重置至最后一个VIEW.BEGIN在搜集events行为及事件
        if (firstViewBeginEventIndex < latestSuspendBeginEventIndex) {
            CoreCourseLogger.logInfo("CCEventMgr", "have quit and save event, change begin event index to " + firstViewBeginEventIndex);
            viewBeginIndex = firstViewBeginEventIndex;
        }
    }

    /**
     * 添加VIEW.END事件，然后返回从viewBeginIndex到当前的事件List
     *
     * @param activityId id
     * @param score      分数
     * @return 事件组
     */
    public static List<CCEvent> addViewEnd(String activityId, float score, ArrayList<Integer> recordScores, boolean passed) {
        // Action 3 with flag 2 closes the view opened by addViewBegin and shares its
        // questionGroupId.
        CCEvent event = createEvent(3);
        event.eventFlag = 2;
        event.activityId = activityId;
        event.groupId = questionGroupId;
        event.score = score;
        event.ext = new HashMap<>();
        boolean withSRChunk = false;
        // 去掉 Recording
        if (recordScores != null) {
            Iterator<Integer> iterator = recordScores.iterator();
            while (iterator.hasNext()) {
                Integer score1 = iterator.next();
                if (score1 == -1) {
                    iterator.remove();
                    withSRChunk = true;
                }
            }
        }

        event.ext.put("withSrChunk", withSRChunk);
        event.ext.put("recordScores", recordScores);

        // opsResult is 2 when passed and 1 otherwise.
        event.opsResult = passed ? 2 : 1;
        currentEvents.events.add(event);
        // Using size() as the exclusive end includes the VIEW.END just added. The result is a
        // subList view backed by events, not a copy, and it stays valid only until events is
        // structurally changed.
        int currentPosition = currentEvents.events.size();
        return getEventsBetween(viewBeginIndex, currentPosition);
    }

    /**
     * begin is inclusive and end is exclusive; out-of-range bounds throw
     * IndexOutOfBoundsException.
     */
    public static List<CCEvent> getEventsBetween(int begin, int end) {
        return currentEvents.events.subList(begin, end);
    }

    public static void addPlayBegin(String activityId, boolean isAuto) {
        CoreCourseLogger.logInfo("CCEventMgr", "[addEventPlayBegin] isAuto:%s", isAuto);
        CCEvent event = createEvent(1);
        event.eventFlag = 1;
        event.activityId = activityId;
        // eventType is 2 when isAuto is true and 1 otherwise; addActionBegin encodes it the same
        // way.
        event.eventType = isAuto ? 2 : 1;
        playGroupId = event.groupId;
        currentEvents.events.add(event);
    }

    public static void addPlayEnd(String activityId) {
        // If the last event is already a PLAY end for the same activity, the new one is dropped,
        // so repeated end callbacks leave one event. TextUtils.equals treats two nulls as equal.
        CCEvent lastEvent = currentEvents.events.isEmpty() ? null : currentEvents.events.getLast();
        boolean haveAddThisEvent = lastEvent != null
                && TextUtils.equals(activityId, lastEvent.activityId)
                && lastEvent.eventFlag == 2
                && lastEvent.eventAction == 1;

        CoreCourseLogger.logInfo("CCEventMgr", "[addEventPlayEnd] haveAddThisEvent:%s", haveAddThisEvent);

        if (haveAddThisEvent) {
            // 如果已经有了此事件，则忽略，防止多次play end
            return;
        }

        CCEvent event = createEvent(1);
        event.eventFlag = 2;
        event.activityId = activityId;
        event.groupId = playGroupId;
        currentEvents.events.add(event);
    }

    public static void addActionBegin(String activityId, boolean isAuto) {
        CCEvent event = createEvent(2);
        event.eventFlag = 1;
        event.activityId = activityId;
        event.eventType = isAuto ? 2 : 1;
        actionGroupId = event.groupId;
        currentEvents.events.add(event);
    }

    public static void addActionEnd(String activityId) {
        CCEvent event = createEvent(2);
        event.eventFlag = 2;
        event.activityId = activityId;
        event.groupId = actionGroupId;
        currentEvents.events.add(event);
    }

    /**
     * Action 10 is recorded only as an end event (flag 2), with no begin and no group id copied
     * in; the input and result go into ext.
     */
    public static void addSequenceEvent(String answerId, List<Integer> input, boolean result) {
        CCEvent event = createEvent(10);
        event.eventFlag = 2;
        event.activityId = answerId;
        event.ext = new HashMap<>();
        event.ext.put("sequenceInput", input);
        event.ext.put("sequenceResult", result);

        currentEvents.events.add(event);
    }

    /**
     * Uses the same action 10 as addSequenceEvent and differs only in its ext keys.
     */
    public static void addDictationEvent(String answerId, List<String> input, List<Boolean> result1, boolean result) {
        CCEvent event = createEvent(10);
        event.eventFlag = 2;
        event.activityId = answerId;
        event.ext = new HashMap<>();
        event.ext.put("dictationInput", input);
        event.ext.put("sentenceResult", result1);
        event.ext.put("dictationResult", result);

        currentEvents.events.add(event);
    }

    /**
     * Action 5, with the choice in number and the type string in ext.
     */
    public static void addChoiceEvent(String answerId, int number, String type) {
        CCEvent event = createEvent(5);
        event.eventFlag = 2;
        event.activityId = answerId;
        event.number = number;
        event.ext = new HashMap<>();
        event.ext.put("type", type);
        currentEvents.events.add(event);
    }

    /**
     * Action 7 stores locationA in number; addNumberEvent below does the same with action 4.
     */
    public static void addCountEvent(String activityId, int locationA) {
        CCEvent event = createEvent(7);
        event.eventFlag = 2;
        event.activityId = activityId;
        event.number = locationA;
        currentEvents.events.add(event);
    }

    public static void addNumberEvent(String activityId, int number) {
        CCEvent event = createEvent(4);
        event.eventFlag = 2;
        event.activityId = activityId;
        event.number = number;
        currentEvents.events.add(event);
    }

    public static void addSuspendBegin(String activityId) {
        // A SUSPEND.BEGIN for the same activity right after another one is logged as an error and
        // dropped, so begins are not doubled.
        CCEvent lastEvent = currentEvents.events.isEmpty() ? null : currentEvents.events.getLast();
        if (lastEvent != null && lastEvent.eventAction == 9 && lastEvent.eventFlag == 1 && TextUtils.equals(lastEvent.activityId, activityId)) {
            CoreCourseLogger.logError("CCEventMgr", "[addSuspendBegin] the same event has been added.");
            return;
        }
        CCEvent event = createEvent(9);
        event.eventFlag = 1;
        event.activityId = activityId;
        suspendGroupId = event.groupId;
        currentEvents.events.add(event);
    }

    public static void addSuspendEnd(String activityId) {
        // Drops a repeated SUSPEND.END for the same activity in the same way.
        CCEvent lastEvent = currentEvents.events.isEmpty() ? null : currentEvents.events.getLast();
        if (lastEvent != null && lastEvent.eventAction == 9 && lastEvent.eventFlag == 2 && TextUtils.equals(lastEvent.activityId, activityId)) {
            CoreCourseLogger.logError("CCEventMgr", "[addSuspendEnd] the same event has been added.");
            return;
        }
        CCEvent event = createEvent(9);
        event.eventFlag = 2;
        event.activityId = activityId;
        // Pairs with the latest suspend begin; updateViewBeginIndex searches for that begin as
        // action 9 with flag 1.
        event.groupId = suspendGroupId;
        currentEvents.events.add(event);
    }

    /**
     * Builds an event but does not append it. It links the event to the previous one through
     * prevEventId and then advances prevEventId to this event's eventId, so events must be created
     * in the order they are appended. It also copies the log's current lessonType and fixes
     * lessonBlock at 1 and activityType at 5.
     */
    public static CCEvent createEvent(int action) {
        CCEvent event = new CCEvent();
        event.eventAction = action;
        event.lessonBlock = 1;
        event.prevEventId = prevEventId;
        event.lessonType = currentEvents.lessonType;
        prevEventId = event.eventId;
        event.activityType = 5;
        return event;
    }
}
