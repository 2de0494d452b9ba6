/*
 * Pins the refresh-token request's path and JSON body. It also checks that an error reply parses
 * to a Left holding a RussellException.
 */
package com.liulishuo.russell

import com.google.gson.Gson
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.network.RussellException
import org.junit.Assert.assertEquals
import org.junit.Test

/** The refresh-token request as RefreshTokenInterceptor sends it, and a refused refresh. */
class InitiateRefreshTokenTest {
    @Test
    fun refreshParamsSerialiseAsTheSignInServerReadsThem() {
        assertEquals("/api/v2/initiate_auth", InitiateRefreshToken.api)
        // This is an exact string comparison, so field names, nesting and field order must all
        // match.
        assertEquals(
            """{"refreshTokenParams":{"token":"at-1","refreshToken":"rt-1"},"deviceId":"dev-1","authFlow":"REFRESH_TOKEN"}""",
            Gson().toJson(InitiateRefreshToken.params("dev-1", "at-1", "rt-1"))
        )
    }

    @Test
    fun aRefusedRefreshNarrowsToLeft() {
        val answer = Gson().fromJson("""{"code":"10401","error":"refresh token expired"}""", AuthResponse::class.java)
        // A body with a code and an error but no authentication result narrows to Left. The code
        // keeps the string from the reply.
        val e = (answer.narrow() as Left).value as RussellException
        assertEquals("10401", e.code)
    }
}
