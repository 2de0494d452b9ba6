/*
 * Exposes conversation navigation to the plugin system: createApi returns a new
 * ConversationNavigatorImpl, whose entry points each open ConversationMainActivity with an
 * explicit intent carrying the peer ID. openConversation also passes a time stamp and takes any
 * context, while the activity-based paths add a matching marker instead.
 */
package com.liulishuo.lingodarwin.conversation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.navigation.ConversationNavigator
import com.liulishuo.plugin.Plugin

class ConversationPlugin : Plugin {
    override fun createApi(): Any {
        return createNavigation()
    }

    fun createNavigation(): ConversationNavigator {
        return ConversationNavigatorImpl()
    }

    override fun initialize(context: Context) {
    }

    class ConversationNavigatorImpl : ConversationNavigator {
        /**
         * A null peerId or timeStamp is still put as an extra, with a null value.
         */
        override fun openConversation(timeStamp: String?, peerId: String?, context: Context) {
            val intent = Intent().apply {
                putExtra("peerId", peerId)
                putExtra("timeStamp", timeStamp)
                // Together these flags bring an existing ConversationMainActivity forward,
                // clearing activities above it, and hand it the intent instead of creating a
                // second copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                setClass(context, ConversationMainActivity::class.java)
            }
            context.startActivity(intent)
        }

        override fun openConversationFromActivity(peerId: String?, context: Activity) {
            val intent = Intent().apply {
                // The "to" extra set to "toMatch" is the only extra that sets this path apart from
                // openConversation.
                putExtra("to", "toMatch")
                putExtra("peerId", peerId)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                setClass(context, ConversationMainActivity::class.java)
            }
            context.startActivity(intent)
        }

        /** Matching from a web page goes the same way as from an activity: straight to matching. */
        override fun startMatch(peerId: String?, activity: Activity) {
            openConversationFromActivity(peerId, activity)
        }
    }
}
