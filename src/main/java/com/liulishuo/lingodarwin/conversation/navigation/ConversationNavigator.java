package com.liulishuo.lingodarwin.conversation.navigation;

import android.app.Activity;
import android.content.Context;

/**
 * Two entry points into a conversation, one tagged with a source and one started from an activity.
 */
public interface ConversationNavigator {
    void openConversation(String id, String source, Context context);

    void openConversationFromActivity(String id, Activity activity);

    /** Starts matching a conversation partner; peerId names one the page chose, if any. */
    void startMatch(String peerId, Activity activity);
}
