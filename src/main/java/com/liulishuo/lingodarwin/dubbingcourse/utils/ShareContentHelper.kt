/*
 * Builds the ShareActionContent for a dubbing lesson, choosing per-channel text by whether the
 * work is the user's own. buildShareContent calls getShareText once for each channel and copies
 * the results, plus the cover URL and common content, into the content object.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.dubbingcourse.R

object ShareContentHelper {

    @JvmStatic
    fun buildShareContent(
        context: Context,
        lessonTitle: String,
        lessonCoverUrl: String,
        isMine: Boolean
    ) =
        ShareActionContent().apply {
            this.imagePath = lessonCoverUrl

            // The common text with the lesson title filled in also serves as the QQ Zone body.
            val shareContent = AppContext.getString(
                R.string.dubbing_course_share_common_content,
                lessonTitle
            )
            // The friends body takes no title and depends only on isMine.
            val friendsContent = if (isMine)
                context.resources.getString(R.string.dubbing_course_share_circle_content) else
                context.resources.getString(R.string.dubbing_course_share_circle_other_content)
            val friendsTitle = getShareText(context, lessonTitle, 2, isMine)
            val circleTitle = getShareText(context, lessonTitle, 1, isMine)
            val weiboShareText = getShareText(context, lessonTitle, 3, isMine)
            val qqZoneTitle = getShareText(context, lessonTitle, 4, isMine)

            this.circleTitle = circleTitle
            this.friendsTitle = friendsTitle
            this.friendsContent = friendsContent
            this.weiboShareText = weiboShareText
            this.qqZoneTitle = qqZoneTitle
            this.qqZoneContent = shareContent
        }


    // shareType: 1 circle, 2 friends, 3 weibo, 4 qq zone
    private fun getShareText(
        context: Context,
        lessonTitle: String,
        shareType: Int,
        isMine: Boolean
    ): String {
        // Any shareType outside 1 to 4 leaves this empty, so the result is an empty string.
        var shareText = ""
        when (shareType) {
            // Circle and friends use the same texts, so their titles are always equal.
            1, 2 -> {
                shareText = if (isMine) {
                    context.resources.getString(R.string.dubbing_course_share_common_content)
                } else {
                    context.resources.getString(R.string.dubbing_course_share_other_common_title)
                }
            }

            3 -> {
                shareText = if (isMine) {
                    context.resources.getString(R.string.dubbing_course_share_mine_weibo_content)
                } else {
                    context.resources.getString(R.string.dubbing_course_share_others_weibo_content)
                }
            }

            4 -> {
                shareText = if (isMine) {
                    context.resources.getString(R.string.dubbing_course_share_mine_qq_content)
                } else {
                    context.resources.getString(R.string.dubbing_course_share_others_qq_content)
                }
            }
        }

        // The title fills any format specifier in the chosen string. String.format ignores the
        // extra argument when there is none, and it uses the default locale.
        return String.format(shareText, lessonTitle)
    }
}
