/*
 * Answer holding the options the learner chose, which McpAgent grades as a set.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import com.liulishuo.lingodarwin.cccore.answer.Answer

data class McpOptionAnswer(
    val options: List<McpOption>
) : Answer.AnswerBase()
