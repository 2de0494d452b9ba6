/*
 * Maps a share channel to a numeric source: friend gives 1, circle gives 2, and any other channel
 * gives 0.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel

fun ShareChannel.toWechatCheckinSource() =
  when (this) {
    ShareChannel.WECHAT_FRIEND -> 1
    ShareChannel.WECHAT_CIRCLE -> 2
    else -> 0
  }
