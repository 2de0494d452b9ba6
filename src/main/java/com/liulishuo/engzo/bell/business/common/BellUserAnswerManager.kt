/*
 * Uploads users' answers in the background and keeps a local database cache as a fallback. Each
 * upload maps the answer items to request items and posts them on the IO scheduler. On success the
 * items are removed from the cache; on failure they are written to it. Cached answers for the
 * logged-in user are taken out of the database and resubmitted through the same path, so items
 * that fail again go back into the cache. Every subscription is tracked in one shared composite
 * until it ends.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.model.UserAnswerRequest
import com.liulishuo.engzo.bell.business.model.UserAnswerRequestItem
import com.liulishuo.engzo.bell.business.model.asEpisodeRequestPayloadJsonObject
import com.liulishuo.engzo.bell.business.room.BellDatabase
import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import okhttp3.ResponseBody

/**
 * 全局管理用户的答案上传
 */
object BellUserAnswerManager {

    val model = BellUserAnswerModel()

    private val disposables = CompositeDisposable()

    /**
     * Errors end here, since onError only untracks the observer, so failures never reach callers.
     * Returns the result of adding to the composite, which is false once the composite has been
     * disposed.
     */
    private fun subscribeTracked(completable: Completable): Boolean {
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                // Uses delete rather than remove, so the finished observer leaves the composite
                // without being disposed again and the set does not keep growing.
                disposables.delete(this)
            }

            override fun onError(e: Throwable) {
                disposables.delete(this)
            }
        }
        val added = disposables.add(observer)
        completable.subscribe(observer)
        return added
    }

    fun submitAnswer(answer: UserAnswerItem) {
        submitAnswers(listOf(answer))
    }

    fun submitAnswers(answers: List<UserAnswerItem>) {
        // Kept in the shared disposables until it finishes; they are never cleared here, so every
        // upload runs to completion.
        subscribeTracked(submitRx(answers))
    }

    // 上传成功后从缓存移除，失败则存入缓存
    private fun submitRx(list: List<UserAnswerItem>): Completable {
        // An empty list completes at once, with no request and no cache change.
        if (list.isEmpty()) {
            return Completable.complete()
        }

        // The response body is discarded; only success or failure matters.
        return Single.just(list)
            .map { toRequestItems(it) }
            .flatMap(model::submit)
            .toCompletable()
            .subscribeOn(SchedulerProvider.instance.io())
            .doOnComplete {
                BellLogger.info("BellUserAnswerManager", "upload user answer success")
                model.removeFromCache(list)
            }
            .doOnError { e ->
                BellLogger.error("BellUserAnswerManager", e, "upload user answer failed")
                // On failure the same items are inserted, so a later uploadCachedAnswers call can
                // retry them.
                model.saveToCache(list)
            }
    }

    private fun toRequestItems(list: List<UserAnswerItem>) = list.map {
        UserAnswerRequestItem(it.lessonId, it.lessonType, it.payloadJson.asEpisodeRequestPayloadJsonObject())
    }

    // 取出并删除缓存中的答案，然后上传
    fun uploadCachedAnswers(): Boolean {
        // Fetching and deleting runs on IO before the upload. If the upload then fails, submitRx
        // puts the items back into the cache. If nothing is cached, the empty list completes
        // without a request.
        return subscribeTracked(Single.fromCallable(model::getCachedAndDelete)
            .subscribeOn(SchedulerProvider.instance.io())
            .flatMapCompletable(this::submitRx))
    }

    class BellUserAnswerModel {
        fun saveToCache(answers: List<UserAnswerItem>) {
            BellDatabase.db.getUserAnswerDao().insert(*answers.toTypedArray())
        }

        fun removeFromCache(answers: List<UserAnswerItem>) {
            BellDatabase.db.getUserAnswerDao().delete(*answers.toTypedArray())
        }

        /**
         * Reads the cached answers for the current login without deleting them.
         */
        fun getCached() = BellDatabase.db.getUserAnswerDao().queryByLogin(ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.login)

        fun getCachedAndDelete() = BellDatabase.db.getUserAnswerDao().queryAndDeleteByLogin(ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.login)

        fun submit(answers: List<UserAnswerRequestItem>): Single<ResponseBody> {
            return DWApi.get().getBellService().postUserAnswers(UserAnswerRequest(answers.toMutableList()))
        }
    }
}
