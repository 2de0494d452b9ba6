/*
 * Builds a four-page emoji keyboard: a ViewPager whose pages are EngzoEmojiPanelRecyclerView
 * grids, plus four dot views that mirror the selected page. The private EmojiPagerAdapter inflates
 * each page on demand and gives it its page index and the current action listener. It also keeps
 * soft references to the grids it has made. setEmojiAction on the panel stores the listener in the
 * adapter for pages built later and pushes it into every grid still reachable, so it does not
 * matter whether pages exist yet when it is called.
 */
package com.liulishuo.ui.widget.emoji.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class EngzoEmojiPanel extends FrameLayout {
    private EmojiPagerAdapter pagerAdapter;

    public EngzoEmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor, so pagerAdapter is set before any caller can reach
     * setEmojiAction.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(
                LingoDarwinResources.LayoutRes2.view_emoji_panel, this, true);
        ViewPager pageVp = (ViewPager) findViewById(
                LingoDarwinResources.IdRes2.panel_vp);
        final View dot0 = findViewById(LingoDarwinResources.IdRes2.dot_0);
        final View dot1 = findViewById(LingoDarwinResources.IdRes2.dot_1);
        final View dot2 = findViewById(LingoDarwinResources.IdRes2.dot_2);
        final View dot3 = findViewById(LingoDarwinResources.IdRes2.dot_3);
        pageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Clears every dot first so that only one stays lit after a swipe; an index
                // outside 0 to 3 leaves all four cleared.
                dot0.setSelected(false);
                dot1.setSelected(false);
                dot2.setSelected(false);
                dot3.setSelected(false);

                switch (index) {
                    case 0:
                        dot0.setSelected(true);
                        break;
                    case 1:
                        dot1.setSelected(true);
                        break;
                    case 2:
                        dot2.setSelected(true);
                        break;
                    case 3:
                        dot3.setSelected(true);
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A limit of 4 is at least the page count minus one, so once a page is built the pager
        // keeps it instead of tearing it down when the user swipes away.
        pageVp.setOffscreenPageLimit(4);
        // The page-change listener fires only on changes, not for the initial page 0, so that
        // page's dot is lit here by hand.
        dot0.setSelected(true);
        pageVp.setAdapter(pagerAdapter = new EmojiPagerAdapter());
    }

    public void setEmojiAction(EngzoEmojiPanelRecyclerView.EmojiAdapter.EmojiActionListener emojiAction) {
        pagerAdapter.setEmojiAction2(emojiAction);
    }

    private class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Soft references let setEmojiAction2 reach the grids already built without holding them
         * in memory on their own account.
         */
        private List<SoftReference<EngzoEmojiPanelRecyclerView>> pageViews
                = new ArrayList<>();

        private EngzoEmojiPanelRecyclerView.EmojiAdapter.EmojiActionListener emojiAction;

        @Override
        public int getCount() {
            // Fixed at four, to match the four indicator dots wired up in init.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View pageView = LayoutInflater.from(getContext()).inflate(
                    LingoDarwinResources.LayoutRes2.view_emoji_page, container, false);
            EngzoEmojiPanelRecyclerView recyclerView =
                    (EngzoEmojiPanelRecyclerView) pageView.findViewById(
                            LingoDarwinResources.IdRes2.emoji_page_rv);
            // init must run before setEmojiAction, because the grid's setEmojiAction casts the
            // adapter that init installs.
            recyclerView.init(position);

            // Passes whatever listener is held now; it is null if the panel has none yet, and
            // setEmojiAction2 fills it in later.
            recyclerView.setEmojiAction(emojiAction);
            pageViews.add(new SoftReference<>(recyclerView));
            container.addView(pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageViews.remove(object);
        }

        /**
         * Stores the listener for pages created afterwards, then updates each grid whose soft
         * reference has not been cleared; cleared references are skipped.
         */
        public void setEmojiAction2(EngzoEmojiPanelRecyclerView.EmojiAdapter.EmojiActionListener emojiAction) {
            this.emojiAction = emojiAction;
            for (SoftReference<EngzoEmojiPanelRecyclerView> softRef : pageViews) {
                if (softRef.get() != null) {
                    softRef.get().setEmojiAction(this.emojiAction);
                }
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so a data-set change makes the pager
            // recreate all pages rather than reuse them.
            return POSITION_NONE;
        }
    }
}
