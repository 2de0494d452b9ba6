/*
 * Shows conversation history under a common header: launch opens it from any context, then
 * onCreate inflates the layout and initView wires the header's button to finish, sets the title
 * and a white status bar, and adds a ConversationHistoryFragment to the content container.
 */
package com.liulishuo.lingodarwin.conversation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.fragment.ConversationHistoryFragment
import com.liulishuo.lingodarwin.ui.util.ScreenHelper.setStatusBarColor
import com.liulishuo.ui.widget.CommonHeadView

class ConversationHistoryActivity : LightStatusBarActivity() {

    companion object {

        /**
         * Sends an explicit intent with no extras or flags.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ConversationHistoryActivity::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since that method looks up head_view and content
        // in it.
        setContentView(R.layout.activity_convr_history)
        initView()
    }

    private fun initView() {
        val head = findViewById<CommonHeadView>(R.id.head_view)
        head.setOnListener(object : CommonHeadView.OnBtnClickListener {
            override fun onBtnClick(view: View) {
                // Any header button click closes the screen, because the listener never checks
                // which view was clicked.
                finish()
            }
        })
        head.setTitle(R.string.convr_history)

        setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))

        // The fragment is added only when the container holds none yet, so after a configuration
        // change the restored one is kept.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, ConversationHistoryFragment()).commit()
        }
    }

}
