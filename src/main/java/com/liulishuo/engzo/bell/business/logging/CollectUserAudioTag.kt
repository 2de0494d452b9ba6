/*
 * A BaseLogger whose tag is "CollectUserAudio"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object CollectUserAudioTag : BaseLogger() {
    override val tag = "CollectUserAudio"
}
