/*
 * Checks the map-backed models. RealName.Status and RussellUser read typed fields out of plain
 * maps. Writes on a RussellUser are recorded in a separate changes object, while the original
 * store keeps its old values. lget "store" reads the map an object or its changes holds, and that
 * is what these assertions compare.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.lget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** RealName's status and RussellUser read and write their JSON fields through the optics. */
class RussellUserOpticsTest {

    @Test
    fun statusReadsItsFieldsAndAbsentOnesAsNull() {
        // A key present with value null, a missing key and a value of the wrong type all read as
        // null.
        val status = RealName.Status(mapOf("isVerified" to true, "mobile" to "138****0000", "skip" to null))
        assertEquals(true, status.isVerified)
        assertEquals("138****0000", status.mobile)
        assertNull(status.skip)
        assertNull(status.needRenew)
        // a field of another type reads as null
        assertNull(RealName.Status(mapOf("isVerified" to "yes")).isVerified)
    }

    @Test
    fun userFieldsAreReadAndAWriteIsKeptAsAChange() {
        val user = RussellUser(
            mapOf(
                "user" to mapOf("nick" to "reader", "gender" to "FEMALE", "isDeleted" to false),
                "profile" to mapOf("oauthAccounts" to listOf(mapOf("provider" to "WECHAT", "nick" to "wx")))
            )
        )
        assertEquals("reader", user.user.nick)
        assertEquals(RussellUser.Gender.Female, user.user.gender)
        assertEquals(false, user.user.isDeleted)
        assertEquals("wx", user.profile.wechatAccount?.nick)
        assertNull(user.profile.qqAccount)

        // After the write, nick reads the new value while the backing store still holds the
        // original gender. Only nick appears in changes.
        user.user.nick = "writer"
        assertEquals("writer", user.user.nick)
        assertEquals(mapOf("nick" to "writer"), user.user.changes lget "store")
        assertEquals("FEMALE", (user.user lget "store")["gender"])
    }

    @Test
    fun aNewUserCollectsOnlyWhatIsSet() {
        // An empty user gets a nested user map in its changes once a field is set. profile is
        // never touched, so its changes store is null.
        val user = RussellUser().apply { user.avatar = "http://img/a.png" }
        assertEquals("http://img/a.png", user.user.avatar)
        assertEquals(mapOf("avatar" to "http://img/a.png"), user.user.changes lget "store")
        assertEquals(mapOf("user" to mapOf("avatar" to "http://img/a.png")), user.changes lget "store")
        assertNull(user.profile.changes lget "store")
    }
}
