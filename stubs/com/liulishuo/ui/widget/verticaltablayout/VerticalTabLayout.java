// Stand-in for VerticalTabLayout (vertical tab bar) as the maker's UI library carries it (no file
// in the tree): a scrolling column of TabViews from a TabAdapter; selecting a tab tells the
// listeners and, once set up with fragments, shows that tab's fragment in the container.
package com.liulishuo.ui.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.ui.widget.verticaltablayout.adapter.TabAdapter;
import com.liulishuo.ui.widget.verticaltablayout.widget.TabView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabView selectedTab;
    private FragmentManager fragmentManager;
    private int containerId;
    private List<? extends Fragment> fragments;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selectedTab = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            final TabView tab = new TabView(getContext()).setTitle(adapter.getTitle(i));
            tab.setOnClickListener(v -> setTabSelected(tabStrip.indexOfChild(v)));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setupWithFragment(FragmentManager manager, int containerResid, List<? extends Fragment> fragments) {
        this.fragmentManager = manager;
        this.containerId = containerResid;
        this.fragments = fragments;
        if (selectedTab != null) showFragment(tabStrip.indexOfChild(selectedTab));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) return;
        if (tab == selectedTab) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab, position);
            return;
        }
        if (selectedTab != null) selectedTab.setChecked(false);
        tab.setChecked(true);
        selectedTab = tab;
        showFragment(position);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab, position);
    }

    private void showFragment(int position) {
        if (fragmentManager == null || fragments == null || position < 0 || position >= fragments.size()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragments.get(position);
        for (Fragment f : fragments) {
            if (f != target && f.isAdded()) transaction.hide(f);
        }
        if (target.isAdded()) transaction.show(target);
        else transaction.add(containerId, target);
        transaction.commitAllowingStateLoss();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
