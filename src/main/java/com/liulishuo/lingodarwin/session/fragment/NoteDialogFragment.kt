/*
 * Shows a bottom-sheet dialog of notes for one activity, split into tabbed pages. The factory
 * flattens activity notes into image and text items and turns text rejoinder items into note
 * items, all stored in the arguments bundle, and onCreate reads them back into fields. Once the
 * view exists, the selected questions are fetched, and their result decides which tabs buildPages
 * and addFragments create. The checkedSelectedQa flag links the note pages' jump callbacks to the
 * page listener so that only swipes are logged as switches. A lazily created audio player plays
 * the origin sentence and drives the circle view's animation.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNoteType
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.base.data.proto.NoteItem
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItemType
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.api.InquireApi
import com.liulishuo.lingodarwin.session.model.remote.SelectedQuestion
import com.liulishuo.lingodarwin.session.widget.bottomsheet.ViewPagerBottomSheetFragment
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * 数据参数解释:
 * 1. GrammarNote:
 *      arguments?.getParcelableArrayList<Item>("key_grammar_notes")
 * 2. ActivityNotes:
 *      arguments?.getParcelableArrayList<ActivityNoteItem>("key_comp_notes")
 */
class NoteDialogFragment : ViewPagerBottomSheetFragment() {

    /**
     * Image and text items flattened by newInstance; stays null when no activity notes were
     * passed, because the factory then omits the key.
     */
    private var grammarNotes: ArrayList<Item>? = null
    private var compNotes: ArrayList<ActivityNoteItem>? = null
    /**
     * The circle view currently bound to playback; the previous one is reset when another view
     * starts playing, and updatePlaybackState animates or resets whichever is held.
     */
    private var audioPlayer: PrettyCircleAudioPlayer? = null
    /**
     * Set to true just before a note page jumps to the selected-QA tab, so the page listener can
     * tell that jump from a user swipe; the listener clears it again.
     */
    private var checkedSelectedQa = false
    private var sentence: String? = null
    private var activityId = ""
    /**
     * Bundle.getInt returns 0 for a missing key, so the default of 1 here and in onCreate only
     * applies when arguments itself is null.
     */
    private var courseType = 1
    private var episodeType = EpisodeType.Enum.UNKNOWN.value
    /**
     * requireArguments throws if the fragment has no arguments; being lazy, the read happens on
     * first use in addFragments or a callback.
     */
    private val explanationTypeDelegate: Lazy<Int> = lazy { requireArguments().getInt(EXTRA_EXPLANATION_TYPE) }
    private val sessionIdDelegate: Lazy<String?> = lazy { requireArguments().getString(EXTRA_SESSION_ID) }
    private var player: LingoAudioPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each field falls back to its default only when arguments is null; keys absent from a
        // non-null bundle yield null or 0.
        grammarNotes = arguments?.getParcelableArrayList(KEY_GRAMMAR_NOTES)
        compNotes = arguments?.getParcelableArrayList(KEY_COMP_NOTES)
        activityId = arguments?.getString(EXTRA_ACTIVITY_ID) ?: ""
        courseType = arguments?.getInt(EXTRA_COURSE_TYPE) ?: 1
        episodeType = arguments?.getInt(KEY_EPISODE_TYPE) ?: EpisodeType.Enum.UNKNOWN.value
        sentence = arguments?.getString(KEY_SENTENCE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(SessionResources.LayoutRes.fragment_dialog_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started here rather than in onCreate because both the loading and result callbacks call
        // requireView.
        loadQuestions(activityId, courseType)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applies the dialog's enter and exit animation style once the window exists.
        dialog?.window?.apply {
            attributes?.windowAnimations = SessionResources.StyleRes.DialogAnim
        }
    }

    /**
     * Supplies the pager that the bottom-sheet base class works with; it throws if called before
     * the view exists.
     */
    override fun getViewPager(): ViewPager {
        return requireView().findViewById(SessionResources.ResourceIds.view_pager)
    }

    private fun loadQuestions(activityId: String, courseType: Int) {
        // The request is retried three times (four attempts in all), and then any error becomes an
        // empty list, so the subscriber always runs and pages are always built. Work runs on the
        // IO scheduler and results arrive on main. Because doOnSubscribe comes after subscribeOn,
        // it runs on the subscribing main thread, where touching views is allowed.
        DWApi.getService(InquireApi::class.java)
            .getSelectedQuestions(activityId, courseType)
            .retry(3)
            .onErrorReturn(EmptyOnErrorMapper)
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnSubscribe(
                Consumer {
                    // Centers the loading indicator in the upper half: topMargin = (screenHeight /
                    // 2 − 113dp) / 2. For a 2000px screen where 113dp is 339px, that is (1000 −
                    // 339) / 2 = 330.5, truncated to 330.
                    val lp = (requireView().findViewById(SessionResources.ResourceIds.loadingLayout) as LoadingLayout).layoutParams
                            as ConstraintLayout.LayoutParams
                    val count = DensityUtil.getScreenHeight(requireContext()) / 2.0f
                    lp.topMargin = ((count.toInt() - DensityUtil.dip2px(requireContext(), 113f)) / 2f).toInt()
                    (requireView().findViewById(SessionResources.ResourceIds.loadingLayout) as LoadingLayout).layoutParams = lp
                    (requireView().findViewById(SessionResources.ResourceIds.loadingLayout) as LoadingLayout)
                        .showLoading()
                }
            )
            .subscribe(Consumer {
                (requireView().findViewById(SessionResources.ResourceIds.loadingLayout) as LoadingLayout).showContent()
                // The subscription is added to the fragment's composite disposable through
                // addToCompositeDisposable.
                buildPages(it as ArrayList<SelectedQuestion>)
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Builds the tabs from the fetched questions; if the view is already gone, nothing is done.
     */
    private fun buildPages(questions: ArrayList<SelectedQuestion>) {
        val root: View? = view
        if (null != root) {
            val tabLayout = root.findViewById<TabLayout>(SessionResources.ResourceIds.tab_layout)
            val viewPager = root.findViewById<ViewPager>(SessionResources.ResourceIds.view_pager)
            val titleList = ArrayList<String>()
            val fragmentList = ArrayList<BaseFragment>()

            addFragments(titleList, fragmentList, questions)

            // The origin-sentence group is made visible only when an origin audio URL was
            // supplied; the click listener further down is attached either way.
            val originAudioUrl = arguments?.getString(KEY_ORIGIN_AUDIO_URL)

            if (originAudioUrl != null) {
                root.findViewById<View>(SessionResources.ResourceIds.origin_sentence_group).visibility = View.VISIBLE
            }

            // A limit equal to the page count keeps every page alive while the user switches tabs.
            viewPager.offscreenPageLimit = titleList.size
            viewPager.adapter = QuestionPagerAdapter(fragmentList, titleList, childFragmentManager, this, questions)
            viewPager.addOnPageChangeListener(SelectedQaPageListener(fragmentList, this, questions))

            tabLayout.setupWithViewPager(viewPager)

            // The null-safe let leaves the audio button without a click listener if the layout
            // lacks word_audio.
            root.findViewById<PrettyCircleAudioPlayer>(SessionResources.ResourceIds.word_audio)?.let {
                it.setOnClickListener(AudioPlayClickListener(it, this, questions))
            }
        }
    }

    /**
     * Chooses the pages: SHOW episodes get a grammar page, other episodes get a note page only
     * when compNotes is non-empty, and then a selected-QA page may be appended. For example, a
     * non-SHOW episode with no comp notes and no questions gets a single selected-QA tab with an
     * empty list, while a SHOW episode with isRejoinder1 gets only its grammar tab.
     */
    private fun addFragments(
        titleList: ArrayList<String>,
        fragmentList: ArrayList<BaseFragment>,
        questions: ArrayList<SelectedQuestion>
    ) {
        // Only changes the first tab's title (tip versus grammar) and gates the selected-QA tab;
        // it also feeds two NoteFragment flags.
        val isRejoinder1 = arguments?.getBoolean(EXTRA_IS_REJOINDER1) ?: false
        // With no context, no pages are added and the pager gets an empty adapter.
        context?.let { context ->
            // 是讲解集的
            if (episodeType == EpisodeType.Enum.SHOW.value) {
                if (isRejoinder1) {
                    titleList.add(context.getString(SessionResources.StringRes.session_tip))
                } else {
                    titleList.add(context.getString(SessionResources.StringRes.session_note_grammar))
                }
                fragmentList.add(
                    ShowNoteGrammarFragment.newInstance(
                        activityId,
                        grammarNotes ?: emptyList(),
                        questions.isNotEmpty(),
                        arguments?.getParcelable(KEY_TRANSLATION_PARAMETER),
                        activity !is SessionActivity,
                        explanationType
                    ).apply {
                        // The flag is set before switching so the page listener does not log this
                        // jump as a swipe. lastIndex is read when the callback fires, so it is the
                        // selected-QA page when one was added, or otherwise this page itself.
                        setOnConsumeDone {
                            checkedSelectedQa = true
                            setCurrentPage(fragmentList.lastIndex)
                            (requireContext() as? UmsActionHost)?.doUmsAction(
                                "click_check_selected_qa", "activity_id" to activityId,
                                "darwin_session_id" to sessionId
                            )
                        }
                    }
                )
            } else if (!compNotes.isNullOrEmpty()) {
                if (isRejoinder1) {
                    titleList.add(context.getString(SessionResources.StringRes.session_tip))
                } else {
                    titleList.add(context.getString(SessionResources.StringRes.session_note_grammar))
                }
                fragmentList.add(
                    NoteFragment.newInstance(
                        questions.isNotEmpty(), activityId, explanationType, compNotes ?: arrayListOf(), !isRejoinder1, !isRejoinder1
                    ).apply {
                        // Same contract as the grammar page callback: set the flag, log the click,
                        // then jump to the last page.
                        askCallback = {
                            checkedSelectedQa = true
                            (requireContext() as? UmsActionHost)?.doUmsAction(
                                "click_check_selected_qa",
                                "activity_id" to activityId,
                                "darwin_session_id" to sessionId
                            )
                            setCurrentPage(fragmentList.lastIndex)
                        }
                    }
                )
            }

            // The selected-QA tab is added when no other page was built outside a SHOW episode, or
            // when questions exist and this is not the first rejoinder.
            if ((fragmentList.isEmpty() && episodeType != EpisodeType.Enum.SHOW.value)
                || (questions.isNotEmpty() && !isRejoinder1)
            ) {
                titleList.add(context.getString(SessionResources.StringRes.session_note_selected_qa))
                fragmentList.add(
                    SelectedQaFragment.newInstance(questions, activityId, sessionId)
                )
            }
        }
    }

    /**
     * Scrolls smoothly, which fires onPageSelected on the page listener.
     */
    private fun setCurrentPage(index: Int) {
        (requireView().findViewById(SessionResources.ResourceIds.view_pager) as ViewPager)
            .setCurrentItem(index, true)
    }

    /**
     * Returns the prebuilt fragment instances in list order, so titles and pages share indexes. It
     * is backed by the child fragment manager.
     */
    private class QuestionPagerAdapter(
        private val fragmentList: ArrayList<BaseFragment>,
        private val titleList: ArrayList<String>,
        fm: FragmentManager,
        private val owner: NoteDialogFragment,
        private val questions: ArrayList<SelectedQuestion>
    ) : FragmentStatePagerAdapter(fm) {
        /**
         * Hands back the instance stored in the list rather than creating a new fragment.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

    private class SelectedQaPageListener(
        private val fragmentList: ArrayList<BaseFragment>,
        private val owner: NoteDialogFragment,
        private val questions: ArrayList<SelectedQuestion>
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Acts only when the last page is the selected-QA page. The switch event is logged only
         * when the flag is false, meaning the user swiped there. The flag is then cleared, so a
         * later swipe back to that page is logged again.
         */
        override fun onPageSelected(position: Int) {
            if (position == (fragmentList.lastIndex) && fragmentList[position] is SelectedQaFragment) {
                if (!owner.checkedSelectedQa) {
                    (owner.requireContext() as? UmsActionHost)?.doUmsAction(
                        "switch_selected_qa",
                        "activity_id" to owner.activityId
                    )
                }
                owner.checkedSelectedQa = false
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private class AudioPlayClickListener(
        private val audioView: PrettyCircleAudioPlayer,
        private val owner: NoteDialogFragment,
        private val questions: ArrayList<SelectedQuestion>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The URL is read from the arguments at click time; it falls back to an empty string
            // when absent.
            val audioUrl = owner.arguments?.getString(KEY_ORIGIN_AUDIO_URL) ?: ""
            owner.playAudio(audioView, audioUrl)
        }
    }

    /**
     * Resets the previously bound view, binds the new one, then stops any current playback before
     * playing the parsed URL.
     */
    private fun playAudio(audioPlayer: PrettyCircleAudioPlayer, url: String) {
        this.audioPlayer?.reset()
        this.audioPlayer = audioPlayer
        ensurePlayer()
        player?.stop()
        player?.play(Uri.parse(url))
    }

    /**
     * Creates the player only once per fragment and ties it to the fragment's lifecycle; later
     * calls reuse it.
     */
    private fun ensurePlayer() {
        if (player == null) {
            player = LingoAudioPlayer(context).apply {
                bindLifecycle(lifecycle)
                setPlaybackReporter(PlaybackReporter("ShowNoteDialog"))
                setAudioType(1)
                addListener(object : PlaybackEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        updatePlaybackState(playbackState)
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        // Only source errors produce the network-error toast; every error is
                        // logged.
                        if (error?.type == ExoPlaybackException.TYPE_SOURCE) {
                            ToastUtil.show(context, SessionResources.StringRes.tip_word_audio_network_error)
                        }
                        ExerciseLogger.d("NoteDialogFragment", "onPlayerError $error")
                    }
                })
            }
        }
    }

    /**
     * READY starts the view's animation; every other state resets it, so buffering, end of
     * playback and idle all stop the animation.
     */
    private fun updatePlaybackState(playbackState: Int) {
        audioPlayer?.let { view ->
            ExerciseLogger.info("NoteDialogFragment", "update status, playbackState: $playbackState view: $view")
            if (playbackState == Player.STATE_READY) {
                view.startAnimation()
            } else {
                view.reset()
            }
        }
    }

    /**
     * Backed by the lazy delegates above, so the argument is read at most once.
     */
    private val explanationType by explanationTypeDelegate
    private val sessionId by sessionIdDelegate

    /**
     * Maps any failure, after retries, to an empty list; the dialog then shows no questions
     * instead of an error.
     */
    private object EmptyOnErrorMapper : Function<Throwable, ArrayList<SelectedQuestion>> {
        override fun apply(it: Throwable): ArrayList<SelectedQuestion> {
            return arrayListOf()
        }
    }

    /**
     * Keys under which newInstance stores what onCreate, the lazy delegates and addFragments read
     * back.
     */
    companion object Factory {
        private const val KEY_ORIGIN_AUDIO_URL = "key_origin_audio_url"
        private const val KEY_SENTENCE = "key_sentence"
        private const val KEY_GRAMMAR_NOTES = "key_grammar_notes"
        private const val KEY_COMP_NOTES = "key_comp_notes"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val EXTRA_COURSE_TYPE = "extra_course_type"
        private const val KEY_EPISODE_TYPE = "key_episode_type"
        private const val EXTRA_EXPLANATION_TYPE = "extra_explanation_type"
        private const val EXTRA_SESSION_ID = "extra_session_id"
        private const val KEY_TRANSLATION_PARAMETER = "key_translation_parameter"
        private const val EXTRA_IS_REJOINDER1 = "extra_is_rejoinder1"

        /**
         * Packs every input into the arguments bundle, so the dialog can be rebuilt from its
         * arguments alone.
         */
        fun newInstance(
            episodeType: Int,
            activityId: String,
            sessionId: String,
            courseType: Int,
            explanationType: Int,
            originAudioUrl: String?,
            sentence: String?,
            activityNotes: List<ActivityNote>?,
            parameter: ShowNoteGrammarFragment.TranslationQueryParameter? = null,
            rejoinderItems: List<RejoinderItem>? = null,
            isRejoinder1: Boolean = false
        ): NoteDialogFragment {
            // Concatenates every note's items in order, keeps IMAGE and TEXT types and drops the
            // rest. For example, notes holding [TEXT, IMAGE] and [TEXT] give three items in that
            // order.
            val grammarNotes: ArrayList<Item>? = activityNotes?.let { notes ->
                arrayListOf<NoteItem>().apply {
                    notes.forEach { note -> addAll(note.note_item) }
                }.mapNotNull { noteItem ->
                    when (noteItem.type) {
                        ActivityNoteType.Enum.IMAGE -> Item.Image(noteItem.content)
                        ActivityNoteType.Enum.TEXT -> Item.Text(noteItem.content)
                        else -> null
                    }
                }.let {
                    ArrayList(it)
                }
            }
            // Always a non-null list holding only TEXT rejoinder items; it is empty when
            // rejoinderItems is null or has no text items.
            val compNotes = arrayListOf<ActivityNoteItem>().apply {
                rejoinderItems?.filter { it.type == RejoinderItemType.Enum.TEXT }?.forEach {
                    add(it.toActivityNoteItem())
                }
            }
            val args = Bundle().apply {
                putString(KEY_ORIGIN_AUDIO_URL, originAudioUrl)
                putString(KEY_SENTENCE, sentence)
                putString(EXTRA_ACTIVITY_ID, activityId)
                putInt(EXTRA_COURSE_TYPE, courseType)
                putInt(KEY_EPISODE_TYPE, episodeType)
                putInt(EXTRA_EXPLANATION_TYPE, explanationType)
                putString(EXTRA_SESSION_ID, sessionId)
                putParcelableArrayList(KEY_COMP_NOTES, compNotes)
                // Stored only when activityNotes was non-null, so grammarNotes in onCreate is null
                // otherwise and an empty list when the notes had no usable items.
                grammarNotes?.let { putParcelableArrayList(KEY_GRAMMAR_NOTES, ArrayList(it)) }
                putParcelable(KEY_TRANSLATION_PARAMETER, parameter)
                putBoolean(EXTRA_IS_REJOINDER1, isRejoinder1)
            }
            return NoteDialogFragment().apply {
                arguments = args
            }
        }
    }
}
