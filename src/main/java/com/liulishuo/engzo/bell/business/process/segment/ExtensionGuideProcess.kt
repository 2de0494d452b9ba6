/*
 * Reports the segment as finished to the view as soon as the process starts, without showing any
 * guide.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.process.BaseProcess

class ExtensionGuideProcess(
        private val view: SegmentFinisher
) : BaseProcess() {

    override val id: String = "ExtensionGuideProcess"

    override fun onProcessStart() {
        view.onSegmentFinished(this)
    }

}
