/*
 * Holds a multiple-choice activity's text, stem texts, instruction and choices keyed by integer;
 * getInstruction reads instruction.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class MultiChoiceText(
        val text: String,
        val choice: Map<Int, Choice>,
        val trText: String,
        val stemTexts: List<String>,
        val instruction: String
) : DWRetrofitable
