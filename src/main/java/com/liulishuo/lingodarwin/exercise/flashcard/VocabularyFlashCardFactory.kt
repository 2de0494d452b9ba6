/*
 * Builds the vocabulary flash card exercise screen as a fragment: it takes its data and config as
 * arguments, inflates the flash card layout and wires the views into agents. setupViews creates
 * one action for the card, one for the yes/no match options, and an audio player for the first
 * phonetic file. These are shared among the show, read-question, answer-area, feedback and rocket
 * agents. An anonymous AgentHolder passes those agents to one FlashCardAnswerAgent, which is the
 * only agent this method adds.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.flashcard.action.FlashCardAction
import com.liulishuo.lingodarwin.exercise.flashcard.action.MatchOptionAction
import com.liulishuo.lingodarwin.exercise.flashcard.widget.FlashCardView

class VocabularyFlashCardFactory : BaseCCFragment<VocabularyFlashCardData>() {
  companion object {
    /**
     * Uses the no-argument constructor and passes the data and config to putArguments.
     */
    fun create(
        data: VocabularyFlashCardData,
        activityConfig: ActivityConfig
    ): BaseCCFragment<*> {
      val fragment = VocabularyFlashCardFactory()
      fragment.putArguments(data, activityConfig)
      return fragment
    }
  }

  override fun getLayoutId2(): Int {
    return R.layout.fragment_flash_card
  }

  /**
   * Calls the base implementation first, then logs data and activityConfig at debug level.
   */
  override fun initArguments(bundle: Bundle?) {
    super.initArguments(bundle)
    ExerciseLogger.debug("VocabularyFlashCardFragment", "data: %s", this.data)
    ExerciseLogger.debug("VocabularyFlashCardFragment", "config: %s", this.activityConfig)
  }

  override fun setupViews() {
    val tvGuide = rootView.findViewById<TextView>(R.id.guide_tv)
    val layoutCard = rootView.findViewById<FlashCardView>(R.id.card_layout)
    layoutCard.setData(this.data)
    // This one FlashCardAction goes to both the show and feedback agents, so both drive the same
    // card view and next button.
    val flashCardAction = FlashCardAction(layoutCard, rootView.findViewById(R.id.next), tvGuide)
    val matchOptionAction = MatchOptionAction(
        rootView.findViewById(R.id.match_option_view), requireContext()
    )
    // The audio source is data.phonetic.first(), so data needs at least one phonetic entry because
    // first() throws NoSuchElementException on an empty list.
    val audioPlayerEntity = AudioPlayerEntity(
        requireActivity(),
        lifecycle,
        Uri.parse(data.phonetic.first().file),
        layoutCard,
        ExerciseAudioPlayer(requireContext()),
        activityConfig.canRedoReadQuestion
    )

    // matchOptionAction is shared by the show, answer-area and feedback agents, and agentChain
    // goes to the show and feedback agents.
    val showAgent = FlashCardShowAgent(flashCardAction, matchOptionAction, agentChain)
    val readQuestionAgent = ReadQuestionAgent(audioPlayerEntity, activityConfig)
    val answerAreaAgent = FlashCardAnswerAreaAgent(matchOptionAction, exerciseContext.soundEffectManager)
    val answerAgent =
        FlashCardFeedbackAgent(flashCardAction, matchOptionAction, activityConfig, exerciseContext.soundEffectManager, agentChain)
    val navigationAgent = FlashCardRocketAgent(this.requireActivity())
    // Each create method returns an instance built above, so repeated calls return the same agent
    // rather than a new one.
    val holder = object : AgentHolder {
      override fun createShowAgent() = showAgent
      override fun createReadQuestionAgent() = readQuestionAgent
      override fun createAnswerAgent() = answerAreaAgent
      override fun createFeedbackAgent() = answerAgent
      override fun createRocketAgent() = navigationAgent
    }
    addAgent(FlashCardAnswerAgent(holder, activityConfig))
  }
}
