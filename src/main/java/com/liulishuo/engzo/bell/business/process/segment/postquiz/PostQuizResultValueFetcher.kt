/*
 * Builds the post-quiz result by fetching the quiz response and the user level config in parallel.
 * It then resolves audio, checks the A/B group and fetches the route config in parallel on the
 * background dispatcher. The results are merged into a copy of the response. Only a missing quiz
 * response fails the whole fetch; the other failures are logged or dropped and become null or
 * false.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.logging.PostQuizResultTag
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.PostRouteConfig
import com.liulishuo.engzo.bell.business.model.UserLevel
import com.liulishuo.engzo.bell.business.model.UserLevelConfig
import com.liulishuo.engzo.bell.business.model.getMedalIcon
import com.liulishuo.engzo.bell.business.model.getMedalLabel
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await

class PostQuizResultValueFetcher(
    private val postQuizResultService: PostQuizResultFetcher,
    private val levelUpAbService: CcabFetcher = DefaultCcabFetcher(),
    private val userLevelConfigService: UserLevelFetcher = DefaultUserLevelFetcher(),
    private val postRouteConfigService: PostQuizExtrasFetcher = DefaultPostQuizExtrasFetcher(),
    private val audioHelper: AudioDownloader
) : SuspendableFetcher<PostQuizResultResponse> {

    override suspend fun fetch(): PostQuizResultResponse = coroutineScope {
        // Both requests start at once and are both awaited before the second stage, because the
        // audio arguments need the response and the group check needs the level config.
        val responseDeferrable = async { requestPostQuizResult() }
        val levelDeferrable = async(AppDispatchers.instance.background()) { requestUserLevelConfig() }

        val response = responseDeferrable.await()
        val level = levelDeferrable.await()

        // Null key-point and highlight lists become empty lists. The downloader's returned sources
        // and highlights replace the originals in the copy.
        val audios = async(AppDispatchers.instance.background()) {
            prepareAudios(
                AudioDownloader.Args(
                    response.showKps.orEmpty(),
                    response.highlights.orEmpty()
                )
            )
        }
        val isNewGroup = async(AppDispatchers.instance.background()) { isNewGroup(level) }
        val postRouteConfig = async(AppDispatchers.instance.background()) { fetchPostRouteConfig() }

        val decideIsNewGroup = isNewGroup.await()
        val decidedAudios = audios.await()
        val decidePostRouteConfig = postRouteConfig.await()
        // This runs only after the group check is awaited, because the A/B result decides whether
        // small promotions count.
        val decideUserLevel = checkUserLevel(level, decideIsNewGroup)
        response.copy(
            highlights = decidedAudios.highlights,
            showKps = decidedAudios.sources,
            showSubLevelUp = decideIsNewGroup,
            userLevel = decideUserLevel,
            postRouteConfig = decidePostRouteConfig
        )
    }

    private suspend fun prepareAudios(args: AudioDownloader.Args): AudioDownloader.Args {
        return audioHelper.resolveAudio(args).await()
    }

    private suspend fun requestPostQuizResult(): PostQuizResultResponse {
        // A null result throws IllegalStateException, which cancels the sibling jobs in the
        // coroutineScope and fails fetch.
        return postQuizResultService.fetchPostQuizResult() ?: error("no post quiz response")
    }

    suspend fun isNewGroup(config: UserLevelConfig?): Boolean {
        // checkUserLevel returns null for a null config anyway, so the A/B service is not called.
        config ?: return false
        return run {
            val result = kotlin.runCatching { levelUpAbService.fetchCcabResult() }
            result.exceptionOrNull()?.apply {
                PostQuizResultTag.instance.logThrowable(this, "request level up ab error")
            }
            val model = result.getOrNull()
            // Only a variation named v2 counts as the new group. A failed request, a null model or
            // any other name gives false.
            model?.variation?.name == "v2"
        }
    }

    suspend fun requestUserLevelConfig(): UserLevelConfig? {
        val result = kotlin.runCatching {
            userLevelConfigService.fetchUserLevelConfig()
        }
        result.exceptionOrNull()?.apply {
            PostQuizResultTag.instance.logThrowable(this, "request user level config error")
        }
        // A failure is logged and becomes null, which makes isNewGroup false and the user level
        // null.
        return result.getOrNull()
    }

    fun checkUserLevel(config: UserLevelConfig?, isNewGroup: Boolean): UserLevel? {
        val l = config ?: return null
        if (!isLevelUpAvailable(l.level, isNewGroup)) {
            return null
        }
        // The medal lookups for both levels must succeed, otherwise null is returned
        return kotlin.runCatching {
            l.level.previous.getMedalIcon()
            l.level.previous.getMedalLabel()
            l.level.current.getMedalIcon()
            l.level.current.getMedalLabel()
            l.level
        }.getOrElse {
            PostQuizResultTag.instance.logThrowable(it, "check user level error")
            null
        }
    }

    /**
     * In the new group a big or a small promotion qualifies; otherwise only a big one does. For
     * example, a level with only isSmallLevelPromote set gives null from checkUserLevel when
     * isNewGroup is false.
     */
    private fun isLevelUpAvailable(level: UserLevel, isNewGroup: Boolean): Boolean {
        return if (isNewGroup) {
            level.isBigLevelPromote || level.isSmallLevelPromote
        } else {
            level.isBigLevelPromote
        }
    }

    private suspend fun fetchPostRouteConfig(): PostRouteConfig? {
        // Failures are dropped without logging, leaving postRouteConfig null in the merged
        // response.
        val extras = kotlin.runCatching {
            postRouteConfigService.fetchExtras()
        }.getOrNull()
        return extras?.let { PostRouteConfig(it) }
    }
}
