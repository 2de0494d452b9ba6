package com.liulishuo.lingodarwin.profile.aiforgnteacher;

import kotlin.Metadata;

/**
 * Callback for a tap on a ForeignTeacherItem row.
 */
@Metadata
public interface ForeignTeacherItemBinder {
    void bind(ForeignTeacherItem foreignTeacherItem);
}
