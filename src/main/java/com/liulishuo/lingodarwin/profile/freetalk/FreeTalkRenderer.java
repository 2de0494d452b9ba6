/*
 * Anything that displays a single free talk item binds it through here.
 */
package com.liulishuo.lingodarwin.profile.freetalk;

public interface FreeTalkRenderer {
    void bindData(FreeTalkItem freeTalkItem);
}
