// Stand-in for VerticalTabLayout's TabAdapter as the maker's UI library carries it (no file in
// the tree): how many tabs and each one's title.
package com.liulishuo.ui.widget.verticaltablayout.adapter;

import com.liulishuo.ui.widget.verticaltablayout.widget.ITabView;

public abstract class TabAdapter {
    public abstract int getCount();

    public abstract ITabView.TabTitle getTitle(int position);
}
