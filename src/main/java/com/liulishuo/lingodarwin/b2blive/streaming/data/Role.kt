/*
 * Models the three kinds of live-room participant as a sealed hierarchy sharing id, name and
 * optional avatar. Teachers and students also carry an optional session id, and only the student's
 * can be reassigned.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data

sealed class Role(val userId: String, val userName: String, val avatarUrl: String?) {
    class AssistantRole(userId: String, userName: String, avatarUrl: String?) :
        Role(userId, userName, avatarUrl)

    class TeacherRole(
        userId: String,
        userName: String,
        avatarUrl: String?,
        val sessionId: String?
    ) : Role(userId, userName, avatarUrl)

    class StudentRole(
        userId: String,
        userName: String,
        avatarUrl: String?,
        var sessionId: String?
    ) : Role(userId, userName, avatarUrl)
}
