/*
 * Listener that chat code calls with typed message models. Match messages, recorded messages and
 * scenario items each have their own method. State changes arrive as a bare int whose values this
 * interface does not define.
 */
package com.liulishuo.lingodarwin.conversation.chat;

import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel;
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel;
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel;

public interface ChatCallback {
    void onMatchMessage(MatchMsgModel matchMsgModel);

    void onRecordMessage(RecordMsgModel recordMsgModel);

    void onScenarioItem(ScenarioItemModel scenarioItemModel);

    void onStateChanged(int state);
}
