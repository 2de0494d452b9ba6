/*
 * Scores recorded audio by handing it to a scorer that runs in a bound Android service and is
 * reached through an IPC interface. start() binds the service and blocks its thread for up to 5
 * seconds on a latch until onServiceConnected stores the interface, then sends the configuration
 * bundle. process, needExit and end all call that interface, so they need a successful start
 * first. release() and the connection callback share the released and serviceBound flags, so a
 * binding that completes after release is undone at once.
 */
package com.liulishuo.lingodarwin.center.recorder.processor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerException
import com.liulishuo.lingodarwin.center.recorder.scorer.StartException
import com.liulishuo.lingodarwin.center.scorer.EngzoScorerService
import com.liulishuo.lingodarwin.center.scorer.IAudioProcessorService
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ScorerServiceProcessor(private val mContext: Context, private val mEngzoLingoScorerBuilder: EngzoLingoScorerBuilder, scorerText: ScorerProcessor.ScorerText, persistent: Boolean) : ScorerProcessor(scorerText, persistent) {

    /**
     * Null until the connection callback stores it, and null again after a disconnect; the !!
     * calls in the later methods throw if it is null then.
     */
    private var scorerService: IAudioProcessorService? = null
    private var serviceBound = false
    private var released = false
    /**
     * Created anew by each start() and counted down once in onServiceConnected, even when that
     * callback unbinds right away.
     */
    private lateinit var mCountDownLatch: CountDownLatch
    private var bindStartTime = 0L

    /**
     * 绑定Service成功后回调
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val cost = System.currentTimeMillis() - bindStartTime
            AppLogger.info(TAG, "onServiceConnected cost $cost ms")
            UmsTracker.trackAction("onScorerServiceConnected", mapOf("cost" to cost.toString()))
            // A connect that takes longer than 5000 ms is reported as a caught TimeoutException,
            // but it still goes on to store the interface.
            if (cost > 5000) {
                CrashReporter2.reportCaught(TimeoutException("onServiceConnected cost $cost ms"))
            }
            serviceBound = true
            try {
                // 绑定完成前已经release，则直接unbind
                if (released) {
                    mContext.unbindService(this)
                    serviceBound = false
                } else {
                    scorerService = IAudioProcessorService.Stub.asInterface(service)
                }
            } catch (e: Exception) {
                AppLogger.exception(TAG, e, "unbind recreated service error")
            } finally {
                // Counting down in finally frees the waiting start() even if unbinding throws; in
                // the released case scorerService stays null.
                mCountDownLatch.countDown()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBound = false
            scorerService = null
        }
    }

    override fun start() {
        mCountDownLatch = CountDownLatch(1)
        // Service的绑定为阻塞模式，最多等待5秒
        val i = Intent(mContext, EngzoScorerService::class.java)
        bindStartTime = System.currentTimeMillis()
        mContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)
        // await returns false if 5 seconds pass with no count down. For example, a bind that takes
        // 6000 ms makes start throw, yet the late callback still stores the interface.
        if (!mCountDownLatch.await(5, TimeUnit.SECONDS)) {
            throw TimeoutException("bind service timeout")
        }
        val ret = scorerService!!.processBundle(EngzoScorerService.createBundle(mEngzoLingoScorerBuilder, persistent))
        // Any nonzero return code from the service becomes a StartException.
        if (ret != 0) {
            throw StartException(String.format("start scorer fail ret = %d", ret))
        }
    }

    /**
     * 喂音频的时候调用service的processAudio方法
     */
    override fun process(bytes: ByteArray, len: Int) {
        val ret = scorerService!!.processAudio(bytes, len)
        if (ret != 0) {
            throw ScorerException("flow error")
        }
    }

    /**
     * 询问service是否需要退出，调用出错时视为需要退出
     */
    override fun needExit(): Boolean {
        finished = try {
            // The service's isReady value is used as the exit answer; a RemoteException sets
            // finished to true so the caller stops.
            scorerService!!.isReady
        } catch (e: RemoteException) {
            AppLogger.exception(TAG, e, "needExit error")
            true
        }
        return finished
    }

    override fun end() {
        val ret = scorerService!!.end()
        if (ret != 0) {
            throw EndException(-3)
        }
        // The report is parsed from the transcript only after end() has returned 0.
        report = RecorderReport.parse(audioProcessor, scorerService!!.transcript)
    }

    override fun release() {
        try {
            // Set first, so a connection that arrives later unbinds itself instead of storing the
            // interface.
            released = true
            scorerService?.release()
            if (serviceBound) {
                serviceBound = false
                mContext.unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            AppLogger.exception(TAG, e, "release error")
        }
    }

    companion object {
        private const val TAG = "LingoScorerServiceProcessor"
    }
}
