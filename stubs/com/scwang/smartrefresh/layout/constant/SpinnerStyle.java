// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: how a header or footer moves while it is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves in with the content. */
    Translate,
    /** Stretches over the pulled space. */
    Scale,
    /** Stays behind the content, which slides off it. */
    FixedBehind,
    /** Stays in front of the content. */
    FixedFront,
    /** Fills the layout. */
    MatchLayout
}
