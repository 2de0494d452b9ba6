/*
 * Turns a web page's share request into a call on the share service, choosing a channel and a
 * content kind by matching the model's string values. Every share path reports back through one
 * ShareCallback, which maps any exception to an error code for jsCallback. Unsupported or missing
 * parameters go to paramsErrorCallback instead, and no share is started. SMS is handled before any
 * channel or type matching.
 */
package com.liulishuo.lingodarwin.web.helper

import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode
import com.liulishuo.lingodarwin.web.model.WebShareModel
import com.liulishuo.plugin.ServiceLocator

object ShareHelper {
    fun share(activity: FragmentActivity, model: WebShareModel, jsCallback: ((Boolean, CallbackError?) -> Unit), paramsErrorCallback: ((String) -> Unit)) {
        val shareApi = ServiceLocator.getService(ShareApi::class.java)
        // A ShareChannelException becomes SHARE_CHANNEL_NOT_AVAILABLE and any other throwable
        // becomes SHARE_FAILED. With no throwable, jsCallback gets the success flag and a null
        // error.
        val callback = object : ShareApi.ShareCallback {
            override fun onShareResult(success: Boolean, channel: ShareApi.ShareChannel, e: Throwable?) {
                when (e) {
                    is ShareApi.ShareChannelException -> {
                        jsCallback(success, CallbackError(CallbackErrorCode.SHARE_CHANNEL_NOT_AVAILABLE, e))
                    }
                    is Throwable -> {
                        jsCallback(success, CallbackError(CallbackErrorCode.SHARE_FAILED, e))
                    }
                    else -> {
                        jsCallback(success, null)
                    }
                }
            }
        }
        // SMS needs no ShareApi.ShareChannel, so it returns before the channel mapping below,
        // whose else branch would report it as unsupported.
        when (model.shareChannel) {
            WebShareModel.WebShareChannel.SMS.value -> {
                // shareType is ignored for SMS, and content is passed along without a null check.
                shareApi.shareSms(activity, "", model.content, callback)
                return
            }
        }
        @Suppress("USELESS_CAST")
        val channel: ShareApi.ShareChannel = when (model.shareChannel) {
            WebShareModel.WebShareChannel.WECHAT_FRIEND.value -> {
                ShareApi.ShareChannel.WECHAT_FRIEND
            }
            WebShareModel.WebShareChannel.WECHAT_CIRCLE.value -> {
                ShareApi.ShareChannel.WECHAT_CIRCLE
            }
            // The web-side QQ value maps to QQ_FRIEND.
            WebShareModel.WebShareChannel.QQ.value -> {
                ShareApi.ShareChannel.QQ_FRIEND
            }
            WebShareModel.WebShareChannel.WEIBO.value -> {
                ShareApi.ShareChannel.WEIBO
            }
            else -> {
                // An unknown channel reports its raw value and returns, so neither a share nor
                // jsCallback follows.
                paramsErrorCallback("shareChannel ${model.shareChannel} not support.")
                return
            }
        } as ShareApi.ShareChannel

        when (model.shareType) {
            WebShareModel.WebShareType.TEXT.value -> {
                // Only a null content goes to paramsErrorCallback. An empty string is still passed
                // to shareText.
                model.content?.let {
                    shareApi.shareText(activity, channel, it, callback)
                } ?: paramsErrorCallback("content is Empty.")
            }
            WebShareModel.WebShareType.PICTURE.value -> {
                when {
                    // An image URL wins over base64 data when both are present, and each counts
                    // only when non-empty.
                    !model.urlImage.isNullOrEmpty() -> shareApi.shareImageUrl(activity, channel, model.urlImage, callback)
                    !model.encodeImageInBase64.isNullOrEmpty() -> shareApi.shareImageBase64(activity, channel, model.encodeImageInBase64, callback)
                    else -> paramsErrorCallback("share image failed, no base64Data or imageUrl.")
                }
            }
            WebShareModel.WebShareType.MUSIC.value -> {
                model.urlMusic?.let {
                    shareApi.shareMusic(activity, channel, it, callback)
                } ?: paramsErrorCallback("urlMusic is Empty.")
            }
            WebShareModel.WebShareType.WEBPAGE.value -> {
                model.urlWebPage?.let {
                    // Only urlWebPage is checked. Title, content and icon URL are passed through
                    // unchecked.
                    shareApi.shareWebPage(activity, channel, it, model.title, model.content, model.urlIcon, callback)
                } ?: paramsErrorCallback("urlWebPage is Empty.")
            }
            WebShareModel.WebShareType.MINI_PROGRAM.value -> {
                // Mini-program shares have no required-field check here. A null miniProgramType
                // becomes 0, and the other fields go through as given.
                shareApi.shareMiniProgram(activity, channel, model.miniProgramId, model.miniProgramPath, model.miniProgramType
                        ?: 0, model.title, model.content, model.urlImage, model.miniProgramWebPageUrl, callback)
            }
            else -> {
                // The type is checked only after the channel has resolved, so an unsupported type
                // is reported only when the channel is valid.
                paramsErrorCallback("shareType ${model.shareType} not support.")
            }
        }
    }

}
