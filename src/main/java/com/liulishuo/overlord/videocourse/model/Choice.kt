/*
 * One answer option; highlightAnswers treats checked as the correct answer.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Choice(val text: String, val type: Int, val audioId: String, val checked: Boolean) :
    DWRetrofitable
