/*
 * Carries all share-related data passed in from the js share interface, with shareType and
 * shareChannel stored as plain Ints whose values are defined by the nested WebShareType and
 * WebShareChannel enums. The mini program fields are var, so they can be changed after
 * construction, and error, success and cancel hold the js callbacks for each outcome.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * js share 接口传过来的，和分享相关的所有信息
 */
data class WebShareModel(val title: String?, // 分享标题
                         val content: String?, // 分享内容
                         val urlMusic: String?, // 分享音频地址
                         val urlImage: String?, // 分享缩略图地址
                         val urlWebPage: String?, // 分享链接
                         val urlIcon: String?, // 分享icon地址
                         val encodeImageInBase64: String?, // 分享icon转成base64后图片本身
                         val shareType: Int, // 查看WebShareType
                         val shareChannel: Int, // 查看WebShareChannel
                         var miniProgramId: String?, // 微信小程序ID
                         var miniProgramPath: String?, // 微信小程序路径
                         var miniProgramType: Int?, // 微信小程序版本
                         var miniProgramWithShareTicket: Boolean?, // 是否带shareTicket
                         var miniProgramWebPageUrl: String?, // WebPageUrl
                         val error: String, // 分享失败回调js
                         val success: String, // 分享成功回调js
                         val cancel: String // 分享取消回调js
) : DWRetrofitable {
    /**
     * Builds a multi-line log string; trimIndent strips the common leading indentation, and the
     * five mini program fields are left out.
     */
    override fun toString(): String {
        return """
            title $title,
            content $content,
            urlMusic $urlMusic,
            urlImage $urlImage,
            urlWebPage $urlWebPage,
            urlIcon $urlIcon,
            shareType $shareType,
            shareChannel $shareChannel,
            error $error,
            success $success,
            cancel $cancel,
            base64Image $encodeImageInBase64
        """.trimIndent()
    }

    /**
     * 分享类型
     */
    enum class WebShareType(val value: Int) {
        /**
         * shareType holds these value numbers, not the enum ordinals, so each new type needs its
         * own unique value.
         */
        TEXT(0),
        MUSIC(1),
        PICTURE(2),
        WEBPAGE(3),
        MINI_PROGRAM(4);
    }

    /**
     * 分享渠道
     */
    enum class WebShareChannel(val value: Int) {
        SMS(0),
        WECHAT_FRIEND(1),
        WECHAT_CIRCLE(2),
        QQ(3),
        WEIBO(4);
    }
}
