/*
 * Checks whether a user's dubbing progress is still backed by files on the device, so that
 * progress whose local files are gone can be counted down. practiceModel reads the course and part
 * rows from the local database and parses the practice model. PartInfo.verify passes a part only
 * when every slice has an existing recording and the part has an existing composed video. verified
 * takes the logged-in user's id and either counts the parts that pass or checks the whole course
 * model at once.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.model.Optional
import com.liulishuo.lingodarwin.dubbingcourse.model.PartInfo
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.model.partitioned
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

/**
 * Fails closed: a missing model, slice file or part row, an uncomposed part, or any error in the
 * chain gives false.
 */
fun PartInfo.verify(userId: String): Single<Boolean> = practiceModel(userId)
    .map {
        val model = it.value
        return@map if (model == null || !model.verify(userId)) {
            false
        } else {
            val partModel = DubbingCourseDB.getInstance().coursePartDao().getPart(lessonId, partId, userId)
            // A null composeVideoPath makes let return null, and null == true is false.
            partModel != null && partModel.isComposed && partModel.composeVideoPath?.let { File(it).exists() } == true
        }
    }
    .onErrorReturnItem(false)

fun DubbingCoursePracticeModel.verify(userId: String): Boolean {
    // Null slices, or a slice without an id, record or result path, fails; an empty slice list
    // passes, since all on an empty list is true.
    return slices?.all { slice ->
        slice.id?.let { sliceId ->
            DubbingCourseDB.getInstance().recordDao().findRecord(sliceId, userId)?.resultPath?.let {
                File(it).exists()
            }
        } ?: false
    } ?: false
}

fun PartInfo.practiceModel(userId: String): Single<Optional<DubbingCoursePracticeModel>> {
    // defer runs the database lookups only at subscription, on whatever scheduler the caller
    // subscribes with.
    return Single.defer {
        val course = DubbingCourseDB.getInstance().courseDao().getCourse(lessonId, userId)
                ?: return@defer Single.just(Optional.none<DubbingCoursePracticeModel>())
        val part = DubbingCourseDB.getInstance().coursePartDao().getPart(lessonId, partId, userId)
                ?: return@defer Single.just(Optional.none<DubbingCoursePracticeModel>())
        // Only the first emission of loadPbFile is used; firstOrError turns an empty stream into
        // an error.
        CourseResourceModel(course, part).loadPbFile().firstOrError().map { Optional.ofNullable(it) }
    }
}

fun UserDubbingDraft.practiceModelWithoutPart(userId: String): Single<Optional<DubbingCoursePracticeModel>> {
    return Single.defer {
        val course = DubbingCourseDB.getInstance().courseDao().getCourse(lessonId, userId)
                ?: return@defer Single.just(Optional.none<DubbingCoursePracticeModel>())
        CourseResourceModel(course, null).loadPbFile().firstOrError().map { Optional.ofNullable(it) }
    }
}

// Re-checks the local recordings and sets the completed part count to what is still available.
fun UserDubbingDraft.verified(): Single<Optional<UserDubbingDraft>> {
    // A count of zero returns the draft unchanged, without needing a login.
    if (finishedPartCount == 0) {
        return Single.just(Optional.ofNullable<UserDubbingDraft>(this))
    }
    val loginService = ServiceLocator.get(LoginAndRegisterApi::class.java)
    val userInfo = loginService?.getUser()
            ?: return Single.just(Optional.none<UserDubbingDraft>())
    // No login service, no user, or a blank id gives none.
    val userId = userInfo.id?.takeIf { !it.isBlank() }
            ?: return Single.just(Optional.none<UserDubbingDraft>())

    // Each of the first finishedPartCount parts is verified in parallel and the new count is the
    // number that pass, e.g. 3 completed with one missing video gives 2.
    return if (!partitioned()) {
        val verifyFlowable = parts.take(finishedPartCount).map { info ->
            info.verify(userId).subscribeOn(SchedulerProvider.networkScheduler())
        }
        // flatMapSingle merges the results as they finish, and reduce's seed of 0 keeps the sum
        // defined when no part is checked.
        Flowable.fromIterable(verifyFlowable)
                .flatMapSingle { single -> single.map { if (it) 1 else 0 } }
                .reduce(0) { t1, t2 -> t1 + t2 }
                .map { count -> Optional.ofNullable(copy(finishedPartCount = count)) }
    } else {
        // Partitioned drafts are all or nothing: the draft is kept as is, or its count is reset to
        // 0.
        practiceModelWithoutPart(userId)
                .map { it.value?.verify(userId) ?: false }
                .onErrorReturnItem(false)
                .map { result -> Optional.ofNullable(if (result) this else copy(finishedPartCount = 0)) }
    }
}
