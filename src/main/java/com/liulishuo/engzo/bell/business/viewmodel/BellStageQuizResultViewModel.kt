/*
 * Uploads a user's stage quiz answers and reports progress through LiveData. uploadUserAnswers
 * converts the answers to request items and awaits the Rx call as a suspending call. On success it
 * moves the halo state from loading to success; if anything throws, it sets a failed state plus
 * the upload-failed flag. It runs on the inherited SupervisorJob scope, so a failed upload does
 * not cancel other coroutines of this view model.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import androidx.lifecycle.MutableLiveData
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.logging.BellStageQuizTag
import com.liulishuo.engzo.bell.business.model.BellCommonResponse
import com.liulishuo.engzo.bell.business.model.QuizAnswerItem
import com.liulishuo.engzo.bell.business.model.StageQuizResultRequest
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.toRequest
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class BellStageQuizResultViewModel : BellViewModel() {
    val haloStateLiveData = MutableLiveData<BellHalo.HaloState>()
    /**
     * 仅在上传答案失败时才会设置为true
     */
    val uploadFailedLiveData = MutableLiveData<Boolean>()

    fun uploadUserAnswers(answers: List<AnswerForQuiz>) {
        // Catches any exception thrown by the launched block, including a failed request.
        // postValue is used because the handler may run off the main thread.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            // 这里暂不往上抛异常
            BellStageQuizTag.instance.logThrowable(throwable, "upload user stage quiz answer")
            haloStateLiveData.postValue(BellHalo.HaloState.createFailedState())
            uploadFailedLiveData.postValue(true)
        }
        // The success state is posted only if requestStageQuizResultService returns without
        // throwing; the response body is never checked.
        launch(AppDispatchers.instance.dispatcher() + exceptionHandler) {
            haloStateLiveData.postValue(BellHalo.HaloState.createLoadingState())
            val quizAnswerItems = answers.toRequest()
            requestStageQuizResultService(quizAnswerItems)
            haloStateLiveData.postValue(BellHalo.HaloState.createSuccessState())
            BellStageQuizTag.instance.info("uploadUserAnswer successfully!")
        }
    }

    private suspend fun requestStageQuizResultService(quizList: List<QuizAnswerItem>): BellCommonResponse =
            DWApi.getBellService()
                    .postStageQuizResult(StageQuizResultRequest(quizList))
                    .await()
}
