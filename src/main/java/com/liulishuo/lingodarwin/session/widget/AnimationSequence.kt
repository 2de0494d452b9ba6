/*
 * Plays a list of AnimationStep objects one after another, chaining each step's end callback into
 * the next, then invokes the optional finish callback.
 */
package com.liulishuo.lingodarwin.session.widget

class AnimationSequence(private val animationList: List<AnimationStep>, private val onFinished: (() -> Unit)?) {

    fun start() {
        // An empty list never calls onFinished.
        if (animationList.isNotEmpty()) {
            playFrom(animationList.iterator())
        }
    }

    // each animation starts when the previous one has ended
    private fun playFrom(iterator: Iterator<AnimationStep>) {
        if (iterator.hasNext()) {
            iterator.next().startAnimation {
                playFrom(iterator)
            }
        } else {
            onFinished?.invoke()
        }
    }
}
