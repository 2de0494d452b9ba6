/*
 * Callback that receives one ForeignTeacherItem to bind.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher;

public interface ForeignTeacherItemBinder {
    void bind(ForeignTeacherItem foreignTeacherItem);
}
