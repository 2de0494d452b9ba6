package com.liulishuo.lingodarwin.dispatch;

/**
 * The screen side of a CC exercise screen that a presenter dispatches its activities to: the
 * screens' contracts (pt's PTExerciseContract.View) extend it with their own members.
 */
public interface CCDispatch {
}
