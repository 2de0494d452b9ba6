package com.liulishuo.lingodarwin.session.activity

/**
 * @param msg String 异常信息
 */
internal class AccuracyIllegalException(msg: String) : IllegalArgumentException(msg)
