/*
 * Checks narrow on RequestVerificationCode.RawResponse with no network. An SMS_CODE or GEETEST
 * type with its session becomes the matching Challenge as Right. A missing session, a GEETEST
 * without params or an unknown type becomes Left holding an IllegalArgumentException.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the answer to a code request becomes a typed challenge. */
class RequestVerificationCodeTest {
    /**
     * Builds a response with a fixed challengeInfo of len 6, so only the type, session and params
     * vary between cases.
     */
    private fun raw(type: String?, session: String?, params: RequestVerificationCode.RawResponse.GeetestChallengeParams? = null) =
        RequestVerificationCode.RawResponse(type, params, mapOf("len" to 6), session)

    @Test
    fun eachChallengeTypeBecomesItsChallenge() {
        val sms = raw("SMS_CODE", "s1").narrow
        assertEquals(RequestVerificationCode.Challenge.SmsChallenge("s1", mapOf("len" to 6)), (sms as Right).value)
        val geetest = raw("GEETEST", "s2", RequestVerificationCode.RawResponse.GeetestChallengeParams("c", "g")).narrow
        val challenge = (geetest as Right).value as RequestVerificationCode.Challenge.GeetestChallenge
        assertEquals("s2", challenge.session)
        assertEquals("geetest is not supported", GeetestNotSupportedException(challenge).message)
    }

    @Test
    fun missingSessionsOrParamsAndUnknownTypesAreFailures() {
        assertTrue((raw("VERIFY_CODE", null).narrow as Left).value is IllegalArgumentException)
        // GEETEST with a session but no challenge params still fails.
        assertTrue((raw("GEETEST", "s").narrow as Left).value is IllegalArgumentException)
        assertTrue((raw("EMAIL", "s").narrow as Left).value is IllegalArgumentException)
        // a missing challengeInfo is no failure
        assertTrue(RequestVerificationCode.RawResponse("SMS_CODE", null, null, "s").narrow is Right)
    }
}
