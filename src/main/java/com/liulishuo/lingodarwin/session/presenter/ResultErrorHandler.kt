/*
 * Handles a failed session report request: logs the throwable, then asks the presenter's view to
 * show a retry prompt whose action calls the inherited retry().
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.session.SessionLogger

/**
 * 获取报告失败时的错误处理器
 */
class ResultErrorHandler(private val presenter: SessionResultPresenter) : RetryErrorConsumer() {
    override fun accept(throwable: Throwable) {
        SessionLogger.logException(TAG, throwable, "sessionResultRequest failed")
        presenter.sessionResultView.showRetry { retry() }
    }

    companion object {
        private const val TAG = "SessionResultPresenter"
    }
}
