package com.liulishuo.russell

/**
 * Russell's internal settings: where the optics report a field they could not read or write (the
 * flow's logger, while [AuthFlow.logEnabled]).
 */
internal object __config {
    fun log(): (String, String) -> Unit = { tag, msg ->
        if (AuthFlow.logEnabled) AuthFlow.logger(tag, msg)
    }
}
