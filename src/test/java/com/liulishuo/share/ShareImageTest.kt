/*
 * Covers share payload helpers. ImageUtil.compressImage fetches a 400x200 PNG from a loopback
 * HttpServer and must fit it within a byte limit and a target box, or return null.
 * ImageUtil.cropCenter must fill its box. WechatCallbackSender must broadcast a mini-program
 * callback locally. NATIVE graphics mode gives bitmaps real pixels and real PNG encoding, so sizes
 * and decoded dimensions are actual values.
 */
package com.liulishuo.share

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.liulishuo.share.util.ImageUtil
import com.liulishuo.share.wechat.WechatCallbackSender
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Share payloads: a thumbnail fetched from 127.0.0.1 and fitted under a WeChat size limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareImageTest {
    private lateinit var server: HttpServer
    private var hits = 0

    private fun png(w: Int, h: Int): ByteArray {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Each pixel's colour depends on its position, for example pixel (300, 150) is rgb(44,
        // 150, 200), because 45000 % 256 is 200.
        for (x in 0 until w) for (y in 0 until h) bmp.setPixel(x, y, Color.rgb(x % 256, y % 256, (x * y) % 256))
        return ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    @Before
    fun start() {
        val image = png(400, 200)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // hits counts fetches of /cover.png, so a test can check that the image was downloaded
        // exactly once.
        server.createContext("/cover.png") { ex ->
            hits++
            ex.sendResponseHeaders(200, image.size.toLong())
            ex.responseBody.use { it.write(image) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun remoteCoverIsFittedAndCompressedUnderTheLimit() {
        val url = "http://127.0.0.1:${server.address.port}/cover.png"
        // 32 * 1024 is a 32768-byte limit, and 150 by 150 is the target box.
        val bytes = ImageUtil.compressImage(url, 32 * 1024, 150, 150)
        assertNotNull(bytes)
        assertEquals(1, hits)
        assertTrue(bytes!!.size <= 32 * 1024)
        val thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // fitCenter keeps the whole 2:1 picture inside the 150x150 box
        assertEquals(150, thumb.width)
        assertEquals(150, thumb.height)
    }

    @Test
    fun unreachableOrMissingImageGivesNoPayload() {
        // HttpServer answers 404 for a path with no context. The second call gives a local path
        // that does not exist. Both calls must return null.
        assertNull(ImageUtil.compressImage("http://127.0.0.1:${server.address.port}/none.png", 32 * 1024, 150, 150))
        assertNull(ImageUtil.compressImage(File("/nonexistent/cover.png").path, 32 * 1024, 150, 150))
    }

    @Test
    fun limitTooSmallForAnyQualityGivesNoPayload() {
        val url = "http://127.0.0.1:${server.address.port}/cover.png"
        // A 10-byte limit gives null, while the same image and box under 1 MiB give bytes, so the
        // null comes from the size limit alone.
        assertNull(ImageUtil.compressImage(url, 10, 300, 300))
        assertNotNull(ImageUtil.compressImage(url, 1024 * 1024, 300, 300))
    }

    @Test
    fun cropCenterFillsTheBox() {
        val src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val out = ImageUtil.cropCenter(src, 100, 100)
        assertEquals(100, out.width)
        assertEquals(100, out.height)
        // the whole box is covered, corners included
        assertEquals(Color.RED, out.getPixel(0, 0))
        assertEquals(Color.RED, out.getPixel(99, 99))
        assertNull(ImageUtil.cropCenter(null, 100, 100))
    }

    @Test
    fun miniProgramCallbackIsBroadcastLocally() {
        val context = RuntimeEnvironment.getApplication()
        val got = mutableListOf<String?>()
        // LocalBroadcastManager delivers on the main looper, so the receiver runs only when idle()
        // drains it. Both broadcasts arrive in order, and the null payload arrives as a null
        // extra.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got += intent.getStringExtra("extra.key.extra.data")
            }
        }, IntentFilter("action.mini.program.callback"))
        WechatCallbackSender.broadcastMiniProgramCallback(context, "{\"order\":1}")
        WechatCallbackSender.broadcastMiniProgramCallback(context, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("{\"order\":1}", null), got)
    }

    @Test
    fun noWechatApiWithoutAppId() {
        val context = RuntimeEnvironment.getApplication()
        ShareManager.getInstance().init(context, "", "secret", "key")
        assertNull(ShareManager.getInstance().getWxApi(context))
    }
}
