/*
 * Base for conversation fragments that receive match, record, position and scenario updates
 * through four open hooks; each default body does nothing, so subclasses override only the events
 * they handle.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel

abstract class ConversationFragment : BaseFragment() {

    open fun onMatchMsg(matchModel: MatchMsgModel) {

    }

    open fun onRecordMsg(recordMsgModel: RecordMsgModel) {

    }

    open fun onPositionChanged(position: Int) {

    }

    open fun onScenarioItem(scenarioModel: ScenarioItemModel) {

    }
}
