/*
 * Wraps the Gson-parsed "profiles" array of conversation peers in a Serializable object.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConversationUserProfileModel(@SerializedName("profiles") val profiles: List<ConversationPeerModel>) : Serializable
