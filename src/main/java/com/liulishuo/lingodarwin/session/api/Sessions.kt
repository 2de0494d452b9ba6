/*
 * Pairs a list of session items with a suggestion tip that may be null.
 */
package com.liulishuo.lingodarwin.session.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Sessions(
    val sessions: List<SessionItem>,
    val tip: SuggestionTip?
) : DWRetrofitable
