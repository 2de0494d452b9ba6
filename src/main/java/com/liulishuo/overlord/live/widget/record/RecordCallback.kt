package com.liulishuo.overlord.live.widget.record

interface RecordCallback {
    /**
     * True when the widget, showing [recordStatus], keeps it instead of switching to this one.
     */
    fun shouldRecord(recordStatus: RecordAction): Boolean
}
