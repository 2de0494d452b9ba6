/*
 * Uploads locally recorded dialog audio in the background and reports each upload to the server.
 * register creates a RepeatingTask that calls sync, and adds an UploadCallback to AnalyticsCenter
 * so that going to background calls stop and returning to foreground calls resume. sync works
 * through pending records from UserDialogAudioStore and uploads each file with
 * SimpleQiniuUploadHelper. Each success goes to attachAudioUrl, which writes the URL into the
 * cached dialog, queues a DirtyBodyRequest from buildDirtyData and deletes the record.
 */
package com.liulishuo.overlord.course.quiz2

import android.net.Uri
import android.text.TextUtils
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.util.RepeatingTask
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.cache.UserActivityStore
import com.liulishuo.overlord.course.cache.UserDialogAudioStore
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserDialogAudioModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * 课文对话音频上传工具类, 提供注册方法和上传函数
 */
class DialogAudioUploader private constructor() {
    /**
     * Null until register runs; after stop, register or the foreground hook starts a new task.
     */
    private var syncTask: RepeatingTask? = null

    /**
     * Set by stop and cleared by resume; resume only builds a new task while this is true.
     */
    private var stopped = false

    fun stop() {
        syncTask?.cancel()
        stopped = true
    }

    private fun resume() {
        // Does nothing unless stop ran after register created a task.
        if (!stopped || syncTask == null) {
            return
        }
        stopped = false
        syncTask = object : RepeatingTask() {
            override fun execute() {
                sync()
            }
        }
    }

    /**
     * Later calls only resume, so the AnalyticsCenter listener is added once per instance.
     */
    fun register() {
        if (syncTask != null) {
            resume()
            return
        }
        syncTask = object : RepeatingTask() {
            override fun execute() {
                sync()
            }
        }

        // The listener reaches the uploader through the companion instance, so register is
        // expected to be called on the object returned by getInstance.
        UploadCallback().apply {
            AnalyticsCenter.getInstance()
                .addListener(this)
        }
    }

    /**
     * Synchronized, so calls on this instance run one after another and never work on the same
     * records at the same time.
     */
    @Synchronized fun sync() {
        var runCount = 1
        // runCount is compared before it is incremented: 1<3 and 2<3 pass and 3<3 fails, so there
        // are at most two passes. The second pass picks up records left by failed uploads or added
        // in the meantime.
        while (runCount++ < 3) {
            val audioList = UserDialogAudioStore.listByType(100)
            if (audioList.isEmpty()) {
                break
            }
            for (item in audioList) {
                // Losing the network ends the whole sync, not just this item; the remaining
                // records wait for a later run.
                if (!NetWorkHelper.isNetworkConnected(DWApplicationContext.getApp())) {
                    return
                }
                val audioPath = item.audioPath
                val audioSize = FileUtil.getFileSize(audioPath)
                // 超过10M的文件不做上传操作
                if (audioSize <= 0 || audioSize > 10000000) {
                    // Files of size zero or less, or over 10,000,000 bytes, are dropped for good:
                    // both the file and its record are deleted.
                    FileUtil.delete(audioPath)
                    UserDialogAudioStore.deleteById(item.increasedId)
                    continue
                }
                // Key is app id and file name, e.g. app id 7 and /x/a.aac give 7/a.aac;
                // attachAudioUrl builds the public URL from the same key.
                val key = String.format("%s/%s", AppConfig.getAppId(), FileUtil.getFileName(audioPath))
                if (SimpleQiniuUploadHelper.uploadAndWait(
                        DWApplicationContext.getApp(), Uri.parse(audioPath), key
                    )
                ) {
                    // A failed upload leaves the record in the store, so it is tried again on the
                    // next pass or run.
                    attachAudioUrl(key, item)
                }
                try {
                    // Waits one second after each uploaded item, whether or not its upload
                    // succeeded.
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun attachAudioUrl(key: String, item: UserDialogAudioModel) {
        val videoUrl = String.format("%s/%s", "https://cdn.media.example", key)
        // If the activity or its dialog is not cached, the method returns before the record is
        // deleted, so the file is uploaded again later.
        val activity = UserActivityStore.findActivity(item.lessonId) ?: return
        val dialog = activity.dialog ?: return
        dialog.audioUrl = videoUrl
        UserActivityStore.saveDialog(
            item.lessonId,
            item.activityId,
            dialog
        )
        // 这里只要本地上传完毕后就开始触发一次脏数据上传
        try {
            DirtyBodyManager.getInstance().add(buildDirtyData(item, videoUrl))
        } catch (e: Exception) {
            e.printStackTrace()
            CourseLog.logError(TAG, e, "save dirty data error")
        }
        // The record is removed even if queuing the dirty request threw.
        UserDialogAudioStore.deleteById(item.increasedId)
        DirtyBodyManager.getInstance().triggerSync()
    }

    class UploadCallback : AnalyticsCenter.SwitchListener {
        override fun onBackground() {
            // Uses !!, so the instance must already exist; this holds when register was called
            // through getInstance.
            instance!!.stop()
        }

        override fun onForeground() {
            instance?.resume()
        }
    }

    companion object {
        private const val TAG = "QuizAudioHelper"

        private var instance: DialogAudioUploader? = null

        fun getInstance(): DialogAudioUploader {
            if (instance == null) {
                instance = DialogAudioUploader()
            }
            return instance!!
        }

        /**
         * 转化为对应的脏数据
         */
        fun buildDirtyData(item: UserDialogAudioModel, videoUrl: String?): DirtyBodyRequest {
            val dirtyRequest = DirtyBodyRequest()
            try {
                val jsonObject = JSONObject()
                dirtyRequest.category = "userActivities"
                jsonObject.put("score", item.score)
                jsonObject.put("activityId", item.activityId)
                // Null or empty details become an empty array; otherwise details must parse as a
                // JSON array, or the catch below logs it and returns a partly filled request.
                if (TextUtils.isEmpty(item.details)) {
                    jsonObject.put("details", JSONArray())
                } else {
                    jsonObject.put("details", JSONArray(item.details))
                }
                jsonObject.put("audioScore", item.audioScore)
                if (!TextUtils.isEmpty(videoUrl)) {
                    jsonObject.put("audioUrl", videoUrl)
                }
                jsonObject.put("playedAt", item.playedAt)
                dirtyRequest.setHttpMethod(HttpMethod.POST)
                dirtyRequest.resourceId = item.activityId
                dirtyRequest.type = UserActivityModel::class.java.simpleName
                // Only type 0 gets payload, url, tag and enabled set; other types return with just
                // category, method, resourceId and type.
                if (item.type == 0) {
                    dirtyRequest.extraJson = jsonObject
                    dirtyRequest.setEnabled(true)
                    dirtyRequest.tag = "dialog"
                    dirtyRequest.url = "user_activities"
                } else {
                    CourseLog.logInfo(TAG, "Unsupported item type")
                    return dirtyRequest
                }
            } catch (e: Exception) {
                CourseLog.logWarn(TAG, "generate dirty data error")
            }
            return dirtyRequest
        }
    }
}
