/*
 * Looks up the views of one practice card once, when the holder is made, so binding code reads
 * them as fields; adapter keeps the owning PracticeAdapter at hand.
 */
package com.liulishuo.overlord.course.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.overlord.course.practice.PracticeScorerInput
import com.liulishuo.overlord.course.R

/** One sentence card of the practice list: its text, the expandable part and the user's audio. */
class PracticeViewHolder(val adapter: PracticeAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val enTextView: TextView = itemView.findViewById(R.id.en_text)
    val expandView: View = itemView.findViewById(R.id.expand_view)
    val userAudioPlayer: ScoreAudioPlayerButton = itemView.findViewById(R.id.user_audio_player)
    /**
     * Typed to take PracticeScorerInput and give ScorerProcessResult.
     */
    val recordButton: RecordControlView<PracticeScorerInput, ScorerProcessResult> = itemView.findViewById(R.id.record_button)
    val pronounceTipsView: TextView = itemView.findViewById(R.id.pronounce_tips)
    /**
     * Nullable because findViewById returns null when the card's layout has no record_tip view;
     * callers must check it.
     */
    val recordTipView: View? = itemView.findViewById(R.id.record_tip)
}
