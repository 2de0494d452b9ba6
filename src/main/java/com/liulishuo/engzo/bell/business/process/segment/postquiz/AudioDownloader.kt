/*
 * Downloads the audio behind post-quiz results and returns copies of the inputs whose URL fields
 * now hold local file paths. resolveAudio queues every non-empty knowledge-point URL and highlight
 * audio URL into one okdownload context and waits for the whole queue to finish. On an io thread,
 * it then swaps each failed download for a stored copy found through the Qiniu audio DAO. The
 * context is kept in a field, so cancel, or disposing the Single, stops the downloads in progress.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import android.net.Uri
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.DownloadListenerAdapter
import com.liulishuo.engzo.bell.business.logging.PostQuizResultTag
import com.liulishuo.engzo.bell.business.model.ActivityAudio
import com.liulishuo.engzo.bell.business.model.PostQuizResultHighlight
import com.liulishuo.engzo.bell.business.model.PostQuizResultShowKp
import com.liulishuo.engzo.bell.business.room.BellDatabase
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class AudioDownloader {
    /**
     * Only the most recent context is kept, because each subscription to resolveAudio replaces it.
     */
    private var downloadContext: DownloadContext? = null

    data class Args(val sources: List<PostQuizResultShowKp>, val highlights: List<PostQuizResultHighlight>)

    fun resolveAudio(args: Args): Single<Args> {
        /**
         * Gathers the audio URLs of every highlight's activityInfo, in order; a highlight with
         * null activityInfo adds none.
         */
        val audioList = args.highlights.fold(ArrayList<ActivityAudio>()) { acc, activity ->
            acc.addAll(activity.activityInfo?.audios ?: emptyList()); acc
        }.map { it.audioUrl }
        /**
         * With nothing to fetch, both lists come back empty and no download context is built.
         */
        if (args.sources.isEmpty() && audioList.isEmpty()) {
            return Single.just(Args(emptyList(), emptyList()))
        }

        return Single.create(SingleOnSubscribe<HashMap<String, String?>> { emitter ->
            val bucket = HashMap<String, String?>(args.sources.size * 3 + audioList.size, 1f)
            val destination = AudioPathResolver.audioDir()

            val builder = DownloadContext.Builder()
                    .setListener(object : DownloadContextListener {
                        override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
                            PostQuizResultTag.d("Downloaded audio completed: ${task.url}. cause:$cause ex:$realCause")
                            val url = task.url

                            // A URL that appears twice shares one key, so the task that ends last
                            // decides its entry.
                            if (cause == EndCause.COMPLETED) bucket[url] = task.file?.absolutePath
                            else bucket[url] = null
                        }

                        override fun queueEnd(context: DownloadContext) {
                            // queueEnd fires once every bound task has ended, so the bucket holds
                            // one entry per distinct URL.
                            emitter.onSuccess(bucket)
                        }
                    })

            args.sources.forEach { kp ->
                val before: String? = kp.userAudioUrlBefore
                val after: String? = kp.userAudioUrlAfter
                val sample: String? = kp.sampleAudioUrl

                // Null or empty URLs get no task, so they never enter the bucket.
                if (!before.isNullOrEmpty()) {
                    builder.bindSetTask(DownloadTask.Builder(before, destination.path, null).build())
                }
                if (!after.isNullOrEmpty()) {
                    builder.bindSetTask(DownloadTask.Builder(after, destination.path, null).build())
                }
                if (!sample.isNullOrEmpty()) {
                    builder.bindSetTask(DownloadTask.Builder(sample, destination.path, null).build())
                }
            }

            audioList.forEach { url ->
                builder.bindSetTask(DownloadTask.Builder(url, destination.path, null).build())
            }

            downloadContext = builder.build().apply {
                // The true flag runs the tasks one after another rather than in parallel.
                start(object : DownloadListenerAdapter() {
                    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                        super.taskStart(task, model)
                        PostQuizResultTag.d("Start download: ${task.url}")
                    }
                }, true)
            }

            // Disposing the subscriber stops the downloads, and then the Single never succeeds.
            emitter.setCancellable { downloadContext?.stop() }
        }).observeOn(SchedulerProvider.io())
                .map { map ->
                    // Failed downloads fall back to a locally stored copy, looked up by the url's last path segment
                    val dao = BellDatabase.db.getQiniuAudioDao()
                    // The failed keys are copied first, because map is written inside the loop and
                    // must not be changed while it is iterated.
                    LinkedHashMap<String, String?>().apply {
                        map.forEach { (key, v) -> if (v == null) put(key, null) }
                    }.keys.forEach { url ->
                        val fn = try {
                            // A URL with no last path segment is skipped and keeps its null entry.
                            Uri.parse(url).lastPathSegment ?: return@forEach
                        } catch (e: Exception) {
                            PostQuizResultTag.e("[tryFindLocal] parse url $e")
                            ""
                        }
                        // Falls back to an empty string, so a URL that failed and has no stored
                        // copy maps to "" rather than null.
                        val path = dao.findByKey(fn)?.audioPath ?: ""
                        map[url] = path
                    }

                    // For example, "a/x.mp3" downloaded to /d/x.mp3 becomes /d/x.mp3, while a URL
                    // that was never queued maps to null.
                    val kps = args.sources.map { kp ->
                        kp.copy(userAudioUrlBefore = map[kp.userAudioUrlBefore],
                                userAudioUrlAfter = map[kp.userAudioUrlAfter],
                                sampleAudioUrl = map[kp.sampleAudioUrl])
                    }
                    val highlights = args.highlights.map { highlight ->
                        val activityInfo = highlight.activityInfo?.let { info ->
                            info.copy(audios = info.audios.map { audio ->
                                audio.copy(audioPath = map[audio.audioUrl] ?: "")
                            })
                        }
                        highlight.copy(activityInfo = activityInfo)
                    }

                    Args(kps, highlights)
                }
    }

    /**
     * Does nothing if resolveAudio has not yet been subscribed.
     */
    fun cancel() {
        downloadContext?.stop()
    }
}
