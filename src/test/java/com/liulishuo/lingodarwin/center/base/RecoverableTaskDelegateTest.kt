package com.liulishuo.lingodarwin.center.base

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.dwtask.DwTasks
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecoverableTaskDelegateTest {

    @Before
    fun quiet() = quietLogs()

    /** A screen as HomeActivity joins the host: by delegation. */
    class HostActivity : FragmentActivity(), RecoverableTaskHost by RecoverableTaskHost.RecoverableTaskDelegate() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            registerRecoverable(this, "host")
        }
    }

    @Test
    fun closuresWaitUntilThePageIsActive() {
        val ran = mutableListOf<String>()
        val controller = Robolectric.buildActivity(HostActivity::class.java).create().start()
        val host = controller.get()
        host.executeWhenActive { ran += "a" }
        host.executeWhenActiveWithToken("dialog") { ran += "old dialog" }
        host.executeWhenActiveWithToken("dialog") { ran += "dialog" }
        host.executeWhenActiveWithToken("gone") { ran += "gone" }
        host.removeExecutable("gone")
        assertEquals(emptyList<String>(), ran)

        controller.resume()
        assertEquals(listOf("a", "dialog"), ran)

        host.executeWhenActive { ran += "now" }
        assertEquals("now", ran.last())

        controller.pause()
        host.executeWhenActive { ran += "later" }
        controller.stop().destroy()
        assertEquals(3, ran.size)
    }

    @Test
    fun recoverableTaskRunsItsChainAndStopsWithTheOwner() {
        val ran = mutableListOf<String>()
        fun <Out> step(name: String, out: Out) = object : DwCallbackTask<Unit, Out>() {
            override fun execute(value: Unit): Single<Out> = Single.fromCallable { ran += name; out }
        }
        var disposed = false
        val endless = object : DwCallbackTask<Unit, Boolean>() {
            override fun execute(value: Unit): Single<Boolean> = Single.never<Boolean>().doOnDispose { disposed = true }
        }
        val controller = Robolectric.buildActivity(HostActivity::class.java).create()
        val host = controller.get()

        host.executeRecoverableTask(host, Unit, DwTasks.branch(step("check", false), { it }, step("update", Unit),
            DwTasks.chain(step("first", Unit), step("second", Unit))))
        assertEquals(listOf("check", "first", "second"), ran)

        host.executeRecoverableTask(host, Unit, endless)
        controller.destroy()
        assertTrue(disposed)
    }
}
