/*
 * Closed set of room user kinds sharing id, name and optional avatar: guests hold no stream, an
 * active user's stream id can change, and a stream user's is fixed.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

sealed class UserInfo2(val userId: String, val userName: String, val avatarUrl: String?) {

    class GuestUser(userId: String, userName: String, avatarUrl: String?) : UserInfo2(userId, userName, avatarUrl)

    class ActiveUser(userId: String, userName: String, avatarUrl: String?, var streamId: String?) : UserInfo2(userId, userName, avatarUrl)

    class StreamUser(userId: String, userName: String, avatarUrl: String?, val streamId: String?) : UserInfo2(userId, userName, avatarUrl)
}
