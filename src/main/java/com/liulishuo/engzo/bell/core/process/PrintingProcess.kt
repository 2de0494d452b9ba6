/*
 * Prints its id on start and finish, and posts its finish event as soon as it starts.
 */
package com.liulishuo.engzo.bell.core.process

class PrintingProcess(override val id: String) : BaseProcess() {
    override fun onStart() {
        println("$id [onStart]")
        postFinishEvent()
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onFinish() {
        println("$id [onFinish]")
    }
}
