/*
 * Writes a 300,000-byte file, computes its MD5 and passes it to CanaryInstaller.verifyPackage with
 * canaries carrying different MD5 values. A match returns the same canary. A different MD5 and a
 * missing file both end in an error whose message is MD5 check fail.
 */
package com.liulishuo.canary

import android.app.Application
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.domain.CanaryInstaller
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A downloaded package is accepted only when its MD5 is the canary's (in any letter case). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanaryPackageTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Only the MD5 varies between canaries; the other six fields stay fixed.
     */
    private fun canary(md5: String) = Canary("http://127.0.0.1/a.apk", "", true, "1.1", 11, md5, true)

    @Test
    fun md5DecidesWhetherThePackageIsKept() {
        // toByte keeps the low 8 bits of each index, so the content cycles through 256 byte
        // values.
        val apk = folder.newFile("a.apk").apply { writeBytes(ByteArray(300_000) { it.toByte() }) }
        val md5 = MessageDigest.getInstance("MD5").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }

        val good = canary(md5)
        assertEquals(good, CanaryInstaller.verifyPackage(apk, good).blockingGet())

        // Any MD5 other than the file's is rejected with an error, which onErrorReturn turns into
        // its message.
        val error = CanaryInstaller.verifyPackage(apk, canary("0".repeat(32)))
            .map { "kept" }.onErrorReturn { it.message }.blockingGet()
        assertEquals("MD5 check fail", error)
        val missing = CanaryInstaller.verifyPackage(File(folder.root, "none.apk"), good)
            .map { "kept" }.onErrorReturn { it.message }.blockingGet()
        // A file that does not exist fails with the same message rather than a separate I/O error.
        assertEquals("MD5 check fail", missing)
    }
}
