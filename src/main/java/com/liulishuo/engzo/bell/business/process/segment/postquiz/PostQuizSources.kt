package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.model.PostQuizResultRequest
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.UserLevelConfig
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.toRequest
import com.liulishuo.lingodarwin.center.api.CCABApi
import com.liulishuo.lingodarwin.center.model.CCABResponseModel
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.rx2.await

/** A comprehensive lesson's result: the server makes it from the lesson alone. */
class ComprehensiveSource(private val lessonId: String) : PostQuizResultFetcher {
    override suspend fun fetchPostQuizResult(): PostQuizResultResponse =
            DWApi.get().getBellService().getPostComplessonResult(lessonId).await()
}

/** Posts the lesson's post-quiz answers (as they stand when fetched) and takes the report. */
class AnswerSource(private val lessonId: String, private val answers: List<AnswerForQuiz>) : PostQuizResultFetcher {
    override suspend fun fetchPostQuizResult(): PostQuizResultResponse =
            DWApi.get().getBellService().postPostQuizResult(PostQuizResultRequest(lessonId, answers.toRequest())).await()
}

/**
 * The level-up experiment; the first commit does not name it, "bell_level_up" follows the
 * module's other experiment names.
 */
class DefaultCcabFetcher : CcabFetcher {
    override suspend fun fetchCcabResult(): CCABResponseModel =
            DWApi.get().getService(CCABApi::class.java).joinAb("bell_level_up").await()
}

class DefaultUserLevelFetcher : UserLevelFetcher {
    override suspend fun fetchUserLevelConfig(): UserLevelConfig =
            DWApi.get().getBellService().getUserLevelConfig().await()
}

/** The next route after the result, keyed by the lesson's entrance. */
class DefaultPostQuizExtrasFetcher : PostQuizExtrasFetcher {
    override suspend fun fetchExtras(): HashMap<String, String> =
            DWApi.get().getBellService().getEntranceRedirect().await()
}
