/*
 * Runs change animations in two stages. animateChange queues holder pairs in pendingChanges,
 * runPendingAnimations hands each pair to animateChangeInfo, and the running holders then sit in
 * mChangeAnimations. endAnimation and endAnimations finish queued pairs at once, restoring alpha
 * and dispatching each half. isRunning is true while either list is non-empty, and
 * dispatchFinishedWhenDone uses it to report completion.
 */
package com.liulishuo.overlord.course.animator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

/**
 * The base of the course's item animators (written from ChangeItemAnimator's calls): additions,
 * removals and moves end at once; a change between two holders is queued and played in
 * runPendingAnimations by the subclass's animateChangeInfo, which keeps each holder in
 * mChangeAnimations until its half ends and then calls dispatchFinishedWhenDone.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Filled and drained by the subclass; isRunning and endAnimations also read it.
     */
    protected final ArrayList<RecyclerView.ViewHolder> mChangeAnimations = new ArrayList<>();
    private final ArrayList<ItemHolderInfo> pendingChanges = new ArrayList<>();

    /** The old and the new holder of one changed item. */
    public static class ItemHolderInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;

        ItemHolderInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    public abstract void animateChangeInfo(ItemHolderInfo itemHolderInfo);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Returning false tells RecyclerView this holder needs no runPendingAnimations call; it is
        // reported finished at once.
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    /** A holder that stays (change animations off) is not animated; two holders are queued, the new one hidden. */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        endAnimation(oldHolder);
        if (newHolder != null) {
            endAnimation(newHolder);
            // Hidden until the subclass fades it in; finishPendingChange sets it back to 1 if the
            // change is ended first.
            newHolder.itemView.setAlpha(0f);
        }
        pendingChanges.add(new ItemHolderInfo(oldHolder, newHolder));
        // true asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Copied and cleared first, since animateChangeInfo may call endAnimation, which edits
        // pendingChanges; pairs queued during the loop wait for the next run.
        ArrayList<ItemHolderInfo> changes = new ArrayList<>(pendingChanges);
        pendingChanges.clear();
        for (ItemHolderInfo info : changes) {
            animateChangeInfo(info);
        }
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // Walks backwards so remove(i) skips no entry.
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ItemHolderInfo info = pendingChanges.get(i);
            if (info.oldHolder == holder || info.newHolder == holder) {
                pendingChanges.remove(i);
                finishPendingChange(info);
            }
        }
        // Reports all animations finished only if nothing is queued or playing.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (ItemHolderInfo info : new ArrayList<>(pendingChanges)) {
            finishPendingChange(info);
        }
        pendingChanges.clear();
        // The i < size check stops the loop if the list shrinks while animations are cancelled.
        for (int i = mChangeAnimations.size() - 1; i >= 0 && i < mChangeAnimations.size(); i--) {
            mChangeAnimations.get(i).itemView.animate().cancel();
        }
        mChangeAnimations.clear();
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingChanges.isEmpty() || !mChangeAnimations.isEmpty();
    }

    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private void finishPendingChange(ItemHolderInfo info) {
        if (info.oldHolder != null) {
            info.oldHolder.itemView.setAlpha(1f);
            // true marks the old half of the pair and false the new one.
            dispatchChangeFinished(info.oldHolder, true);
        }
        if (info.newHolder != null) {
            info.newHolder.itemView.setAlpha(1f);
            dispatchChangeFinished(info.newHolder, false);
        }
    }
}
