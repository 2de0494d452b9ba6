package com.liulishuo.lingodarwin.exercise.errorhunting.widget

/**
 * What the text layout tells of the selection: OnSelectChange or OnExceedLimit.
 */
abstract class LimitEvent
