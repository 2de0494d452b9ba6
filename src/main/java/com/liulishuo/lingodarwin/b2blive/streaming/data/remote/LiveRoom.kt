/*
 * Describes a live session as returned by the remote API. It holds start and end times in seconds,
 * optional Zego credentials, attached documents and members, and numeric provider, role and state
 * codes.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data.remote

import androidx.annotation.Keep

@Keep
class LiveRoom(
    val name: String,
    val startAtSec: Long,
    val endAtSec: Long,
    val zego: ZegoProvider?,
    val documents: List<Document>,
    val providerType: Int,
    val members: List<Member>,
    val state: Int
) {
    @Keep
    class Document(val id: String, val name: String, val token: String)

    @Keep
    class ZegoProvider(val appId: String, val roomId: String, val appSign: String)

    enum class ProvideType {
        UNKNOWN,
        ZEGO
    }

    enum class MemberRole {
        UNKNOWN,
        STUDENT,
        TEACHER,
        ASSISTANT
    }

    @Keep
    class Member(val nick: String, val role: Int, val login: String, val avatar: String)
}
