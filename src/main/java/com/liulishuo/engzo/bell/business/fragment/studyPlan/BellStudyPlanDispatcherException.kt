/*
 * An IllegalStateException subclass that only passes its message to the parent constructor.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

class BellStudyPlanDispatcherException(msg: String) : IllegalStateException(msg)
