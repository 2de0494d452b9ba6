/*
 * Signals an activity that this app cannot handle, naming its id and type.
 */
package com.liulishuo.lingodarwin.exercise.base.util

class NotSupportActivityException(activityId: String, activityType: String) :
    IllegalArgumentException("activityId:$activityId,activityType:$activityType,this activity not support by this version App")
