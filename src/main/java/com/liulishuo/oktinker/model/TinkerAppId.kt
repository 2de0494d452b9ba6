package com.liulishuo.oktinker.model

import enums.AppId

/**
 * The apps the patch server knows, by the maker's app id ([AppId.Kind]'s wire value), which is
 * sent as `appId` when asking for the latest patch.
 */
enum class TinkerAppId(val appId: Int) {
    DARWIN(AppId.Kind.DARWIN.value)
}
