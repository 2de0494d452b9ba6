/*
 * Groups everything the user-answer step of phoneme practice needs into one immutable value: the
 * fragment, Android context and lifecycle, recorder, player, process tree and current practice
 * state. It also carries UI callbacks for the camera, halo and skip button.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.liulishuo.engzo.bell.business.fragment.PhonemePracticeFragment
import com.liulishuo.engzo.bell.business.model.MouthDetectVersionModel
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer

/**
 * As a data class, equality and copy() cover every field, and lambda fields compare by reference.
 * ums may be null, so callers must check it. versionModelProvider is a function, so each call can
 * return a fresh MouthDetectVersionModel rather than one fixed when the slice is built.
 */
data class PhonemePracticeUserAnswerSlice(
    val view: PhonemePracticeFragment,
    val context: Context,
    val lifeCycle: Lifecycle,
    val recorder: BellRecorder,
    val player: CouchPlayer,
    val processTree: ProcessTree,
    val practiceState: PhonemePracticeFragment.PracticeState,
    val initCameraView: () -> Unit,
    val moveHaloToBottom: () -> Unit,
    val recoverHalo: () -> Unit,
    val showSkipButton: (isPrompt: Boolean) -> Unit,
    val hideSkipButton: () -> Unit,
    val ums: UmsActionHost?,
    val versionModelProvider: () -> MouthDetectVersionModel
)
