/*
 * Sets up the word-fragment exercise screen as a BaseCCFragment over WordFragmentsData. The create
 * method stores the data and config as arguments. After the view exists, setupViews looks up the
 * picture group, result word, options layout and audio player, then wraps them in entities. Those
 * entities are shared among the chain agents, which an anonymous AgentHolder supplies to one
 * WordFragmentAgent. Because the audio entity and the fragment entity are shared, the show,
 * question, answer, feedback, rollback and teacher-response steps all act on the same player and
 * fragment views.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RocketChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TeacherResponseChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.wordfragments.entity.WordFragmentEntity
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentOptionsLayout
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentResultWordView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class WordFragmentsFactory : BaseCCFragment<WordFragmentsData>() {
  override fun getLayoutId2(): Int = ExerciseResources.LayoutRes2.fragment_word_fragments

  /**
   * Logs the data and config after the superclass has read them from the bundle.
   */
  override fun initArguments(bundle: Bundle?) {
    super.initArguments(bundle)
    ExerciseLogger.debug("WordFragment", "data: %s", data)
    ExerciseLogger.debug("WordFragment", "config: %s", activityConfig)
  }

  /**
   * Uses requireView, so it must run only after the layout has been inflated. Otherwise it throws.
   */
  override fun setupViews() {
    val word_fragment_result_image = requireView().findViewById<PictureGroupLayout>(ExerciseResources.IdRes2.word_fragment_image_group)
    val word_fragment_result_word = requireView().findViewById<WordFragmentResultWordView>(ExerciseResources.IdRes2.word_fragment_result_word)
    val word_fragment_options_layout = requireView().findViewById<WordFragmentOptionsLayout>(ExerciseResources.IdRes2.word_fragments_options_layout)
    val audio_player = requireView().findViewById<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.audio_player)
    // The question audio uses the player widget. The config decides whether the question can be
    // replayed.
    val audioEntity = AudioPlayerEntity(requireContext(), lifecycle, data.audio, AudioPlayerWrapper(audio_player),
        activityConfig.canRedoReadQuestion)
    // One fragment entity backs the answer, feedback, rollback and teacher-response agents, so
    // state that one agent changes is seen by the others.
    val wordFragmentEntity = WordFragmentEntity(word_fragment_result_word, data.fragments, word_fragment_options_layout,
        audioEntity)
    val pictureEntity = PictureEntity(listOf(data.picture), word_fragment_result_image)
    val animatedView: AnimatedView = AnimatedView(requireView().findViewById(ExerciseResources.IdRes2.next))
    // Built only when a translation audio URL exists. Otherwise it is null and passed through as
    // null to the teacher-response agent.
    val audioSyllabusEntity = data.trAudioUrl?.let { AudioPlayerEntity(requireContext(), lifecycle, it) }
    // Each holder method builds a new agent from the shared entities when it is called. The show,
    // feedback and rollback agents also receive the agent chain.
    addAgent(
        WordFragmentAgent(data, object : AgentHolder {
      override fun createShowAgent(): ShowChainAgent = createPictureAgent()
      override fun createReadQuestionAgent(): ReadQuestionAgent = createAudioAgent()
      override fun createAnswerAgent(): ChainAgent = createWordAnswerAgent()
      override fun createFeedbackAgent(): FeedbackChainAgent<*> = createInputAgent()
      override fun createTeacherResponseAgent(): TeacherResponseChainAgent = createResultAgent()
      override fun createRocketAgent(): RocketChainAgent = createNavigationAgent()
      override fun createRollbackAgent(): RollbackChainAgent = createKeyAgent()
      private fun createPictureAgent() = WordFragmentShowAgent(pictureEntity, audioEntity, agentChain)

      private fun createAudioAgent() = ReadQuestionAgent(audioEntity, activityConfig)

      private fun createWordAnswerAgent() = WordFragmentAnswerAgent(wordFragmentEntity, exerciseContext.soundEffectManager)

      private fun createInputAgent() = FeedbackAgent<String>(wordFragmentEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

      private  fun createKeyAgent(): RollbackAgent = RollbackAgent(wordFragmentEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

      // Receives the expected answer and both fragment views, along with the player, the next
      // button and the optional translation audio.
      private fun createResultAgent() = TeacherResponseAgent(activityId, data.trAudioUrl, audio_player,
          wordFragmentEntity, animatedView, audioSyllabusEntity, data.answer, word_fragment_options_layout, word_fragment_result_word)

      // Uses the host activity, so it needs the fragment to be attached.
      private fun createNavigationAgent() = WordFragmentRocketAgent(data, requireActivity())
    },
        activityConfig)
    )
  }

  companion object {

    /**
     * Stores the data and config as fragment arguments, where initArguments later reads them.
     */
    fun create(data: WordFragmentsData, activityConfig: ActivityConfig): BaseCCFragment<*> {
      val fragment = WordFragmentsFactory()
      fragment.putArguments(data, activityConfig)
      return fragment
    }
  }
}
