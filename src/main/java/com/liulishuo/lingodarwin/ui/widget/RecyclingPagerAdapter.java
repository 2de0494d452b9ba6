package com.liulishuo.lingodarwin.ui.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are views, built by {@link #getView}: a page that leaves the pager is
 * kept, by its view type, and handed back to getView as the view to reuse for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> scrap = new SparseArray<>();

    /**
     * The view of the page at position: view is a page of the same type that left the pager, to be
     * filled anew, or null.
     */
    public abstract View getView(int position, View view, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<View> views = scrap.get(type);
        View recycled = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View view = getView(position, recycled, container);
        view.setTag(R_TYPE_KEY, type);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(R_TYPE_KEY);
        int key = type instanceof Integer ? (Integer) type : 0;
        List<View> views = scrap.get(key);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(key, views);
        }
        views.add(view);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** The tag key under which a page keeps its view type (an id of the framework's). */
    private static final int R_TYPE_KEY = android.R.id.custom;
}
