/*
 * Lays out one page of emoji as a seven-column grid of 21 cells and turns taps into listener
 * calls. init installs spacing, the grid layout and an EmojiAdapter bound to a page index. Each
 * holder asks EmojiResolver for the drawable at an index combined from page and position, and
 * shows the delete icon when there is none. On a click the same index is resolved to a Unicode
 * string: a string goes to append, a null result to onDelete, and the tap is reported to
 * BehaviorTracker in every case.
 */
package com.liulishuo.ui.widget.emoji.panel;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.emoji.EmojiResolver;

public class EngzoEmojiPanelRecyclerView extends RecyclerView {
    public EngzoEmojiPanelRecyclerView(Context context) {
        super(context);
    }

    public EngzoEmojiPanelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngzoEmojiPanelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before setEmojiAction, since that method casts getAdapter() to EmojiAdapter;
     * seven columns over 21 items give three full rows.
     */
    public void init(int pageIndex) {
        addItemDecoration(new SpacingItemDecoration(getContext()));
        // The item count is the constant 21, so adapter updates never change the grid's own size,
        // which is what this flag declares.
        setHasFixedSize(true);
        setLayoutManager(new GridLayoutManager(getContext(), 7));
        setAdapter(new EmojiAdapter(getContext(), pageIndex));
    }

    public void setEmojiAction(EmojiAdapter.EmojiActionListener emojiAction){
        EmojiAdapter adapter = (EmojiAdapter) getAdapter();
        adapter.setEmojiAction(emojiAction);
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;

        /**
         * The spacing is read once here, in pixels, from a dimension resource.
         */
        private SpacingItemDecoration(Context context) {
            verticalSpacing = context.getResources().getDimensionPixelSize(
                    LingoDarwinResources.Dimen.emoji_panel_vertical_interval);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Adds space only below each cell, the last row included; there is no horizontal
            // spacing.
            outRect.set(0, 0, 0, verticalSpacing);
        }
    }

    public static class EmojiAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private int pageIndex;

        public EmojiAdapter(Context mContext, int pageIndex) {
            this.mContext = mContext;
            this.pageIndex = pageIndex;
        }

        public interface EmojiActionListener {
            void append(String unicodeEmoji);
            void onDelete();
        }

        private EmojiActionListener emojiAction;

        public void setEmojiAction(EmojiActionListener emojiAction){
            this.emojiAction = emojiAction;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEmojiHolder(parent, viewType);
        }

        public EmojiViewHolder createEmojiHolder(ViewGroup parent, int viewType) {

            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    LingoDarwinResources.LayoutRes2.item_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEmojiAt((EmojiViewHolder) holder, position);
        }

        public void bindEmojiAt(EmojiViewHolder holder, int position) {
            // The cell's emoji index depends on both the page index and the position, so the same
            // 21 positions show different emoji on each page.
            holder.showEmoji(EmojiResolver.combineIndex(pageIndex, position));
        }

        @Override
        public int getItemCount() {
            // Twenty-one cells fill exactly three rows of the seven-column grid set up in init.
            return 21;
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView emojiView;
            /**
             * Saved by showEmoji so that onClick resolves the same index the cell is drawing.
             */
            private int emojiIndex;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                emojiView = (ImageView) itemView.findViewById(LingoDarwinResources.IdRes2.emoji_iv);
                // One holder serves as the click listener for its own item view, and it reads
                // emojiIndex at click time, so a recycled holder acts on its latest binding.
                itemView.setOnClickListener(EmojiViewHolder.this);
            }

            public void showEmoji(int emojiIndex){
                this.emojiIndex = emojiIndex;
                Drawable drawable = EmojiResolver.getEmojiDrawable(mContext, emojiIndex);
                if (drawable == null) {
                    // no emoji at this index: show the delete key
                    drawable = mContext.getResources().getDrawable(LingoDarwinResources.Drawable2.emoji_del_icon);
                }
                emojiView.setImageDrawable(drawable);
            }

            @Override
            public void onClick(View view) {
                // With no listener there is nothing to notify, but the click is still reported
                // before returning.
                if (emojiAction == null) {
                    BehaviorTracker.INSTANCE.reportClick(view);
                    return;
                }

                // A null string is handled as a delete; any non-null string is appended as is.
                String unicodeEmoji = EmojiResolver.getUnicodeEmoji(mContext, emojiIndex);
                if (unicodeEmoji == null) {
                    emojiAction.onDelete();
                } else {
                    emojiAction.append(unicodeEmoji);
                }

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        }
    }
}
