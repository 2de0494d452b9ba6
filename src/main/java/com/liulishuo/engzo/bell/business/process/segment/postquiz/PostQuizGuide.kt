/*
 * When the process starts, it registers itself as the post-quiz segment's process callback and
 * does nothing more.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.process.BaseProcess

class PostQuizGuide(private val postQuizView: PostQuizSegment, override val id: String = "PostQuizGuide") : BaseProcess() {
    override fun onProcessStart() {
        postQuizView.setProcessCallback(this)
    }
}
