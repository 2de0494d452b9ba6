/*
 * Describes a live room: schedule bounds, optional Zego credentials, documents and members, with
 * provider, role and state carried as raw integers. The outer class and each nested data class are
 * marked @Keep so that shrinking leaves their names and fields intact.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.remote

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
    val state: Int,
    val replayUrl: String? = ""
) {
    @Keep
    class Member(
        val nick: String,
        val role: Int,
        val login: String,
        val avatar: String
    )

    @Keep
    class ZegoProvider(
        val appID: String,
        val roomID: String,
        val appSign: String
    )

    @Keep
    class Document(
        val id: String,
        val name: String,
        val token: String
    )

    enum class MemberRole {
        UNKNOWN, STUDENT, TEACHER, ASSISTANT
    }

    enum class ProvideType {
        UNKNOWN, ZEGO
    }
}
