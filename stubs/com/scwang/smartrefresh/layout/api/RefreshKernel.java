// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: what the layout lends its header and footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Slides the content to {@code offset} (down positive). */
    RefreshKernel animSpinner(int offset);
}
