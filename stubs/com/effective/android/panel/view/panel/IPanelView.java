// Stand-in for PanelSwitchHelper (com.effective.android.panel), not served: a panel (emoji, more…) shown in the keyboard's place.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    /** The id of the view that, clicked, shows this panel. */
    int getBindingTriggerViewId();
}
