package com.liulishuo.lingodarwin.center.helper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class RetrofitErrorHelperTest {

    /** Only a request its caller dropped goes untold; a timeout or lost network is the user's to know. */
    @Test
    fun onlyCancelledRequestsAreIgnored() {
        assertTrue(RetrofitErrorHelper.shouldIgnore(IOException("Canceled")))
        assertTrue(RetrofitErrorHelper.shouldIgnore(InterruptedIOException()))
        assertFalse(RetrofitErrorHelper.shouldIgnore(SocketTimeoutException()))
        assertFalse(RetrofitErrorHelper.shouldIgnore(UnknownHostException()))
        assertFalse(RetrofitErrorHelper.shouldIgnore(IOException("unexpected end of stream")))
    }
}
