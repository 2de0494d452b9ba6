/*
 * Shows a word's detail screen by stacking a WordDetailFragment into the container for each
 * launch. Launcher.start packs the word, word list, index and session flag into the intent.
 * onCreate and onNewIntent parse that intent and push a new fragment onto the back stack, so a
 * launch that reaches an existing instance adds another page rather than another activity. Back
 * pops one page and finishes once none remain, and wasFromSession keeps the session flag of the
 * launch before the latest one.
 */
package com.liulishuo.lingodarwin.word.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingodarwin.word.fragment.WordDetailFragment

public class WordDetailActivity : LightStatusBarActivity() {
    private var word: String = ""
    var isFromSession = false
        private set
    public var wasFromSession: Boolean = false
        private set

    private var wordLists: MutableList<String> = mutableListOf()
    /**
     * -1 is the fallback when the intent carries no index.
     */
    private var wordIndex: Int = -1
    private var baseActivity: BaseActivity? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_word_detail)
        baseActivity = this
        parseIntent(getIntent())
        // On recreation the fragment manager restores the existing fragments and back stack, so
        // adding again here would duplicate the top page.
        if (savedInstanceState == null) {
            loadFragment()
        }
    }

    private fun parseIntent(intent: Intent) {
        word = intent.getStringExtra("word") ?: ""
        wordLists = intent.getStringArrayListExtra("wordLists") ?: mutableListOf()
        wordIndex = intent.getIntExtra("wordIndex", -1)
        isFromSession = intent.getBooleanExtra("is_from_session", false)
    }


    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            // Copied before parseIntent overwrites isFromSession, so it holds the flag of the
            // previous launch.
            wasFromSession = isFromSession
            parseIntent(intent)
            loadFragment()
        }
    }

    private fun loadFragment() {
        val transaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()
        // Uses add rather than replace, so earlier words stay underneath, and each page gets its
        // own back stack entry that back can step through.
        transaction.add(R.id.fragment_container, WordDetailFragment.newInstance(word, wordLists, wordIndex))
                .addToBackStack(null)
        // Allowing state loss lets onNewIntent commit even if the activity has already saved its
        // state.
        transaction.commitAllowingStateLoss()
    }

    public override fun onBackPressed() {
        // The immediate pop updates the count checked next; with one entry left, the pop leaves 0
        // and the activity finishes.
        getSupportFragmentManager().popBackStackImmediate()
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish()
        }
    }


    override fun unifiedTransition(): Boolean = false

    public companion object Launcher {
        private val TAG = "WordDetailActivity"

        public fun start(
            context: BaseActivity,
            word: String,
            wordIndex: Int,
            wordLists: List<String>?,
            isFromSession: Boolean,
            withFlags: Boolean
        ) {
            val intent = Intent(context, WordDetailActivity::class.java)
            intent.putExtra("word", word)
            // A null list stays null here, and parseIntent then falls back to an empty list.
            intent.putStringArrayListExtra("wordLists", wordLists?.let { ArrayList(it) })
            intent.putExtra("wordIndex", wordIndex)
            intent.putExtra("is_from_session", isFromSession)
            // With these flags an instance already in the task receives onNewIntent, and another
            // page is added, instead of a second activity starting.
            if (withFlags) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
        }
    }
}
