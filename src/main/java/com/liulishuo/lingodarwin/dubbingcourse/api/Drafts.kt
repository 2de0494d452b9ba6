package com.liulishuo.lingodarwin.dubbingcourse.api

import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.model.partitioned

/**
 * A pure draft is one whose lesson is not split into parts: none of its parts carries a part id.
 */
fun isPureDraft(draft: UserDubbingDraft): Boolean = !draft.partitioned()
